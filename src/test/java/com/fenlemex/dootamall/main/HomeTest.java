/*
 * Drives MainActivity, its right-menu fragment and FitXImageView against the stub server. home()
 * starts a fresh MainActivity on each call and waits for firstLaunch to clear, so each check runs
 * after that start's MAIN and MAIN_POPUP replies. server.lastParams records the parameters of each
 * request by API name, and tests clear it before a start to see what that start sent. click
 * returns the next started intent. animate advances the main looper and draws the window so drawer
 * slides can finish.
 */
package com.fenlemex.dootamall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlemex.dootamall.AppTest;
import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.intro.LoginActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.rightmenu.RightMenuFragment;
import com.fenlemex.dootamall.util.FitXImageView;
import com.fenlemex.dootamall.webview.CommonWebviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import mypage.history.BannerPopupDialog;
import mypage.history.PointDialog;
import util.AppUtils;

/** The home screen, its right drawer and back handling, against the stub server. */
public class HomeTest extends AppTest {
    /**
     * Each call starts a new activity that requests its data again. The popup and grade tests rely
     * on this to see a fresh MAIN_POPUP request.
     */
    private MainActivity home() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        waitUntil(() -> !main.firstLaunch);
        return main;
    }

    /**
     * Returns null when the click started nothing, as the drawer-item check expects before the
     * drawer has closed.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return nextStarted();
    }

    /**
     * Ten steps of 100 ms give 1 s of main-looper time, with the decor view drawn into a 480x800
     * bitmap at each step. DrawerLayout moves its drawer in computeScroll during draw, so idling
     * alone would leave the drawer mid-slide.
     */
    private static void animate(MainActivity main) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    private static RightMenuFragment menu(MainActivity main) {
        return (RightMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.right_menu);
    }

    /**
     * A dot counts as on only when its drawable was created from page_on.
     */
    private static boolean on(View dot) {
        return shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId() == R.drawable.page_on;
    }

    /**
     * Each event is sent at y 10 with the given x; only x differs between a tap and a drag.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    // Logged in, MEMBER_INFO fills the point label, the prefs and refreshes the right menu.
    @Test
    public void loggedInHomeShowsPointsStoresMemberAndRefreshesMenu() throws Exception {
        logIn();
        // A one-element array lets the anonymous receiver count broadcasts.
        int[] refreshed = { 0 };
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed[0]++;
            }
        }, new IntentFilter("broadcastRefreshRightMenu"));
        MainActivity main = home();

        // The point amount 12500 is shown with a grouping separator, as 12,500, followed by the
        // suffix.
        assertEquals("12,500 " + main.getString(R.string.suffix_point), main.navPointText.getText().toString());
        // 14 sp is converted to pixels with the display metrics, so the check holds at any test
        // density.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, main.getResources().getDisplayMetrics()), main.navPointText.getTextSize(), 0.01);
        assertEquals(AppUtils.getFont(main, R.font.campton_book), main.navPointText.getTypeface());
        assertEquals("VIP", AppUtils.getPrefString("pref_payco_level_nm"));
        assertEquals("4", AppUtils.getPrefString("pref_payco_coupon_cnt"));
        assertEquals("12500", AppUtils.getPrefString("pref_payco_point_amt"));
        assertTrue(refreshed[0] > 0);
    }

    // MAIN_POPUP's viewMemType follows the stored grade while logged in, N when logged out.
    @Test
    public void mainPopupSendsViewMemTypeOfStoredGrade() throws Exception {
        // Each pair is a stored grade and the viewMemType it must send. A grade outside the four
        // known ones sends an empty value, and the grade doubles as the assertion message.
        String[][] cases = { { "NORMAL", "W" }, { "VIP", "VI" }, { "EMPLOYEE", "VE" }, { "GLOBAL", "G" }, { "OTHER", "" } };
        logIn();
        for (String[] c : cases) {
            AppUtils.putString("pref_payco_level_nm", c[0]);
            server.lastParams.clear();
            home();
            assertEquals(c[0], c[1], server.lastParams.get("MAIN_POPUP").get("viewMemType"));
        }
        // Logged out, the result is N even with VIP stored: login status takes precedence over the
        // grade.
        AppUtils.putBoolean("pref_login_status", false);
        AppUtils.putString("pref_payco_level_nm", "VIP");
        server.lastParams.clear();
        home();
        assertEquals("N", server.lastParams.get("MAIN_POPUP").get("viewMemType"));
    }

    // The point button opens LoginActivity logged out, the member's barcode and points logged in.
    @Test
    public void pointButtonOpensLoginOrBarcodeDialog() throws Exception {
        // The point button is tried logged out first, on a fresh home screen.
        assertEquals(LoginActivity.class.getName(), click(home(), R.id.ll_nav_point).getComponent().getClassName());

        logIn();
        home().findViewById(R.id.ll_nav_point).performClick();
        settle();
        PointDialog dialog = (PointDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Minsu Kim's membership no.", ((TextView) dialog.findViewById(R.id.tv_barcode_title)).getText().toString());
        assertEquals("9001-1000-0123-4567", ((TextView) dialog.findViewById(R.id.tv_barcode)).getText().toString());
        assertEquals("12,500 P", ((TextView) dialog.findViewById(R.id.tv_point)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_barcode)).getDrawable());
    }

    // Store info, event, coupon box (login first when logged out) and the brand site.
    @Test
    public void bottomMenuOpensItsScreens() throws Exception {
        assertEquals(LoginActivity.class.getName(), click(home(), R.id.ll_bottom_menu_coupon_box).getComponent().getClassName());

        logIn();
        MainActivity main = home();
        Intent store = click(main, R.id.ll_bottom_menu_store_info);
        assertEquals(CommonWebviewActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(8, store.getIntExtra("intentKeyPageType", 0));
        assertEquals(7, click(main, R.id.ll_bottom_menu_event).getIntExtra("intentKeyPageType", 0));
        Intent coupon = click(main, R.id.ll_bottom_menu_coupon_box);
        assertEquals(CouponMainActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals(0, coupon.getIntExtra("tabIndex", -1));
        assertEquals(0, coupon.getIntExtra("subTabIndex", -1));
        // The brand site leaves the app through an ACTION_VIEW intent rather than the in-app web
        // view.
        Intent brand = click(main, R.id.ll_bottom_menu_rezn);
        assertEquals(Intent.ACTION_VIEW, brand.getAction());
        assertEquals("brand.example", brand.getData().getHost());
    }

    // A tap routes the shown banner; a drag moves one page and the dot follows.
    @Test
    public void bannerTapRoutesAndDragMovesOnePage() {
        MainActivity main = home();
        // The three banner pages are added after the main reply, so their count is awaited.
        waitUntil(() -> main.viewPagerLayout.getChildCount() == 3);
        assertEquals(3, main.viewPagerLayout.getChildCount());

        // Moving only 2 px between down and up counts as a tap, which routes the shown banner's
        // link: page type 17 with idx 11.
        touch(main.scrollView, MotionEvent.ACTION_DOWN, 100);
        touch(main.scrollView, MotionEvent.ACTION_UP, 102);
        Intent tapped = nextStarted();
        assertEquals(17, tapped.getIntExtra("intentKeyPageType", 0));
        assertEquals("11", tapped.getStringExtra("idx"));

        // Dragging 200 px to the left, from 500 to 300, moves exactly one page. scrollPosition
        // becomes 1, the second dot turns on and the first off, and the drag starts nothing.
        touch(main.scrollView, MotionEvent.ACTION_DOWN, 500);
        for (int i = 0; i < 5; i++) touch(main.scrollView, MotionEvent.ACTION_MOVE, 300);
        touch(main.scrollView, MotionEvent.ACTION_UP, 300);
        assertEquals(1, main.scrollPosition);
        assertFalse(on(main.indicatorLayout.getChildAt(0)));
        assertTrue(on(main.indicatorLayout.getChildAt(1)));
        assertNull(nextStarted());
    }

    // FitXImageView scales its image to the width it is laid out at, first and on a resize.
    @Test
    public void fitXImageViewScalesImageToLaidOutWidth() {
        // Dividing by the drawable's intrinsic width, not the bitmap's 100 px, keeps the expected
        // scale right whatever density scaling the drawable applies.
        FitXImageView view = new FitXImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        float[] m = new float[9];
        // The second width checks that a resize scales the image again and not only the first
        // layout.
        for (int width : new int[]{ 400, 200 }) {
            view.layout(0, 0, width, 300);
            view.getImageMatrix().getValues(m);
            assertEquals(width / (float) view.getDrawable().getIntrinsicWidth(), m[Matrix.MSCALE_X], 0.001);
        }
    }

    // The intro popup's banner tap, close, and "don't show today" (the next start skips MAIN_POPUP).
    @Test
    public void introPopupRoutesClosesAndStaysAwayToday() {
        home();
        BannerPopupDialog popup = (BannerPopupDialog) ShadowDialog.getLatestDialog();
        ((LinearLayout) popup.findViewById(R.id.ll_popup_banner)).getChildAt(0).performClick();
        assertFalse(popup.isShowing());
        Intent coupons = nextStarted();
        assertEquals(CouponMainActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals(0, coupons.getIntExtra("tabIndex", -1));

        home();
        popup = (BannerPopupDialog) ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_popup_close).performClick();
        assertFalse(popup.isShowing());

        home();
        popup = (BannerPopupDialog) ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_popup_noshow).performClick();
        assertFalse(popup.isShowing());
        // Don't-show-today stores the end of the current day, that is today's date followed by
        // 23:59:59.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:59:59", AppUtils.getPrefString("pref_intropop_noshow_end_time"));

        // On the next start MAIN is still requested, but MAIN_POPUP is skipped and no banner popup
        // shows.
        server.lastParams.clear();
        home();
        assertTrue(server.lastParams.containsKey("MAIN"));
        assertFalse(server.lastParams.containsKey("MAIN_POPUP"));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BannerPopupDialog && d.isShowing()));
    }

    // iv_nav_right opens the member's panel; a menu item starts once the drawer has closed.
    @Test
    public void rightDrawerShowsMemberAndStartsItemWhenClosed() throws Exception {
        logIn();
        MainActivity main = home();
        main.findViewById(R.id.iv_nav_right).performClick();
        // Without animate the drawer would still be sliding and not yet count as open.
        animate(main);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.RIGHT));

        RightMenuFragment menu = menu(main);
        // The push count arrives after the panel is shown, so the badge becoming visible is
        // awaited.
        waitUntil(() -> menu.pushBadge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.afterLoginLayout.getVisibility());
        assertEquals(View.GONE, menu.beforeLoginLayout.getVisibility());
        assertEquals("Minsu Kim", menu.nameText.getText().toString());
        assertEquals(View.VISIBLE, menu.levelIcon.getVisibility());
        assertEquals("12,500", menu.pointText.getText().toString());
        assertEquals("4", menu.couponBadge.getText().toString());
        assertEquals("12", menu.pushBadge.getText().toString());

        // A menu item starts nothing while the drawer is open; the event page starts only after
        // animate has closed the drawer.
        assertNull(click(main, R.id.ll_right_menu_event));
        animate(main);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        Intent event = nextStarted();
        assertEquals(CommonWebviewActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(7, event.getIntExtra("intentKeyPageType", 0));
    }

    // Logout clears the login and shows its dialog; the refresh broadcast redraws the panel.
    @Test
    public void logoutAndRefreshBroadcastRedrawTheMenu() throws Exception {
        logIn();
        // The token is read before logout so it can be matched against what LOGOUT sent.
        String token = AppUtils.getPrefString("pref_payco_access_token_no");
        MainActivity main = home();
        RightMenuFragment menu = menu(main);
        menu.rootView.findViewById(R.id.iv_right_menu_logout).performClick();
        waitUntil(() -> !AppUtils.getBoolean("pref_login_status"));
        assertEquals(token, server.lastParams.get("LOGOUT").get("accessToken"));
        assertFalse(AppUtils.getBoolean("pref_login_status"));
        // The concatenation is empty only if both tokens are empty.
        assertEquals("", AppUtils.getPrefString("pref_payco_access_token_no") + AppUtils.getPrefString("pref_payco_refresh_token_no"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.info_completed_logout), shadowOf(done).getMessage().toString());
        // After the dialog's positive button, the panel shows the logged-out layout and hides the
        // coupon badge.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(View.VISIBLE, menu.beforeLoginLayout.getVisibility());
        assertEquals(View.GONE, menu.couponBadge.getVisibility());

        // Logging in again alone does not redraw the panel; the refresh broadcast brings back the
        // logged-in layout.
        logIn();
        main.sendRefreshRightMenuBroadcast();
        settle();
        assertEquals(View.VISIBLE, menu.afterLoginLayout.getVisibility());
    }

    // With no reply from the server, the local logout still runs.
    @Test
    public void logoutWithoutServerStillLogsOutLocally() throws Exception {
        logIn();
        MainActivity main = home();
        // With the server stopped, the logout request gets no reply. Login status is still cleared
        // and the same completion message is shown.
        server.stop();
        menu(main).rootView.findViewById(R.id.iv_right_menu_logout).performClick();
        waitUntil(() -> !AppUtils.getBoolean("pref_login_status"));
        assertFalse(AppUtils.getBoolean("pref_login_status"));
        assertEquals(main.getString(R.string.info_completed_logout), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // Back closes an open drawer first; at the task root it toasts, and a second press within 3 s finishes.
    @Test
    public void backClosesDrawerThenExitsOnSecondPress() {
        MainActivity main = home();
        main.findViewById(R.id.iv_nav_right).performClick();
        animate(main);
        // With the drawer open, back only closes it and shows no toast.
        main.onBackPressed();
        animate(main);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        assertNull(ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        // At the task root, the first back press only warns with a toast.
        assertEquals(main.getString(R.string.info_app_will_be_terminated), ShadowToast.getTextOfLatestToast());
        // Moving the last press 3500 ms into the past puts it outside the 3 s window. The next
        // press only toasts again, making two toasts, and the press right after that finishes the
        // activity.
        main.lastBackPressTime -= 3500;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
