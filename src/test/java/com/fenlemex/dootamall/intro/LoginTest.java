/*
 * Drives LoginActivity through each login route against StubServer and checks where each route
 * ends. login starts LoginActivity with a moveType. page and sdkPage take the intent LoginActivity
 * started, start that web activity by hand and check the URL it loaded. sdkCallback and the tests
 * pass each web activity's result code and intent back through receiveResult, since nothing hands
 * results between activities started this way. assertLoggedIn and assertFailed check the two end
 * states. The request field carries the last started intent from one step to the next, and static
 * Kakao and Naver error fields are cleared after each test.
 */
package com.fenlemex.dootamall.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlemex.dootamall.AppTest;
import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.main.MainActivity;
import com.fenlemex.dootamall.main.SnsRemoveActivity;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;
import com.kakao.ad.common.json.CompleteRegistration;
import com.kakao.ad.tracker.KakaoAdTracker;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.nhn.android.naverlogin.OAuthLogin;
import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiCategory;
import api.ApiResult;
import api.AuthTypes;
import auth.AuthActionType;
import auth.LoginSessionManager;
import auth.OAuthSessionManager;
import com.kakao.sdk.user.UserApiClient;
import model.ProvisionTokenInfo;
import prefs.UserPreferences;
import stubserver.StubServer;
import util.AppUtils;

/** The app's web login, the login SDK, Kakao and Naver, and the chain after login. */
public class LoginTest extends AppTest {
    /**
     * The intent LoginActivity last started, kept so that receiveResult answers that same request.
     * page, sdkPage and paycoAppRequest's callers overwrite it, so a result must be delivered
     * before the next page is opened.
     */
    private Intent request;

    /**
     * Some tests set a Kakao or Naver error in static fields; clearing both after every test keeps
     * the next test's login from failing with it.
     */
    @After
    public void resetStandIns() {
        UserApiClient.error = null;
        OAuthLogin.errorDesc = null;
    }

    /**
     * The tests use moveType 0 for a plain login, 1 for sign-up and 2 for a login started from a
     * web page.
     */
    private LoginActivity login(int moveType) {
        return start(LoginActivity.class, intent(LoginActivity.class).putExtra("moveType", moveType));
    }

