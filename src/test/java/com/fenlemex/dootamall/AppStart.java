package com.fenlemex.dootamall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the launcher intent from the manifest, as Android sends it, against the
 * stub server. Prints the texts on the screen and writes target/start.png. Not part of `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        // Taken from the package manager, so the manifest's launcher activity is what starts.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                                          .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Several rounds, since each finished reply can queue more work.
        for (int i = 0; i < 10; i++) settle();  // replies, then the banner images (which fail offline)

        System.out.println("Started " + cls.getName() + " against " + server.baseUrl());
        View root = activity.getWindow().getDecorView();
        for (String text : texts(root)) System.out.println("  " + text);
        // ShadowDialog lists every dialog shown so far; only those still showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) System.out.println("Dialog " + dialog.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));

        // The bitmap takes the decor view's laid-out size after setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // Creates target/ when missing; nothing fails when it exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
