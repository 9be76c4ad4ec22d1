/*
 * Tests how BaseActivity's subclasses refresh the token on start, give way to LoginActivity or
 * SystemErrorActivity, keep a single loading dialog and route banner links, on top of AppTest's
 * stub server and preferences. Each test drives real screens (SettingActivity, MainActivity,
 * SystemErrorActivity) and reads the outcome from the prefs, from the stub server's last
 * parameters per request type and from the started intents, taken one at a time by nextStarted.
 * The prefs and the server last through a whole test, so the order of steps inside a test matters:
 * a second logIn issues new tokens over the first.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlemex.dootamall.AppTest;
import com.fenlemex.dootamall.intro.LoginActivity;
import com.fenlemex.dootamall.intro.SystemErrorActivity;
import com.fenlemex.dootamall.main.MainActivity;
import com.fenlemex.dootamall.model.doota.ResponseBannerInfo;
import com.fenlemex.dootamall.mypage.SettingActivity;
import com.fenlemex.dootamall.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import api.ApiResult;
import api.AuthTypes;
import util.AppUtils;

/** BaseActivity's token refresh, device check, loading dialog and banner links. */
public class BaseActivityTest extends AppTest {
    /**
     * ShadowDialog keeps every dialog ever shown, so the isShowing filter is what leaves out a
     * dismissed HUD.
     */
    private static long showingHuds() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof KProgressHUD.ProgressDialog && d.isShowing()).count();
    }

    /**
     * Builds a ResponseBannerInfo from the four JSON fields, hands it to handleBannerLink and sums
     * up the started intent as one string: "none" when nothing started, action and data for an
     * intent without a component, otherwise the class's simple name, page type, idx, tab and
     * sub-tab. Absent extras read as -1 or null, so "CommonWebviewActivity 17 11 -1 -1" means page
     * type 17 with idx "11" and no tabs.
     */
    private static String route(BaseActivity host, String type, String kind, String key, String url) throws Exception {
        host.handleBannerLink(new ResponseBannerInfo(new JSONObject().put("linkAppType", type).put("linkAppKind", kind).put("linkAppKey", key).put("linkAppUrl", url)));
        Intent i = nextStarted();
        if (i == null) return "none";
        if (i.getComponent() == null) return i.getAction() + " " + i.getData();
        String name = i.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1) + " " + i.getIntExtra("intentKeyPageType", -1) + " " + i.getStringExtra("idx") + " " + i.getIntExtra("tabIndex", -1) + " " + i.getIntExtra("subTabIndex", -1);
    }

    // A screen that asks for a token stores the refreshed tokens and expiry, then runs onReady.
    @Test
    public void tokenRefreshStoresTokensAndRunsReady() throws Exception {
        logIn();
        // The tokens logIn stored are kept so that the test can check both were replaced.
        String access = AppUtils.getPrefString("pref_payco_access_token_no"), refresh = AppUtils.getPrefString("pref_payco_refresh_token_no");
        SettingActivity setting = start(SettingActivity.class, intent(SettingActivity.class));
        // The PUSH_CONFIG_INFO request is taken as the sign that onReady ran after the refresh.
        waitUntil(() -> server.lastParams.containsKey("PUSH_CONFIG_INFO"));

        // The TOKEN request must have carried the refresh token from logIn, not a new one.
        assertEquals(refresh, server.lastParams.get("TOKEN").get("refresh_token"));
        assertNotEquals(access, AppUtils.getPrefString("pref_payco_access_token_no"));
        assertNotEquals(refresh, AppUtils.getPrefString("pref_payco_refresh_token_no"));
        // The expiry is stored as "yyyy-MM-dd HH:mm:ss" text, one hour ahead; the 30 s slack
        // covers the lost milliseconds and the test's own running time.
        long expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(AppUtils.getPrefString("pref_payco_token_expiry")).getTime();
        assertEquals(new Date().getTime() + 3600_000, expiry, 30_000);
        assertTrue(server.lastParams.containsKey("PUSH_CONFIG_INFO"));
        assertFalse(setting.isFinishing());
    }

    // A refused token or a reply without access_token goes to login; one without refresh_token keeps it.
    @Test
    public void tokenRefusalSendsToLogin() throws Exception {
        logIn();
        // A refresh token the server never issued, so the refresh is refused.
        AppUtils.putString("pref_payco_refresh_token_no", "rt-not-issued");
        SettingActivity refused = start(SettingActivity.class, intent(SettingActivity.class));
        waitUntil(refused::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(refused.isFinishing());
        // No PUSH_CONFIG_INFO request means onReady never ran for the refused screen.
        assertFalse(server.lastParams.containsKey("PUSH_CONFIG_INFO"));

        logIn();
        SettingActivity setting = start(SettingActivity.class, intent(SettingActivity.class));
        waitUntil(() -> server.lastParams.containsKey("PUSH_CONFIG_INFO"));
        String refresh = AppUtils.getPrefString("pref_payco_refresh_token_no");
        // A reply built by hand and passed straight to handleTokenResponse: it has access_token
        // and expires_in but no refresh_token.
        ApiResult result = new ApiResult();
        result.type = AuthTypes.TOKEN;
        result.code = "0";
        result.resultData = "{\"access_token\":\"at-new\",\"expires_in\":60}";
        setting.handleTokenResponse(result);
        assertEquals("at-new", AppUtils.getPrefString("pref_payco_access_token_no"));
        assertEquals(refresh, AppUtils.getPrefString("pref_payco_refresh_token_no"));
        assertFalse(setting.isFinishing());

        // The same result now has a body without access_token, which must send the screen to
        // login.
        result.resultData = "{\"token_type\":\"bearer\"}";
        setting.handleTokenResponse(result);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    // On a test-keys build the screen gives way to SystemErrorActivity, which shows the member's barcode.
    @Test
    public void testKeysDeviceGoesToSystemErrorWithBarcode() throws Exception {
        // Build.TAGS is set through reflection to "test-keys", the value this test uses to make
        // the device check fail.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        logIn();
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        Intent error = nextStarted();
        assertEquals(SystemErrorActivity.class.getName(), error.getComponent().getClassName());
        // Masking with the two flags keeps any other flags on the intent from affecting the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, error.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(main.isFinishing());

        // The error screen is started with the intent MainActivity sent.
        SystemErrorActivity shown = start(SystemErrorActivity.class, error);
        assertFalse(shown.isFinishing());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_barcode).getVisibility());
        assertEquals("Minsu Kim's membership no.", ((TextView) shown.findViewById(R.id.tv_barcode_title)).getText().toString());
        // The membership number is printed in dashed groups of four, as formatMembershipNo writes
        // it.
        assertEquals("9001-1000-0123-4567", ((TextView) shown.findViewById(R.id.tv_barcode)).getText().toString());
        assertNotNull(((ImageView) shown.findViewById(R.id.iv_barcode)).getDrawable());

        // putString with null removes the key, and without a membership number the barcode block
        // is hidden.
        AppUtils.putString("pref_payco_membership_no", null);
        assertEquals(View.GONE, start(SystemErrorActivity.class, error).findViewById(R.id.ll_barcode).getVisibility());
    }

    // The loading dialog shows once however often it is asked, and goes away.
    @Test
    public void loadingDialogShowsOnceAndGoesAway() {
        BaseActivity screen = start(SystemErrorActivity.class, intent(SystemErrorActivity.class));
        screen.showProgress(screen);
        Dialog hud = screen.progressHud.progressDialog;
        // A second call must reuse the HUD's dialog rather than open another one.
        screen.showProgress(screen);
        assertEquals(hud, screen.progressHud.progressDialog);
        assertTrue(hud.isShowing());
        assertEquals(1, showingHuds());
        screen.dismissProgress();
        assertEquals(0, showingHuds());
    }

    // handleBannerLink routes each APP_VIEW kind, WEB_VIEW by its URL, and ignores NONE.
    @Test
    public void bannerLinkRoutesEachKind() throws Exception {
        BaseActivity host = start(SystemErrorActivity.class, intent(SystemErrorActivity.class));
        // EVENT_DETAIL with a key opens page type 17 with that idx; with an empty key it falls
        // back to page type 7 without idx, the same as EVENT_LIST.
        assertEquals("CommonWebviewActivity 17 11 -1 -1", route(host, "APP_VIEW", "EVENT_DETAIL", "11", ""));
        assertEquals("CommonWebviewActivity 7 null -1 -1", route(host, "APP_VIEW", "EVENT_DETAIL", "", ""));
        // NOTICE_DETAIL works the same way: page type 18 with idx, page type 1 without.
        assertEquals("CommonWebviewActivity 18 5 -1 -1", route(host, "APP_VIEW", "NOTICE_DETAIL", "5", ""));
        assertEquals("CommonWebviewActivity 1 null -1 -1", route(host, "APP_VIEW", "NOTICE_DETAIL", "", ""));
        assertEquals("MypageActivity -1 null -1 -1", route(host, "APP_VIEW", "MYPAGE_MAIN", "", ""));
        // The coupon list opens on tab 0 and sub-tab 0.
        assertEquals("CouponMainActivity -1 null 0 0", route(host, "APP_VIEW", "MY_COUPON_LIST", "", ""));
        assertEquals("PointActivity -1 null -1 -1", route(host, "APP_VIEW", "POINT_LIST", "", ""));
        assertEquals("CommonWebviewActivity 5 null -1 -1", route(host, "APP_VIEW", "STORE_FIND", "", ""));
        assertEquals("CommonWebviewActivity 12 null -1 -1", route(host, "APP_VIEW", "TIME", "", ""));
        assertEquals("CommonWebviewActivity 7 null -1 -1", route(host, "APP_VIEW", "EVENT_LIST", "", ""));
        assertEquals("none", route(host, "APP_VIEW", "UNKNOWN", "", ""));
        // A WEB_VIEW link with a full URL leaves the app as ACTION_VIEW on that URL, while a bare
        // "31" opens in the app as page type 20 with idx "31".
        assertEquals(Intent.ACTION_VIEW + " https://www.shop.example/m/event/12", route(host, "WEB_VIEW", "", "", "https://www.shop.example/m/event/12"));
        assertEquals("CommonWebviewActivity 20 31 -1 -1", route(host, "WEB_VIEW", "", "", "31"));
        // NONE starts nothing, even when a URL is given.
        assertEquals("none", route(host, "NONE", "", "", "https://www.shop.example/"));
    }
}
