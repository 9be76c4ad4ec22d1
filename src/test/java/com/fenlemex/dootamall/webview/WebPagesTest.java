/*
 * Drives the app's web-view screens under Robolectric and checks what they load and where they
 * lead. Each CommonWebviewActivity page type is built from an intent and checked for its URL under
 * BASE, its nav title, its device cookie and its mixed-content setting. The tests then feed it
 * bridge data, link URLs and back presses, and read what was loaded or started. The helpers below
 * reach the WebView through its Robolectric shadow: the last loaded URL, the WebViewClient and the
 * JavaScript interface. PaycoWebViewActivity's member pages are opened by clicking the entries
 * that start them. CookieManager and AppUtils.memberInfoChanged are process-wide, so they are
 * reset before the checks that depend on them.
 */
package com.fenlemex.dootamall.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlemex.dootamall.AppTest;
import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.intro.AppSchemeActivity;
import com.fenlemex.dootamall.intro.LoginActivity;
import com.fenlemex.dootamall.mypage.MemberInfoActivity;
import com.fenlemex.dootamall.mypage.MypageActivity;
import com.fenlemex.dootamall.mypage.WithdrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import analytics.Analytics;
import app.webclient.WebAppBridge;
import stubserver.StubServer;
import util.AppUtils;

/** CommonWebviewActivity's pages, bridge and links, the JS dialogs and PaycoWebViewActivity's member pages. */
public class WebPagesTest extends AppTest {
    /**
     * Every CommonWebviewActivity URL asserted below is this prefix plus a page path.
     */
    private static final String BASE = "https://www.shop.example/m";
    /**
     * Reporting this URL as finished closes a PaycoWebViewActivity. With a "?code=" query it also
     * starts the next screen, as the last test checks.
     */
    private static final String COMPLETE = "https://www.shop.example/manage/complete";

    /**
     * memberInfoChanged is static and outlives a test, so each test starts with it false.
     */
    @Before
    public void noPendingLogin() {
        AppUtils.memberInfoChanged = false;
    }

    /**
     * setup() runs the activity through create, start and resume. The controller is returned so a
     * test can pause and resume the page later, as the links test does.
     */
    private static ActivityController<CommonWebviewActivity> open(int type, String idx) {
        return Robolectric.buildActivity(CommonWebviewActivity.class,
                intent(CommonWebviewActivity.class).putExtra("intentKeyPageType", type).putExtra("idx", idx)).setup();
    }

    private static CommonWebviewActivity page(int type, String idx) {
        return open(type, idx).get();
    }