    /**
     * settle runs after the click so the next read sees what the click started.
     */
    private void click(LoginActivity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** The chain ran to its end: the member the server knows, logged in, and MainActivity (or back to the caller). */
    private void assertLoggedIn(LoginActivity a, boolean toMain) {
        waitUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        assertTrue(AppUtils.getBoolean("pref_login_status"));
        assertEquals(StubServer.MEMBER_NO, AppUtils.getPrefString("pref_payco_member_no"));
        Intent next = nextStarted();
        // With toMain false the next started intent must be absent or something other than
        // MainActivity, as for moveType 2, which returns to the caller.
        assertEquals(toMain, next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /**
     * Requires a toast with the given text, the activity still open, login status false and no
     * dialog left showing. ShadowToast is reset at the end, so a second assertFailed in the same
     * test waits for a new toast instead of matching the old one.
     */
    private void assertFailed(LoginActivity a, String toast) {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing() || AppUtils.getBoolean("pref_login_status"));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
    }

    /**
     * Only the path is compared, so query parameters such as state, redirect_uri and callbackUrl
     * can be read separately through loaded.
     */
    private PaycoWebViewActivity page(String path) {
        request = nextStarted();
        PaycoWebViewActivity p = start(PaycoWebViewActivity.class, request);
        assertEquals(path, Uri.parse(shadowOf(p.webview).getLastLoadedUrl()).getPath());
        return p;
    }

    private static String loaded(PaycoWebViewActivity p, String param) {
        return Uri.parse(shadowOf(p.webview).getLastLoadedUrl()).getQueryParameter(param);
    }

    /**
     * The activity's WebViewClient is called directly with a chosen URL, so its reaction depends
     * only on that URL string and not on any page content.
     */
    private static void pageFinished(PaycoWebViewActivity p, String url) {
        shadowOf(p.webview).getWebViewClient().onPageFinished(p.webview, url);
    }

    /**
     * With no PAYCO app registered, iv_payco starts the SDK web activity with authActionType
     * LOGIN. webView is created after start, so its existence is awaited before the caller uses
     * it.
     */
    private PaycoLoginAuthWebViewActivity sdkPage(LoginActivity a) {
        click(a, R.id.iv_payco);
        request = nextStarted();
        assertEquals(AuthActionType.LOGIN, request.getSerializableExtra("authActionType"));
        PaycoLoginAuthWebViewActivity w = start(PaycoLoginAuthWebViewActivity.class, request);
        waitUntil(() -> w.webView != null);
        return w;
    }

    /** The SDK page goes to url; its result reaches LoginActivity. */
    private void sdkCallback(LoginActivity a, PaycoLoginAuthWebViewActivity w, String url) {
        // The SDK page handles its callback URL in shouldOverrideUrlLoading and then finishes. Its
        // result code and intent are then handed to LoginActivity by hand.
        shadowOf(w.webView).getWebViewClient().shouldOverrideUrlLoading(w.webView, url);
        waitUntil(w::isFinishing);
        shadowOf(a).receiveResult(request, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        settle();
    }

    /**
     * Registering a ResolveInfo for the AUTH_LOGIN action makes the package manager report the
     * PAYCO app as present. The iv_payco click then starts that app's intent instead of the SDK
     * page.
     */
    private Intent paycoAppRequest(LoginActivity a) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.nhnent.payapp";
        app.activityInfo.name = "com.nhnent.payapp.AuthLoginActivity";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent("com.nhnent.payapp.action.AUTH_LOGIN"), app);
        click(a, R.id.iv_payco);
        return nextStarted();
    }

    /**
     * Checks the latest AlertDialog's message and presses its positive button, then settles so the
     * button's work has run.
     */
    private static void confirm(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    // In-app login page -> oauthCode -> TOKEN, REGISTER_PUSH, SAVE_PUSH -> MainActivity, logged in.
    @Test
    public void inAppLoginRunsTokenAndPushChainToMain() throws Exception {
        // A push token is stored before login so the chain has one to register; it is checked on
        // the server at the end.
        AppUtils.putString("pref_push_token", "push-1");
        LoginActivity a = login(0);
        click(a, R.id.iv_login);
        PaycoWebViewActivity p = page("/oauth2/authorize");
        // The state value sent to the authorize page must come back with the code for the redirect
        // to be accepted.
        assertEquals("dtLogin", loaded(p, "state"));
        // Finishing the authorize page itself must not end the activity; only the redirect
        // carrying a code does.
        pageFinished(p, shadowOf(p.webview).getLastLoadedUrl());
        assertFalse(p.isFinishing());
        // For example, redirect_uri + "?code=<issued code>&state=dtLogin", where the code is one
        // the server issued for MEMBER_NO.
        pageFinished(p, loaded(p, "redirect_uri") + "?code=" + server.issueCode(StubServer.MEMBER_NO) + "&state=dtLogin");
        assertTrue(p.isFinishing());
        // Delivering the page's result starts the TOKEN, REGISTER_PUSH, SAVE_PUSH chain in
        // LoginActivity.
        shadowOf(a).receiveResult(request, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertLoggedIn(a, true);
        assertEquals("push-1", server.members.get(StubServer.MEMBER_NO).getString("pushToken"));
        assertTrue(AppUtils.getBoolean("pref_is_push_token_saved"));
    }

    // A code the server refuses stops the chain at TOKEN and reopens the login screen, logged out.
    @Test
    public void refusedLoginCodeReopensLoginLoggedOut() {
        LoginActivity a = login(0);
        click(a, R.id.iv_login);
        request = nextStarted();
        // -1 is Activity.RESULT_OK. The server never issued this code, so the TOKEN step refuses
        // it.
        shadowOf(a).receiveResult(request, -1, new Intent().putExtra("oauthCode", "code-never-issued"));
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AppUtils.getBoolean("pref_login_status"));
        // The access token preference stays empty after the refusal.
        assertEquals("", AppUtils.getPrefString("pref_payco_access_token_no"));
    }

    // An SNS login reply without callbackUrl or code opens nothing; a push token the server fails to save
    // still ends the login at MainActivity, marked unsaved.
    @Test
    public void snsReplyWithoutFieldsAndFailedPushSave() {
        LoginActivity a = login(0);
        // The reply is built by hand and fed straight to handleTokenResponse, so no request goes
        // to the server.
        ApiResult r = new ApiResult();
        r.type = AuthTypes.PAYCO_LOGIN;
        r.code = "0";
        // An empty JSON object and a null body must both be handled without starting any activity.
        for (String body : new String[]{"{}", null}) {
            r.resultData = body;
            a.handleTokenResponse(r);
        }
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
        // The progress dialog is shown first so the test can check that a failed SAVE_PUSH still
        // dismisses it.
        a.showProgress(a);
        r.type = ApiCategory.SAVE_PUSH;
        r.code = "500";
        a.handleTokenResponse(r);
        assertTrue(a.isFinishing() && AppUtils.getBoolean("pref_login_status"));
        assertFalse(AppUtils.getBoolean("pref_is_push_token_saved") || a.progressHud.isShowing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // SNS sign-up (type 7), sign-up (moveType 1), find ID and find password open their pages and complete.
    @Test
    public void signUpAndFindPagesOpenAndComplete() {
        // With the Naver link removed, the server knows no member for this Naver token, so the
        // login turns into SNS sign-up.
        server.snsLinks.remove("NAVER:naver-access-token");
        LoginActivity a = login(0);
        click(a, R.id.iv_naver);
        request = nextStarted();
        assertEquals(7, request.getIntExtra("type", 0));
        PaycoWebViewActivity p = start(PaycoWebViewActivity.class, request);
        assertEquals("https://id.shop.example/join/sns?snsType=NAVER", shadowOf(p.webview).getLastLoadedUrl());
        // A completion URL carrying a code is enough to mark registration done for the SNS
        // sign-up.
        pageFinished(p, "https://www.shop.example/manage/complete?code=c-sns");
        assertTrue(AppUtils.getBoolean("pref_register_status"));

        // The flag is cleared so the next sign-up has to set it again.
        AppUtils.putBoolean("pref_register_status", false);
        // moveType 1 opens the join page on start, with no click; page picks up that intent. The
        // later clicks still go to the first activity a.
        login(1);
        p = page("/join");
        // The page finishes when it reaches its own callbackUrl with a code, and that code is
        // stored as the OAuth token.
        pageFinished(p, loaded(p, "callbackUrl") + "?code=c-join");
        assertTrue(p.isFinishing() && AppUtils.getBoolean("pref_register_status"));
        assertEquals("c-join", AppUtils.getPrefString("pref_payco_oauth_token"));
        // Completing sign-up must send a CompleteRegistration event last.
        List<?> events = KakaoAdTracker.getInstance().sentEvents;
        assertTrue(events.get(events.size() - 1) instanceof CompleteRegistration);

        click(a, R.id.tv_search_id);
        p = page("/find-id");
        pageFinished(p, loaded(p, "callbackUrl") + "?code=c-id");
        assertTrue(p.isFinishing());
        click(a, R.id.tv_search_pwd);
        p = page("/reset-password");
        // The reset-password page ends on reaching the login select page at page start, not on a
        // code callback.
        shadowOf(p.webview).getWebViewClient().onPageStarted(p.webview, "https://id.shop.example/login/select", null);
        assertTrue(p.isFinishing());
    }

    // The SDK login page (no PAYCO app): app callback code -> ID-server token -> session -> app chain -> main.
    @Test
    public void sdkWebLoginRunsAppChainToMain() {
        LoginActivity a = login(0);
        PaycoLoginAuthWebViewActivity w = sdkPage(a);
        Uri url = Uri.parse(shadowOf(w.webView).getLastLoadedUrl());
        assertEquals("/oauth2.0/authorize", url.getPath());
        assertEquals(a.getString(R.string.payco_client_id), url.getQueryParameter("client_id"));
        assertEquals("https://payco/oauth2.0/appCallback", url.getQueryParameter("redirect_uri"));
        assertEquals("1.5.2", url.getQueryParameter("sdkVersion"));
        // The callback's code is one the server issued, so the ID-server token step succeeds.
        sdkCallback(a, w, "https://payco/oauth2.0/appCallback?code=" + server.issueCode(StubServer.MEMBER_NO));
        // -1 is Activity.RESULT_OK from the SDK page.
        assertEquals(-1, shadowOf(w).getResultCode());
        assertTrue(OAuthSessionManager.accessToken.startsWith("at-"));
        assertLoggedIn(a, true);
    }

    // A callback without code or with a refused code fails (toast); the error dialog's confirm cancels.
    @Test
    public void sdkWebLoginFailuresAndCancel() {
        LoginActivity a = login(0);
        String fail = a.getString(R.string.com_pridalio_android_paycologin_auth_login_fail_msg);
        // A callback that carries only serviceExtra and no code must fail with the SDK's
        // login-fail toast.
        sdkCallback(a, sdkPage(a), "https://payco/oauth2.0/appCallback?serviceExtra=x");
        assertFailed(a, fail);
        sdkCallback(a, sdkPage(a), "https://payco/oauth2.0/appCallback?code=code-never-issued");
        assertFailed(a, fail);
        // After the refused code the session's access token stays empty.
        assertEquals("", OAuthSessionManager.accessToken);

        PaycoLoginAuthWebViewActivity w = sdkPage(a);
        WebView view = w.webView;
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the load error must show the page's empty view
        // and an error dialog.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, w.findViewById(R.id.com_pridalio_android_paycologin_auth_webview_empty).getVisibility());
        confirm(a.getString(R.string.com_pridalio_android_paycologin_webview_error_msg));
        // Confirming the error dialog ends the page with result code 0 (RESULT_CANCELED).
        // Delivering that result shows no toast, clears currentActivity and leaves LoginActivity
        // open.
        shadowOf(a).receiveResult(request, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        assertEquals(0, shadowOf(w).getResultCode());
        assertNull(LoginSessionManager.currentActivity);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    // With the PAYCO app present, AUTH_LOGIN carries the SDK's extras; its one-time code (silent auth Y) logs in.
    @Test
    public void paycoAppOnetimeCodeLogsIn() {
        LoginActivity a = login(0);
        Intent req = paycoAppRequest(a);
        assertEquals("com.nhnent.payapp", req.getPackage());
        assertEquals(a.getPackageName(), req.getStringExtra("clientPackageName"));
        assertEquals(a.getString(R.string.payco_client_id), req.getStringExtra("clientId"));
        assertEquals("1.5.2", req.getStringExtra("paycoLoginSdkVersion"));
        // Every one of these extras must be present, whatever its value.
        for (String key : new String[]{"serviceProviderCode", "appName", "langCode", "paycoLoginEnvType"})
            assertNotNull(key, req.getStringExtra(key));
        // The reply copies the request's extras so its client fields match, and adds a one-time
        // code the server issued plus an id.
        shadowOf(a).receiveResult(req, 2000, new Intent().putExtras(req).putExtra("onetimeCode", server.issueCode(StubServer.MEMBER_NO)).putExtra("id", "payco-id"));
        assertLoggedIn(a, true);
        assertTrue(UserPreferences.getInstance().getSilentAuth());
        // The token request carries silent_auth_yn Y, and the same choice is saved in
        // UserPreferences.
        assertEquals("Y", server.lastParams.get("oauth2.0/token").get("silent_auth_yn"));
    }

    // Silent auth N is kept; a reply for another app fails; a zone error offers the SDK login page again.
    @Test
    public void onetimeCodeRulesAndZoneError() {
        // The server's answer of N makes the silent-auth preference stay false.
        server.thirdPartyYn = "N";
        LoginActivity a = login(0);
        Intent req = paycoAppRequest(a);
        // clientPackageName is overwritten after the request's extras are copied, so the reply
        // names another app and LoginActivity rejects it.
        shadowOf(a).receiveResult(req, 2000, new Intent().putExtras(req).putExtra("clientPackageName", "com.other.app")
                .putExtra("onetimeCode", server.issueCode(StubServer.MEMBER_NO)).putExtra("id", "payco-id"));
        assertFailed(a, a.getString(R.string.com_pridalio_android_paycologin_auth_login_fail_msg));
        assertFalse(UserPreferences.getInstance().getSilentAuth());

        req = paycoAppRequest(a);
        // The environment in the reply, ALPHA, is shown against REAL in the zone-error message.
        // Confirming that message starts the SDK login page again.
        shadowOf(a).receiveResult(req, 2003, new Intent().putExtra("paycoIdEnvType", "ALPHA"));
        confirm(a.getString(R.string.com_pridalio_android_paycologin_server_login_zone_error_msg, a.getString(R.string.app_name), "ALPHA", "REAL"));
        assertEquals(PaycoLoginAuthWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // The SDK page's title bar, JS alert/confirm and phone-number fill; its close button cancels the flow.
    @Test
    public void sdkPageTitleJsDialogsPhoneFillAndClose() {
        LoginActivity a = login(0);
        PaycoLoginAuthWebViewActivity w = sdkPage(a);
        WebView view = w.webView;
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // A title with surrounding spaces is shown trimmed.
        chrome.onReceivedTitle(view, " Sign in ");
        assertEquals("Sign in", w.titleMenuView.centerTitle.getText().toString());
        // The SDK's error title is replaced by the app name in the title bar.
        chrome.onReceivedTitle(view, a.getString(R.string.com_pridalio_android_paycologin_webview_error));
        assertEquals(a.getString(R.string.app_name), w.titleMenuView.centerTitle.getText().toString());

        List<Boolean> answers = new ArrayList<>();
        // Each JsResult records what it receives. The alert's positive button adds true.
        chrome.onJsAlert(view, null, "Alert", new JsResult(r -> answers.add(r.getResult())));
        confirm("Alert");
        JsResult no = new JsResult(r -> answers.add(r.getResult()));
        chrome.onJsConfirm(view, null, "Sure?", no);
        // The negative button cancels the confirm, so answers still holds only the alert's true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(Arrays.asList(true), answers);
        assertTrue(shadowOf(no).wasCancelled());

        TelephonyManager phone = a.getApplicationContext().getSystemService(TelephonyManager.class);
        // The line number 01012345678 is later passed to the page as +821012345678: the leading 0
        // is dropped and +82 is put in front.
        shadowOf(phone).setLine1Number("01012345678");
        shadowOf(phone).setNetworkOperatorName("Carrier");
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, "about:blank", null);
        client.shouldOverrideUrlLoading(view, "payco://getPhoneNumber?callback=fillPhoneNumber");
        // Starting the mobile-ID join page asks for READ_PHONE_STATE before the number can be
        // read.
        client.onPageStarted(view, "https://id.shop.example/joinMobileIdForPay.nhn", null);
        String[] asked = shadowOf(w).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        shadowOf(a.getApplication()).grantPermissions(asked);
        // 0 is PackageManager.PERMISSION_GRANTED. Once the grant arrives, the named callback is
        // loaded with "0" and the converted number.
        w.onRequestPermissionsResult(shadowOf(w).getLastRequestedPermission().requestCode, asked, new int[]{0});
        assertEquals("javascript:fillPhoneNumber(\"0\",\"+821012345678\");", shadowOf(view).getLastLoadedUrl());

        assertEquals(View.VISIBLE, w.titleMenuView.leftButtonLayout.getVisibility());
        // The left title button closes the page with result code 0, and delivering it clears
        // currentActivity.
        w.titleMenuView.leftButtonLayout.performClick();
        assertTrue(w.isFinishing());
        shadowOf(a).receiveResult(request, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        assertEquals(0, shadowOf(w).getResultCode());
        assertNull(LoginSessionManager.currentActivity);
    }

    // The service-agreement page's callback returns its token info (203); the agreed one-time code logs in.
    @Test
    public void serviceAgreementCallbackLogsIn() {
        LoginActivity a = login(0);
        sdkPage(a);
        // The token info carries a code the server issued and the token the agreement page must
        // load. It is passed with SERVICE_AGREEMENT when LoginActivity starts the page directly
        // under request code 102.
        ProvisionTokenInfo info = new ProvisionTokenInfo();
        info.code = server.issueCode(StubServer.MEMBER_NO);
        info.token = "pt-1";
        a.startActivityForResult(new Intent(a, PaycoLoginAuthWebViewActivity.class).putExtra("authActionType", AuthActionType.SERVICE_AGREEMENT)
                .putExtra("provisionTokenInfo", info), 102);
        request = nextStarted();
        PaycoLoginAuthWebViewActivity w = start(PaycoLoginAuthWebViewActivity.class, request);
        Uri url = Uri.parse(shadowOf(w.webView).getLastLoadedUrl());
        assertEquals("/viewServiceOffer.nhn", url.getPath());
        assertEquals("pt-1", url.getQueryParameter("token"));
        // The agreement callback's serviceExtra, "agreed", comes back in the returned token info
        // with result code 203, and its code then logs in.
        sdkCallback(a, w, "https://payco/agreement/appCallback?serviceExtra=agreed");
        assertEquals(203, shadowOf(w).getResultCode());
        assertEquals("agreed", ((ProvisionTokenInfo) shadowOf(w).getResultIntent().getSerializableExtra("provisionTokenInfo")).serviceExtra);
        assertLoggedIn(a, true);
    }

    // Kakao login through KakaoTalk hands its token to the shop's SNS login; the chain logs in to main.
    @Test
    public void kakaoTalkLoginRunsShopLoginChain() {
        // Installing a com.kakao.talk package makes Kakao login take the KakaoTalk route. The
        // intent sent to that package is read after the one for MainActivity.
        PackageInfo talk = new PackageInfo();
        talk.packageName = "com.kakao.talk";
        talk.applicationInfo = new ApplicationInfo();
        talk.applicationInfo.packageName = "com.kakao.talk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(talk);
        LoginActivity a = login(0);
        click(a, R.id.iv_kakao);
        assertLoggedIn(a, true);
        assertEquals("com.kakao.talk", nextStarted().getPackage());
    }

    // Without KakaoTalk a Kakao error is shown and leaves the user logged out; the account login then logs in.
    @Test
    public void kakaoAccountLoginAfterError() {
        // With this error set, the Kakao login reports its message as a toast and leaves the user
        // logged out.
        UserApiClient.error = new ClientError(ClientErrorCause.NotSupported, "Kakao login failed");
        LoginActivity a = login(0);
        click(a, R.id.iv_kakao);
        assertFailed(a, "Kakao login failed");
        UserApiClient.error = null;
        click(a, R.id.iv_kakao);
        assertLoggedIn(a, true);
    }

    // Naver login from a web page (moveType 2): a failure shows Naver's error; the token logs in back to the page.
    @Test
    public void naverLoginFromWebPageReturnsToIt() {
        // With errorDesc set, the Naver login fails and its text is shown as a toast.
        OAuthLogin.errorDesc = "Naver login failed";
        LoginActivity a = login(2);
        click(a, R.id.iv_naver);
        assertFailed(a, "Naver login failed");
        OAuthLogin.errorDesc = null;
        // Cleared first so the final check proves that this login set the flag.
        AppUtils.memberInfoChanged = false;
        click(a, R.id.iv_naver);
        // moveType 2 returns to the page that opened the login instead of starting MainActivity.
        assertLoggedIn(a, false);
        assertTrue(AppUtils.memberInfoChanged);
    }

    // SnsRemoveActivity unlinks the member's SNS accounts and shows each reply; LoginActivity then opens logged out,
    // and the same Kakao login goes to the SNS sign-up page.
    @Test
    public void unlinkRemovesLinksAndLoginOpensLoggedOut() throws Exception {
        logIn();
        // An old OAuth code is stored so the test can check that LoginActivity clears it.
        AppUtils.putString("pref_payco_oauth_token", "old-code");
        SnsRemoveActivity s = start(SnsRemoveActivity.class, intent(SnsRemoveActivity.class));
        for (int id : new int[]{R.id.iv_payco, R.id.iv_kakao, R.id.iv_naver}) {
            // Reset before each click so the showing check is about the dialog from that click
            // alone.
            ShadowAlertDialog.reset();
            s.findViewById(id).performClick();
            settle();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
        // All three clicks together must leave the server with no SNS links.
        assertTrue(server.snsLinks.isEmpty());
        LoginActivity a = login(0);
        assertFalse(AppUtils.getBoolean("pref_login_status"));
        for (String key : new String[]{"pref_payco_oauth_token", "pref_payco_access_token_no", "pref_payco_refresh_token_no"})
            assertEquals(key, "", AppUtils.getPrefString(key));
        click(a, R.id.iv_kakao);
        // With the Kakao link removed, the same Kakao login now opens the SNS sign-up page for
        // KAKAO.
        assertEquals("https://id.shop.example/join/sns?snsType=KAKAO", nextStarted().getStringExtra("url"));
    }
}
