/*
 * Routes navigation and page events of a WebView by a mode fixed at construction, casting the host
 * activity to the type that mode expects. In mode 0 the host is a CommonWebviewActivity: tel:,
 * sms: and kakaolink: URLs go to other apps, URLs containing the analytics scheme URL become
 * in-app screens or event links, and all other URLs load in the WebView. In any other mode the
 * host is a PaycoLoginAuthWebViewActivity: intent: and market: URLs open external apps, and OAuth
 * and agreement callback URLs end the login flow. In the same modes, phone-number URLs fill the
 * phone field, and page start and finish request runtime permissions, clear history and update the
 * title. A host of the wrong type fails with a ClassCastException at its first cast.
 */
package app.webclient;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import analytics.Analytics;

import api.PaycoIdApi;

import callback.TokenCallback;

import com.fenlemex.dootamall.intro.AppSchemeActivity;
import com.fenlemex.dootamall.intro.LoginActivity;
import com.fenlemex.dootamall.webview.CommonWebviewActivity;
import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

import util.CommonUtil;

import compat.PermissionCompat;

import http.HttpClient;

import logging.Logger;

import parser.ResponseParser;

import auth.ApiConstants;
import auth.AuthActionType;

import permission.PermissionRequest;

import util.AppUtils;

import request.ApiRequest;

import text.StringUtil;

import scheme.IntentSchemeChecker;

import payco.PaycoIdManager;

import task.ActivityTask;

import helpers.AppHelper;

import java.net.URISyntaxException;

public final class CommonWebViewClient extends WebViewClient {

    /**
     * Selects the branch in every override: 0 expects a CommonWebviewActivity host, any other
     * value a PaycoLoginAuthWebViewActivity host, and onReceivedError treats only 1 specially.
     */
    public final int              mode;
    /**
     * Host activity; it is cast according to mode, so its runtime type must match the mode chosen
     * at construction.
     */
    public final Activity         activity;