    /**
     * Gives null when the WebView was never asked to load anything, as the type 0 check relies on.
     */
    private static String loaded(WebView v) {
        return shadowOf(v).getLastLoadedUrl();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_nav_title)).getText().toString();
    }

    /**
     * The query a logged-in event page appends: the member number run through AppUtils.aesEncrypt.
     * The expected URLs only match if the page encrypts it the same way.
     */
    private static String memberId() {
        return "?id=" + AppUtils.aesEncrypt(StubServer.MEMBER_NO, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
    }

    /**
     * Feeds the URL to the page's own WebViewClient. The result is true when the app took the link
     * over (tel:, app schemes) and false when the WebView should load it itself. It settles before
     * returning so the asserts see what the handler started.
     */
    private static boolean link(CommonWebviewActivity a, String url) {
        boolean handled = shadowOf(a.webview).getWebViewClient().shouldOverrideUrlLoading(a.webview, url);
        settle();
        return handled;
    }

    /**
     * The object the activity registered under the name WebViewBridge; calling setAppData on it
     * stands for page script sending data to the app.
     */
    private static WebAppBridge bridge(CommonWebviewActivity a) {
        return (WebAppBridge) shadowOf(a.webview).getJavascriptInterface("WebViewBridge");
    }

    /**
     * Clicks the given entry on the calling screen, then starts a PaycoWebViewActivity from the
     * intent that click produced.
     */
    private static PaycoWebViewActivity payco(Activity from, int id) {
        from.findViewById(id).performClick();
        return start(PaycoWebViewActivity.class, nextStarted());
    }

    private static void pageFinished(PaycoWebViewActivity p, String url) {
        shadowOf(p.webview).getWebViewClient().onPageFinished(p.webview, url);
    }

    /**
     * The progress HUD has to be checked before pageFinished, because finishing the ticket page
     * must hide it without closing the screen.
     */
    private static void assertTicketPage(PaycoWebViewActivity p, String path, int titleId) {
        Uri url = Uri.parse(loaded(p.webview));
        // Only scheme, host and path are compared, so the ticket, appYn and any other query
        // parameters are checked on their own.
        assertEquals("https://id.shop.example" + path, url.getScheme() + "://" + url.getHost() + url.getPath());
        // Only the "ticket-<member number>-" prefix is fixed; the rest of the ticket may vary
        // between runs.
        assertTrue(url.getQueryParameter("ticket").startsWith("ticket-" + StubServer.MEMBER_NO + "-"));
        assertEquals("Y", url.getQueryParameter("appYn"));
        assertEquals(p.getString(titleId), title(p));
        assertTrue(p.progressHud.isShowing());
        pageFinished(p, url.toString());
        assertFalse(p.progressHud.isShowing() || p.isFinishing());
    }

    private static void installs(Activity a, String url) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = url.substring(0, url.indexOf(':'));
        app.activityInfo.name = "Viewer";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), app);
    }

    // Each page type loads its page under the shop's base with its title and the device cookie; 20 carries the member id; 0 closes.
    @Test
    public void pageTypesLoadTheirPagesWithTitleAndCookie() throws Exception {
        // Indexed by page type. Index 0 is null because type 0 loads nothing. Type 20 ends in
        // "?id=" with an empty id because no one is logged in yet.
        String[] paths = { null, "/customer/notice_list.do", "/customer/inquiry.do", "/customer/faq.do", "/etc/policy5.do", "/store/store.do",
                "/member/membership.do", "/event/event.do", "/store/floor.do", "/store/dining.do", "/store/amenities.do", "/store/voucher.do",
                "/store/business_hours.do", "/customer/job_list.do", "/store/location.do", "/mall/sfk.do", "/common/zip_m.do",
                "/event/event_view.do?idx=E7", "/customer/notice_view.do?idx=E7", "/member/membershipVip.do", "/event/E7?id=" };
        // Indexed by page type like paths; entry 0 is never read.
        int[] titles = { 0, R.string.menu_notice, R.string.menu_qna, R.string.menu_faq, R.string.menu_service_info, R.string.menu_store_info,
                R.string.menu_membership, R.string.menu_event, R.string.menu_floor_info, R.string.menu_fnb, R.string.menu_facilities,
                R.string.menu_gift, R.string.menu_work_time, R.string.menu_recruit, R.string.menu_map, R.string.menu_sfk,
                R.string.title_addr_search, R.string.menu_event, R.string.menu_notice, R.string.title_vip, R.string.menu_event };
        // Type 0 is covered separately below, since it finishes instead of loading.
        for (int type = 1; type <= 20; type++) {
            // Cleared for each page, so the "device=a" cookie asserted below must have been set by
            // this page and not left over from an earlier one.
            CookieManager.getInstance().removeAllCookies(null);
            CommonWebviewActivity a = page(type, "E7");
            assertEquals(BASE + paths[type], loaded(a.webview));
            assertEquals(a.getString(titles[type]), title(a));
            assertEquals("device=a", CookieManager.getInstance().getCookie(loaded(a.webview)));
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.webview.getSettings().getMixedContentMode());
            assertFalse(a.isFinishing());
        }
        // Once logged in, type 20 appends the encrypted member id instead of an empty one.
        logIn();
        assertEquals(BASE + "/event/E7" + memberId(), loaded(page(20, "E7").webview));
        CommonWebviewActivity none = page(0, null);
        assertTrue(none.isFinishing());
        assertNull(loaded(none.webview));
        // An activity started without any extras also finishes at once, as type 0 does.
        assertTrue(Robolectric.buildActivity(CommonWebviewActivity.class).setup().get().isFinishing());
    }

    // The bridge's ADDR answers MemberInfoActivity's address search (page 16) with address and zip code; BACK closes.
    @Test
    public void bridgeReturnsAddressToMemberInfoAndBackCloses() throws Exception {
        logIn();
        // Started with the pwd_confirmed extra set, the same extra the password-confirm page
        // passes when it opens this screen.
        MemberInfoActivity info = start(MemberInfoActivity.class, intent(MemberInfoActivity.class).putExtra("pwd_confirmed", true));
        info.findViewById(R.id.iv_addr_modify).performClick();
        // The address button starts page 16 for a result. The test starts that same intent itself
        // and later hands the result back by hand with receiveResult.
        ShadowActivity.IntentForResult search = shadowOf(info).getNextStartedActivityForResult();
        CommonWebviewActivity a = start(CommonWebviewActivity.class, search.intent);
        assertEquals(BASE + "/common/zip_m.do", loaded(a.webview));
        // address fills the address field and zonecode becomes zipCode. Handling ADDR also
        // finishes the search page.
        bridge(a).setAppData("{\"dataType\":\"ADDR\",\"address\":\"1 Test-ro\",\"zonecode\":\"06000\"}");
        assertTrue(a.isFinishing());
        shadowOf(info).receiveResult(search.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("1 Test-ro", info.etAddr.getText().toString());
        assertEquals("06000", info.zipCode);

        // BACK closes a page even when nothing is waiting for its result, here type 7.
        CommonWebviewActivity b = page(7, null);
        bridge(b).setAppData("{\"dataType\":\"BACK\"}");
        assertTrue(b.isFinishing());
    }

    // Back steps back in the page's history before closing; the bridge ignores empty, broken or incomplete data.
    @Test
    public void backStepsBackBeforeClosingAndBridgeIgnoresBadData() {
        CommonWebviewActivity a = page(16, null);
        // The inputs are empty text, text that isn't JSON, ADDR without an address and an unknown
        // dataType. Each must be dropped without throwing or closing the page.
        for (String data : new String[]{"", "not json", "{\"dataType\":\"ADDR\"}", "{\"dataType\":\"OTHER\"}"})
            bridge(a).setAppData(data);
        assertFalse(a.isFinishing());
        // With history, the nav-left button goes back once instead of closing. Without history,
        // back closes the page.
        shadowOf(a.webview).setCanGoBack(true);
        a.findViewById(R.id.iv_nav_left).performClick();
        assertEquals(1, shadowOf(a.webview).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(a.webview).setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // Tel dials, sms messages, a Kakao intent link opens the app or the store, goEvent and other app-scheme links route.
    @Test
    public void linksDialMessageOpenAppsAndRouteAppScheme() {
        ActivityController<CommonWebviewActivity> c = open(7, null);
        CommonWebviewActivity a = c.get();
        // The app's own scheme URL. Links that start with it are routed inside the app instead of
        // being loaded.
        String scheme = Analytics.getInstance().getSchemeUrl(a);
        assertTrue(link(a, "tel:0212345678"));
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:0212345678", i.getDataString());
        // The body query becomes the sms_body extra of an mms-sms intent. A number without a body
        // still starts one.
        link(a, "sms:01012345678?body=Hello");
        i = nextStarted();
        assertEquals("vnd.android-dir/mms-sms", i.getType());
        assertEquals("Hello", i.getStringExtra("sms_body"));
        link(a, "sms:01012345678");
        assertEquals("vnd.android-dir/mms-sms", nextStarted().getType());

        String kakao = "intent:kakaolink://send?appkey=k#Intent;package=com.kakao.talk;end;";
        // Makes starting an activity succeed only when something resolves it, so the Kakao link's
        // fallback can be seen. It is turned off again afterwards so the later starts need no
        // resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only the store link resolves at first, so the intent: link falls back to the Play Store
        // page for its package. Once kakaolink itself is installed, the link's own data URI is
        // opened.
        installs(a, "market://details?id=com.kakao.talk");
        assertTrue(link(a, kakao));
        assertEquals("market://details?id=com.kakao.talk", nextStarted().getDataString());
        installs(a, "kakaolink://send?appkey=k");
        link(a, kakao);
        assertEquals("kakaolink://send?appkey=k", nextStarted().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // A full http link in goEvent opens outside the app. A bare event id with type A loads
        // BASE/event/<id> in place, with an empty id while logged out.
        link(a, scheme + "/goEvent?link=https://brand.example/e1");
        i = nextStarted();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://brand.example/e1", i.getDataString());
        link(a, scheme + "/goEvent?link=E5&type=A");
        assertEquals(BASE + "/event/E5?id=", loaded(a.webview));
        // Any other app-scheme path is passed whole to AppSchemeActivity.
        link(a, scheme + "/coupon?tab=1");
        i = nextStarted();
        assertEquals(AppSchemeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(scheme + "/coupon?tab=1", i.getDataString());

        // Type B while logged out sends the user to LoginActivity with moveType 2 instead of
        // loading the event.
        link(a, scheme + "/goEvent?link=E9&type=B");
        i = nextStarted();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("moveType", 0));
        // Paused first so that resume() below runs the page's onResume after the login finishes.
        c.pause();
        LoginActivity login = start(LoginActivity.class, i);
        login.findViewById(R.id.iv_naver).performClick();
        waitUntil(login::isFinishing);
        // After the Naver login the login screen closes without starting anything. The event is
        // loaded on the returning page, with the member id, once it resumes.
        assertNull(nextStarted());
        c.resume();
        settle();
        assertEquals(BASE + "/event/E9" + memberId(), loaded(a.webview));
    }

    // Logged in, goEvent of any type loads the event with the member id; shop pages get the cookie and load in place.
    @Test
    public void loggedInEventLinksCarryMemberIdAndShopPagesGetCookie() throws Exception {
        // Logged in, both type A and type B load the event in place; neither starts an activity.
        logIn();
        CommonWebviewActivity a = page(7, null);
        String scheme = Analytics.getInstance().getSchemeUrl(a);
        link(a, scheme + "/goEvent?link=E5&type=A");
        assertEquals(BASE + "/event/E5" + memberId(), loaded(a.webview));
        link(a, scheme + "/goEvent?link=E6&type=B");
        assertEquals(BASE + "/event/E6" + memberId(), loaded(a.webview));
        assertNull(nextStarted());

        // Links under BASE return false so the WebView loads them, but only after the device
        // cookie is set for that URL. Other hosts get no cookie.
        CookieManager.getInstance().removeAllCookies(null);
        assertFalse(link(a, BASE + "/store/floor.do"));
        assertEquals("device=a", CookieManager.getInstance().getCookie(BASE + "/store/floor.do"));
        assertFalse(link(a, "https://brand.example/e1"));
        assertNull(CookieManager.getInstance().getCookie("https://brand.example/e1"));
        // An intent: link without a #Intent section is left to the WebView and starts nothing.
        assertFalse(link(a, "intent:kakaolink://send"));
        assertNull(nextStarted());
    }

    // Password and phone change, password confirm (8 -> member info, 10 -> withdrawal) and the e-receipt load their pages.
    @Test
    public void paycoPagesLoadWithTicketOrReceiptTokenAndComplete() throws Exception {
        logIn();
        MemberInfoActivity info = start(MemberInfoActivity.class, intent(MemberInfoActivity.class).putExtra("pwd_confirmed", true));
        // Password change and phone change each open a ticket page. Reporting COMPLETE without a
        // code just closes it.
        PaycoWebViewActivity p = payco(info, R.id.iv_pwd_modify);
        assertTicketPage(p, "/change-password", R.string.title_edit_pwd);
        pageFinished(p, COMPLETE);
        assertTrue(p.isFinishing());
        p = payco(info, R.id.iv_phone_modify);
        assertTicketPage(p, "/change-cellphone-number", R.string.title_edit_phone);
        pageFinished(p, COMPLETE);
        assertTrue(p.isFinishing());

        MypageActivity m = start(MypageActivity.class, intent(MypageActivity.class));
        // Paired by index: the member-info entry leads to MemberInfoActivity and the withdraw
        // entry to WithdrawActivity, both through the password-confirm page.
        int[] entries = { R.id.ll_member_info, R.id.ll_withdraw };
        Class<?>[] targets = { MemberInfoActivity.class, WithdrawActivity.class };
        for (int k = 0; k < 2; k++) {
            p = payco(m, entries[k]);
            assertTicketPage(p, "/confirm-password", R.string.title_confirm_pwd);
            // With a code, COMPLETE starts the target screen with pwd_confirmed and CLEAR_TOP and
            // closes the confirm page.
            pageFinished(p, COMPLETE + "?code=c1");
            Intent next = nextStarted();
            assertEquals(targets[k].getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("pwd_confirmed", false));
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(p.isFinishing());
        }

        // Type 9 is the e-receipt. Instead of a ticket, it sends an Authorization header built for
        // the order number, and the test only checks that its HUD hides when loading finishes.
        p = start(PaycoWebViewActivity.class, intent(PaycoWebViewActivity.class).putExtra("type", 9).putExtra("orderNo", "20240001"));
        assertEquals("https://app-membership.payco.com/membership/receipt.nhn", loaded(p.webview));
        assertEquals("Bearer rcpt-20240001", shadowOf(p.webview).getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals(p.getString(R.string.menu_receipt), title(p));
        pageFinished(p, loaded(p.webview));
        assertFalse(p.progressHud.isShowing());
    }
}
