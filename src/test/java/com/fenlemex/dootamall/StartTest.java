/*
 * Launches the app the way the home launcher does and checks the home screen after its first load.
 * The launch intent must name MainActivity. Once firstLaunch clears, the test expects three main
 * banners with three indicator dots, a showing BannerPopupDialog holding two banners, and a point
 * label made of the string resource with two typeface spans.
 */
package com.fenlemex.dootamall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;

import com.fenlemex.dootamall.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mypage.history.BannerPopupDialog;
import widget.CustomTypefaceSpan;

/** The app's start: the launcher intent opens the home screen with what the server holds. */
public class StartTest extends AppTest {
    @Test
    public void launcherOpensHomeWithBannersPopupAndPointLabel() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry, so this fails if that
        // entry stops pointing at MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitUntil(() -> !main.firstLaunch);  // MAIN, then MAIN_POPUP, then the images and the popup

        assertEquals(3, main.bannerList.size());
        // bannerList can be full before the dots exist, so the dot count is awaited on its own.
        waitUntil(() -> main.indicatorLayout.getChildCount() == 3);
        assertEquals(3, main.indicatorLayout.getChildCount());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof BannerPopupDialog && popup.isShowing());
        assertEquals(2, ((BannerPopupDialog) popup).bannerList.size());

        Spanned label = (Spanned) main.navPointText.getText();
        assertEquals(app.getString(R.string.btn_point_card), label.toString());
        // The label's text equals the plain string, but two CustomTypefaceSpans must style parts
        // of it.
        assertEquals(2, label.getSpans(0, label.length(), CustomTypefaceSpan.class).length);
    }
}