    public CommonWebViewClient(Activity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Returning true tells the WebView the app has handled the URL and stops the load; false lets
     * the WebView load the URL itself. Mode 0 starts from true and clears the flag only for URLs
     * no branch claims.
     */
    @Override
    public final boolean shouldOverrideUrlLoading (WebView view, String url) {
        switch (mode) {
            case 0: {
                boolean      returnVal = true;
                Uri          uri       = Uri.parse(url);
                Intent       intent;

                // 전화걸기
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call, so no call permission is involved.
                    intent = new Intent(Intent.ACTION_DIAL, uri);
                    activity.startActivity(intent);

                    // 문자보내기
                } else if (url.startsWith("sms:")) {
                    // Strips every "body=" from the raw query instead of parsing it, so
                    // "sms:123?body=hello" yields "hello", and a URL with no query yields a null
                    // body.
                    String smsBody = uri.getQuery() == null ? null : uri.getQuery().replace("body=", "");

                    intent = new Intent(Intent.ACTION_VIEW);
                    // The messaging app is chosen by this MIME type alone with no data URI, so
                    // only the body travels, as the sms_body extra.
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.putExtra("sms_body", smsBody);
                    activity.startActivity(intent);

                } else if (url.contains("kakaolink:")){//카카오톡 링크 인텐트처리
                    final String prefix = "intent:";
                    final String suffix = "#Intent;";
                    final int i = url.indexOf(suffix);
                    if (i >= 0) {
                        try {
                            final Uri uri2 = Uri.parse(url.substring(prefix.length(), i));
                            intent = new Intent(Intent.ACTION_VIEW, uri2);
                            CommonUtil.prepareIntent(intent);
                            activity.startActivity(intent);
                        } catch (final ActivityNotFoundException e) {
                            int i2 = url.indexOf("package=", i) + "package=".length();
                            final String suffix_end = ";end;";
                            int i3 = url.indexOf(suffix_end);
                            i3 = (i3 >= 0) ? i3 : url.length();
                            final Uri uri1 = Uri.parse("market://details?id=" + url.substring(i2, i3));
                            intent = new Intent(Intent.ACTION_VIEW, uri1);
                            CommonUtil.prepareIntent(intent);
                            activity.startActivity(intent);
                        }
                    } else {
                        // A kakaolink: URL without "#Intent;" is left to the WebView to load.
                        returnVal = false;
                    }

                } else {
                    Analytics analytics = Analytics.getInstance();

                    // Any URL that contains the scheme URL reported by Analytics for this
                    // activity's context is handled in-app and never loaded.
                    String schemeUrl = analytics.getSchemeUrl(((CommonWebviewActivity) activity).context);
                    if (url.contains(schemeUrl)) {
                        String path = uri.getPath();

                        // /goEvent carries a link parameter. A link containing "http" (which
                        // covers https) opens in an external viewer; other links run in-app
                        // through EventLinkRunnable, with a variant chosen by the type parameter
                        // and the stored login status.
                        if ("/goEvent".equalsIgnoreCase(path)) {
                            if (uri.getQueryParameter("link").contains("http")) {
                                intent = new Intent(Intent.ACTION_VIEW);
                                CommonUtil.prepareIntent(intent);
                                Uri data = Uri.parse(uri.getQueryParameter("link"));
                                intent.setData(data);
                                activity.startActivity(intent);
                            } else {
                                // Type "A" posts variant 0 when logged in and 1 when not. Posting
                                // to the WebView runs the runnable on the UI thread after this
                                // callback returns.
                                if ("A".equals(uri.getQueryParameter("type"))) {
                                    boolean isLogin = AppUtils.getBoolean("pref_login_status");
                                    if (isLogin) {
                                        ((CommonWebviewActivity) activity).webview.post(new EventLinkRunnable(this, uri, 0));
                                    } else {
                                        ((CommonWebviewActivity) activity).webview.post(new EventLinkRunnable(this, uri, 1));
                                    }
                                } else {
                                    // Other types need a login: logged-in users get variant 2, and
                                    // others have the link stored in extraParam and are sent to
                                    // LoginActivity with moveType 2.
                                    boolean isLogin = AppUtils.getBoolean("pref_login_status");
                                    if (isLogin) {
                                        ((CommonWebviewActivity) activity).webview.post(new EventLinkRunnable(this, uri, 2));
                                    } else {
                                        ((CommonWebviewActivity) activity).extraParam = uri.getQueryParameter("link");
                                        intent = new Intent(((CommonWebviewActivity) activity).context, LoginActivity.class);
                                        intent.putExtra("moveType", 2);
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            // Any other path under the scheme URL is passed whole to
                            // AppSchemeActivity as its intent data.
                            intent = new Intent(((CommonWebviewActivity) activity).context, AppSchemeActivity.class);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        }
                    } else {
                        // https URLs on the shop host get a device=a cookie set before the WebView
                        // loads them, because returning false below lets the load proceed.
                        if (url.contains("https://") && url.contains("shop.example")) {
                            CookieManager.getInstance().setCookie(url, "device=a");
                        }
                        returnVal = false;
                    }
                }
                return returnVal;
            }
            // Non-zero modes serve the login WebView. Apart from a null URL and about:blank, every
            // URL returns true, after an external launch, after callback handling or after being
            // loaded explicitly with view.loadUrl.
            default: {
                if (url == null) {
                    view.loadUrl(url);
                    return false;
                }
                if (url.startsWith("about:blank")) return false;
                Logger.debug("d", "isIntentOrMarketScheme : " + url);
                // intent: and market: URLs never load in the WebView. Launch failures are ignored
                // for market: and logged for intent:, and both still return true.
                if (IntentSchemeChecker.isIntentScheme(url) || url.startsWith("market:")) {
                    if (url.startsWith("market:")) {
                        Logger.debug("d", "market url : " + url);
                        // NEW_TASK lets the launch work from the WebView's context even when that
                        // context is not an Activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(url));
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 마켓 앱이 없으면 이동하지 않음
                        }
                        return true;
                    }

                    if (IntentSchemeChecker.isIntentScheme(url)) {
                        Logger.debug("d", "intent url : " + url);
                        try {
                            // The parsed intent is limited to browsable targets, and its explicit
                            // component and selector are cleared, so the page cannot name an exact
                            // activity; only the package and data decide the target.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);//안드로이드 전용 경로로 확인된다. ,인텐트명시자(웹앱)형식
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Only intents that name a package do anything. If the package has a
                            // launch intent, it is installed and the parsed intent starts;
                            // otherwise its market page opens. An intent with no package launches
                            // nothing.
                            String packageName = intent.getPackage();
                            if (packageName != null) {
                                Context context = view.getContext();
                                PackageManager pkgManager = context.getPackageManager();
                                Intent launchIntent = pkgManager.getLaunchIntentForPackage(packageName);
                                if (launchIntent != null) {
                                    context.startActivity(intent);
                                } else { // 마켓 이동
                                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse("market://details?id=" + packageName)));
                                }
                            }
                        } catch (URISyntaxException | ActivityNotFoundException e) {
                            Logger.error("d", "Raised exception when launching a application of the credit card : " + e.getMessage(), e);
                        }
                        return true;
                    }
                    return true;
                } else if (url.startsWith("https://payco/oauth2.0/appCallback")) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");
                    String serviceExtra = uri.getQueryParameter("serviceExtra");
                    if (AppHelper.isBlank(serviceExtra)) {
                        serviceExtra = "";
                    }

                    if (AppHelper.isNotEmpty(code)) {
                        PaycoLoginAuthWebViewActivity authActivity = (PaycoLoginAuthWebViewActivity) activity;
                        String trimmedCode = code.trim();
                        String trimmedExtra = serviceExtra.trim();
                        int loginType = authActivity.loginType;
                        int callbackType = authActivity.unsetValue;
                        // ActivityTask variant 1 is queued on the UI thread before the token
                        // request starts.
                        AppHelper.runOnUiThread(new ActivityTask(authActivity, 1));
                        // Takes the trimmed serviceExtra and the activity's unsetValue and
                        // loginType as they are at this point, along with the HTTP result.
                        TokenCallback callback = new TokenCallback(authActivity, trimmedExtra, callbackType, loginType);

                        // 토큰 발급 요청
                        ApiRequest tokenRequest = new ApiRequest("POST");
                        // POST to the oauth2.0/token path with grant_type, client id, client
                        // secret, id_yn=Y and the trimmed code. prepare() is called on the manager
                        // before its config's clientSecret is read.
                        tokenRequest.path = PaycoIdApi.buildPath("oauth2.0", "token");
                        tokenRequest.addParam("grant_type", "authorization_code");
                        tokenRequest.addParam("client_id", CommonUtil.getClientId());
                        PaycoIdManager loginConfig = PaycoIdManager.getInstance();
                        loginConfig.prepare();
                        tokenRequest.addParam("client_secret", loginConfig.config.clientSecret);
                        tokenRequest.addParam("id_yn", "Y");
                        tokenRequest.addParam("code", trimmedCode);
                        ApiRequest builtRequest = tokenRequest.build();
                        PaycoIdApi apiHost = PaycoIdApi.getInstance();
                        String baseUrl = new Uri.Builder().scheme("https").authority(apiHost.getAuthority()).build().toString();
                        new HttpClient(baseUrl).execute(builtRequest, new ResponseParser(0), callback);
                    } else {
                        // Without a code, the activity finishes with a null result and its current
                        // loginType.
                        Logger.warn("PaycoLoginAuthWebViewActivity", "AuthWebView response code not found:" + "url=" + url);
                        ((PaycoLoginAuthWebViewActivity) activity).finishWithResult(null, ((PaycoLoginAuthWebViewActivity) activity).loginType);
                    }
                    return true;
                } else if (url.startsWith("https://payco/agreement/appCallback")) {
                    // Agreement callback: a non-empty serviceExtra overwrites the one stored in
                    // provisionTokenInfo, which is then returned as the activity result under code
                    // StringUtil.resultCodeOf(4) before the activity finishes.
                    Uri uri = Uri.parse(url);
                    String serviceExtra = uri.getQueryParameter("serviceExtra");

                    if (AppHelper.isNotEmpty(serviceExtra)) {
                        ((PaycoLoginAuthWebViewActivity) activity).provisionTokenInfo.serviceExtra = serviceExtra;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("provisionTokenInfo", ((PaycoLoginAuthWebViewActivity) activity).provisionTokenInfo);
                    ((PaycoLoginAuthWebViewActivity) activity).setResult(StringUtil.resultCodeOf(4), intent);
                    ((PaycoLoginAuthWebViewActivity) activity).finish();
                    return true;
                } else if (url.startsWith(ApiConstants.phoneNumberSchemeUrl) || url.startsWith(ApiConstants.smsAuthSchemeUrl)) {
                    Uri uri = Uri.parse(url);
                    // For the phone-number method, the callback name is stored in
                    // javascriptCallback. The number is filled only if READ_PHONE_STATE is already
                    // granted to this process; nothing is requested here.
                    if (uri.getHost().equals(ApiConstants.getPhoneNumberMethod)) {
                        ((PaycoLoginAuthWebViewActivity) activity).javascriptCallback = uri.getQueryParameter(ApiConstants.callbackParam);
                        int result = ((PaycoLoginAuthWebViewActivity) activity).checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid());
                        if (result == PERMISSION_GRANTED) {
                            ((PaycoLoginAuthWebViewActivity) activity).fillPhoneNumber();
                        }
                    } else if (uri.getHost().equals(ApiConstants.getPaycoSmsAuthInfoMethod)) {
                        uri.getQueryParameter(ApiConstants.callbackParam);
                    }
                    return true;
                }
                // Any other URL is loaded explicitly and reported as handled.
                view.loadUrl(url);
                return true;
            }
        }
    }

    @Override
    public final void onPageStarted (WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 0: {
                super.onPageStarted(view, url, favicon);
                break;
            }
            default: {
                super.onPageStarted(view, url, favicon);
                // Permissions are requested at most once per activity, because permissionRequested
                // is set after the first request and blocks this whole block afterwards.
                if (view != null && url != null && !((PaycoLoginAuthWebViewActivity) activity).permissionRequested) {
                    PermissionRequest request = null;
                    // Order matters: the certify page asks only RECEIVE_SMS for a JOIN action; for
                    // any other action it falls through to the later branch asking
                    // READ_PHONE_STATE and RECEIVE_SMS.
                    if (matchesPath(url, "/certificate/mobile/certify.nhn") && ((PaycoLoginAuthWebViewActivity) activity).authActionType == AuthActionType.JOIN) {
                        request = new PermissionRequest(172240898, new String[]{Manifest.permission.RECEIVE_SMS});
                    } else if (matchesPath(url, "/joinMobileIdForPay.nhn")) {
                        request = new PermissionRequest(172240897, new String[]{Manifest.permission.READ_PHONE_STATE});
                    } else if (matchesPath(url, "/certificate/mobile/certify.nhn")
                            || matchesPath(url, "/joinMobile.nhn")
                            || matchesPath(url, "/phoneOwnerFindPwd.nhn")
                            || matchesPath(url, "/certificate/phoneOwner/certifyPreprocess.nhn")) {
                        request = new PermissionRequest(172240899, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS});
                    }

                    // Runtime permission requests exist from Android M (API 23); on older versions
                    // nothing is requested.
                    if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 권한 허용 체크
                        for (String permission : (String[]) request.permissions) {
                            // The first permission not granted triggers one request for the
                            // request's full list, including any already granted, and the method
                            // then returns.
                            if (((PaycoLoginAuthWebViewActivity) activity).checkPermission(permission, Process.myPid(), Process.myUid()) != PERMISSION_GRANTED) {  // 허용 안된 권한 있으면 뛰운다

                                // 권한 확인
                                PermissionCompat.requestPermissions(request.requestCode, ((PaycoLoginAuthWebViewActivity) activity), (String[]) request.permissions);
                                ((PaycoLoginAuthWebViewActivity) activity).permissionRequested = true;
                                return;

                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onPageFinished (WebView view, String url) {
        switch (mode) {
            case 0: {
                super.onPageFinished(view, url);
                break;
            }

            default: {
                super.onPageFinished(view, url);
                // A page loaded with isBackButton=false, compared after trimming and ignoring
                // case, clears the back history so the user cannot go back past it. A parse
                // failure is logged and leaves history untouched.
                String isBackButton = null;
                try {
                    Uri parsedUri = Uri.parse(url);
                    isBackButton = parsedUri.getQueryParameter("isBackButton");
                } catch (Exception e) {
                    Logger.error("PaycoLoginAuthWebViewActivity", e.getMessage() + "|| Error URL=" + url, e);
                }

                if (isBackButton != null && isBackButton.trim().equalsIgnoreCase("false")) {
                    view.clearHistory();
                }

                // 메뉴명을 완료후 처리
                if (AppHelper.isNotEmpty(view.getTitle())) {
                    PaycoLoginAuthWebViewActivity.updateTitle(((PaycoLoginAuthWebViewActivity) activity), view.getTitle());
                }
                break;
            }
        }
    }

    @Override
    public final void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
        switch (mode) {
            // Only mode 1 shows the error dialog, and it expects a PaycoLoginAuthWebViewActivity
            // host; every other mode runs just the default handler.
            case 1: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                PaycoLoginAuthWebViewActivity.showErrorDialog(((PaycoLoginAuthWebViewActivity) activity));
                break;
            }

            default: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
            }
        }
    }

    public static boolean matchesPath(String url, String path) {
        Uri uri = Uri.parse(url);
        return path.equals(uri.getEncodedPath());
    }
}
