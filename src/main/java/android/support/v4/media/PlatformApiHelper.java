/*
 * Wraps single platform calls on a Context, MediaDescription.Builder, Drawable or ViewGroup in
 * static methods. Each forwards its arguments unchanged and returns the platform result, as an
 * Object, where one exists.
 */
package android.support.v4.media;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.UserManager;
import android.view.ViewGroup;

public abstract class PlatformApiHelper {
    public static Object getUiModeManager(Context context) {
        // Looks the service up by class, an overload that needs API 23 or later.
        return context.getSystemService(UiModeManager.class);
    }

    public static Object getUserManagerService(Context context) {
        return context.getSystemService(UserManager.class);
    }

    public static void setBuilderMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void setDrawableLayoutDirection(Drawable drawable, int layoutDir) {
        drawable.setLayoutDirection(layoutDir);
    }

    public static void setScrollIndicatorsCompat(ViewGroup group, int indicators) {
        group.setScrollIndicators(indicators, 3);
    }
}
