/*
 * Hosts a web-based authorization flow inside a WebView. onCreate reads the requested action type
 * from the intent. With no stored session token it only asks the server for login info, handing
 * this activity to the callback. With a token it builds the target URL with prepareUrl and loads
 * it through setupWebView. While resumed it listens for SMS broadcasts, and when the phone-state
 * permission is granted it pushes the device number into the page through a stored JavaScript
 * function name. Static helpers show a load-error dialog and set the title bar text.
 */
package com.pridalio.android.paycologin.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.fenlemex.dootamall.R;
import com.pridalio.android.paycologin.widget.TitleMenuView;

import app.webclient.CommonWebViewClient;
import app.webclient.WebChromeClientImpl;

import auth.AuthActionType;
import auth.AuthBaseActivity;
import auth.AuthDialogClickListener;
import auth.ApiConstants;
import auth.OAuthSessionManager;

import api.PaycoIdApi;

import receiver.TabMoveReceiver;
import handler.TitleClickHandler;

import callback.SessionInitCallback;

import logging.Logger;

import checks.CoreUtils;

import model.ProvisionTokenInfo;

import prefs.UserPreferences;

import helpers.AppHelper;

import ui.JsDialogHolder;

import text.StringUtil;

import util.CommonUtil;

import payco.PaycoIdManager;

import java.util.Locale;

/**
 * State lives in public fields: url is written by prepareUrl and read by setupWebView, localeCode
 * feeds every locale-dependent lookup, and javascriptCallback must be set before fillPhoneNumber
 * can do anything.
 */
public class PaycoLoginAuthWebViewActivity extends AuthBaseActivity {
    private static final String TAG = "PaycoLoginAuthWebViewActivity";
    public static final int DEFAULT_VALUE = 0;
    public final int unsetValue = -1;
    public WebView webView = null;
    public String url = "";
    public AuthActionType authActionType = null;
    public ProvisionTokenInfo provisionTokenInfo = null;
    /**
     * Starts at 1 and is replaced in onCreate by CommonUtil.getLocale() before any URL or dialog
     * text is built.
     */
    public int localeCode = 1;

    public TitleMenuView titleMenuView;
    public JsDialogHolder jsDialog;
    /**
     * Cleared in onRequestPermissionsResult once a request code that matches this screen's pattern
     * comes back.
     */
    public boolean permissionRequested = false;
    /**
     * Name of the page function that receives the phone number; while it is null, fillPhoneNumber
     * only logs a warning.
     */
    public String javascriptCallback;

    /**
     * Set by prepareUrl from StringUtil.resultCodeOf with 2 for the login action and 3 for join;
     * the consent action leaves it at 0.
     */
    public int loginType = 0;

    /**
     * Created once per activity, registered in onResume and unregistered in onPause, so it only
     * receives broadcasts while the activity is in the foreground.
     */
    public final TabMoveReceiver smsReceiver = new TabMoveReceiver(7, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before any view setup because the title, error text and URL locale parameters all
        // depend on localeCode.
        localeCode = CommonUtil.getLocale();
        setContentView(R.layout.com_pridalio_android_paycologin_auth_webview);

        titleMenuView = findViewById(R.id.com_pridalio_android_paycologin_title_menu_view);
        titleMenuView.setTitleClickListener(new TitleClickHandler(this));

        Intent intent = getIntent();
        // This extra must be present, because prepareUrl calls ordinal() on it.
        authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");

        UserPreferences preferences = UserPreferences.getInstance();

        // On this branch nothing here calls prepareUrl or setupWebView, so webView stays null and
        // url stays empty when onCreate returns.
        if (preferences.getSessionToken() == null) {
            SessionInitCallback requestCallback = new SessionInitCallback(this, preferences, 24);

            PaycoIdApi.requestLoginInfo(
                    CommonUtil.getServiceProviderCode(), CommonUtil.getClientId(), requestCallback);
        } else {
            // Order matters: setupWebView loads this.url, which stays empty until prepareUrl fills
            // it.
            prepareUrl(this.authActionType);

            setupWebView();
        }
    }

    /**
     * JavaScript must stay enabled, because fillPhoneNumber talks to the page through a
     * javascript: URL loaded into this WebView.
     */
    public final void setupWebView() {
        this.webView = findViewById(R.id.com_pridalio_android_paycologin_auth_webview);

        this.webView.setWebViewClient(new CommonWebViewClient(this, 1));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        // The result is the WebView's default agent, then ';', then five fields joined by '|',
        // e.g. "<default>;<sdk tag>|<sdk version>|Android|<os version>|<model>".
        String userAgent = String.format("%1$s;%2$s|%3$s|%4$s|%5$s|%6$s",
                this.webView.getSettings().getUserAgentString(), "PAYCOLOGINSDK",
                "1.5.2", "Android",
                ApiConstants.osVersion, ApiConstants.deviceModel);
        this.webView.getSettings().setUserAgentString(userAgent);

        this.webView.setWebChromeClient(new WebChromeClientImpl(this, 3));

        Logger.debug(TAG, "open url : " + this.url);
        this.webView.loadUrl(this.url);
    }

    @Override
    public final void onBackPressed() {
        // Back steps through web history first. The activity closes only when the WebView cannot
        // go back, or when it was never set up because onCreate took the no-session branch.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Ordinal 0 builds the mobile login authorize URL, 1 builds the same request with viewType
     * app_join, and 2 builds a consent page URL from the provision token. Any other ordinal leaves
     * url unchanged. Because the switch uses ordinal(), reordering the enum's constants changes
     * which URL each action gets.
     */
    public final void prepareUrl(AuthActionType authActionType) {
        switch (authActionType.ordinal()) {
            case 0:
                String serviceProviderCode = CommonUtil.getServiceProviderCode();
                String clientId = CommonUtil.getClientId();
                String userLocale = StringUtil.getUserLocale(this.localeCode);
                // build().buildUpon() turns the finished URI back into a builder, so sdkVersion
                // can be appended after the environment check below.
                Uri.Builder loginBuilder = new Uri.Builder().scheme("https").
                        authority(PaycoIdApi.getInstance().getAuthority()).
                        appendPath("oauth2.0").appendPath("authorize").appendQueryParameter("serviceProviderCode", serviceProviderCode).
                        appendQueryParameter("response_type", "code").appendQueryParameter("titleYN", "N").
                        appendQueryParameter("viewType", "mobile_app").appendQueryParameter("client_id", clientId).
                        appendQueryParameter("redirect_uri", "https://payco/oauth2.0/appCallback").
                        appendQueryParameter("termsYN", "Y").appendQueryParameter("smsAuthInfoYn", "Y").
                        appendQueryParameter("userLocale", userLocale).
                        build().buildUpon();

                PaycoIdManager config = PaycoIdManager.getInstance();
                config.prepare();
                // envType 0 adds the -demo suffix to sdkVersion, 1 adds -alpha, and any other
                // value sends the bare version.
                int apiV = config.config.envType;
                switch (apiV) {     //sdkVersion=1.5.2 형식으로 붙음
                    case 0:
                        loginBuilder.appendQueryParameter("sdkVersion", "1.5.2-demo");
                        break;
                    case 1:
                        loginBuilder.appendQueryParameter("sdkVersion", "1.5.2-alpha");
                        break;
                    default:
                        loginBuilder.appendQueryParameter("sdkVersion", "1.5.2");
                }

                this.url = loginBuilder.build().toString();

                this.loginType = StringUtil.resultCodeOf(2);
                break;
            case 1:
                serviceProviderCode = CommonUtil.getServiceProviderCode();
                clientId = CommonUtil.getClientId();
                userLocale = StringUtil.getUserLocale(this.localeCode);
                Uri.Builder joinBuilder = new Uri.Builder().scheme("https").
                        authority(PaycoIdApi.getInstance().getAuthority()).
                        appendPath("oauth2.0").appendPath("authorize").appendQueryParameter("serviceProviderCode", serviceProviderCode).
                        appendQueryParameter("response_type", "code").appendQueryParameter("titleYN", "N").
                        appendQueryParameter("viewType", "app_join").appendQueryParameter("client_id", clientId).
                        appendQueryParameter("redirect_uri", "https://payco/oauth2.0/appCallback").
                        appendQueryParameter("termsYN", "Y").appendQueryParameter("smsAuthInfoYn", "Y").
                        appendQueryParameter("userLocale", userLocale);
                // Join always sends the plain sdkVersion, whatever the environment type.
                Uri.Builder joinUriBuilder = joinBuilder.build().buildUpon();
                joinUriBuilder.appendQueryParameter("sdkVersion", "1.5.2");

                this.url = joinUriBuilder.build().toString();

                this.loginType = StringUtil.resultCodeOf(3);

                break;
            case 2:
                // This action requires a ProvisionTokenInfo extra; without it, reading .token on
                // the next line throws a NullPointerException.
                this.provisionTokenInfo =
                        (ProvisionTokenInfo) getIntent().getSerializableExtra("provisionTokenInfo");
                String token = this.provisionTokenInfo.token;
                userLocale = StringUtil.getUserLocale(this.localeCode);

                String consentUrl;

                //fLag , 세션유무로 consent or register 결정
                if (UserPreferences.getInstance().getSessionToken() != null) {
                    // Both pages receive the same token, titleYN=N and userLocale; only the path
                    // differs.
                    consentUrl = new Uri.Builder().scheme("https").
                            authority(PaycoIdApi.getInstance().getAuthority()).
                            appendPath("viewServiceOffer.nhn").appendQueryParameter("token", token).
                            appendQueryParameter("titleYN", "N").appendQueryParameter("userLocale", userLocale).
                            build().toString();

                } else {
                    consentUrl = new Uri.Builder().scheme("https").
                            authority(PaycoIdApi.getInstance().getAuthority()).
                            appendPath("viewServiceProvision.nhn").appendQueryParameter("token", token).
                            appendQueryParameter("titleYN", "N").appendQueryParameter("userLocale", userLocale).
                            build().toString();
                }
                this.url = consentUrl;
                break;
        }
    }

    @Override
    public final void onPause() {
        // Unregistering before super.onPause pairs with the registration in onResume, so each
        // resume/pause cycle registers the receiver exactly once.
        unregisterReceiver(this.smsReceiver);

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered only while resumed, matching the unregister in onPause.
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // A pending JsResult is cancelled so the page's waiting alert or confirm call gets an
        // answer. Then any visible dialog is dismissed, and the holder is dropped so nothing
        // touches it after destruction.
        JsDialogHolder holder = this.jsDialog;
        if (holder != null) {
            JsResult jsResult = holder.jsResult;
            if (jsResult != null) {
                jsResult.cancel();
                holder.jsResult = null;
            }
            Dialog dialog = holder.dialog;
            if (dialog != null && dialog.isShowing()) {
                holder.dialog.dismiss();
            }
            holder.dialog = null;
            this.jsDialog = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is masked and compared with a fixed pattern. Codes that do not match
        // are ignored and leave permissionRequested set.
        if ((requestCode & 0xA443000) != 172240896) {
            return;
        }
        this.permissionRequested = false;
        if ((requestCode & 0xA443001) == 172240897) {//리퀘스트 기능은 전화번호 자동입력용
            // The phone number is filled only when READ_PHONE_STATE itself is granted.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals("android.permission.READ_PHONE_STATE")) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        fillPhoneNumber();
                    }
                }
            }
        }
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it shows the empty placeholder view
     * and a one-button dialog, choosing the network-unavailable text over the generic error text
     * when no network is available.
     */
    public static void showErrorDialog(PaycoLoginAuthWebViewActivity activity) {
        if (activity.isFinishing()) return;

        activity.findViewById(R.id.com_pridalio_android_paycologin_auth_webview_empty).setVisibility(View.VISIBLE);

        int errorMessage = R.string.com_pridalio_android_paycologin_webview_error_msg;
        if (!PaycoIdApi.isNetworkAvailable(activity)) {
            errorMessage = R.string.com_pridalio_android_paycologin_network_state_not_available;
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setMessage(
                CoreUtils.getString(activity, activity.localeCode, errorMessage));
        alertBuilder.setPositiveButton(CoreUtils.getString(activity, activity.localeCode, R.string.com_pridalio_android_paycologin_confirm),
                        new AuthDialogClickListener(activity)).create().show();
    }

    /**
     * If the trimmed page title equals the localized web-error string, the configured app name is
     * shown instead. title must be non-null, since trim() is called on it.
     */
    public static void updateTitle(PaycoLoginAuthWebViewActivity activity, String title) {
        if (CoreUtils.getString(
                activity, activity.localeCode, R.string.com_pridalio_android_paycologin_webview_error).equals(title.trim())) {
            PaycoIdManager config = PaycoIdManager.getInstance();
            config.prepare();
            activity.titleMenuView.setCenterTitle(config.config.appName);
        } else {
            activity.titleMenuView.setCenterTitle(title.trim());
        }
    }

    /**
     * Reads the network operator name and the line number in separate try blocks, so a failure in
     * either read just leaves that value empty. It then keeps the number only when both are
     * non-empty and passes it to the page in international form.
     */
    public final void fillPhoneNumber() {
        if (javascriptCallback == null) {
            Logger.warn(TAG, "Not found javascript callback for filling phone number");
            return;
        }
        String operatorName = "";
        try {
            OAuthSessionManager.getInstance();
            operatorName = ((TelephonyManager) OAuthSessionManager.context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        } catch (Exception e) {
            Logger.error("w", e.getMessage(), e);
        }

        String phoneNumber = "";
        try {
            OAuthSessionManager.getInstance();
            TelephonyManager telephonyManager = (TelephonyManager) OAuthSessionManager.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                phoneNumber = telephonyManager.getLine1Number();
            } else {
                phoneNumber = "";
            }
            if (AppHelper.isNotEmpty(phoneNumber)) {
                // Keeps only the last ten characters, e.g. "+821012345678" becomes "1012345678".
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
            }
        } catch (Exception e) {
            Logger.error("w", e.getMessage(), e);
        }

        // An empty operator name also discards the number, and then nothing is sent to the page.
        if (!(AppHelper.isNotEmpty(operatorName) && AppHelper.isNotEmpty(phoneNumber))) {
            phoneNumber = "";
        }
        if (AppHelper.isNotEmpty(phoneNumber)) {
            if (Locale.KOREA.equals(Locale.KOREA) || Locale.KOREA.equals(Locale.KOREAN)) {
                // Strips a leading 0 before adding the +82 prefix, e.g. "0101234567" becomes
                // "101234567" and then "+82101234567".
                if (phoneNumber.startsWith("0")) {
                    phoneNumber = phoneNumber.substring(1);
                }
                phoneNumber = String.format("+%d%s", 82, phoneNumber);
            }
            // Builds the callback's argument list, quoting string values
            Object[] args = {"0", phoneNumber};
            StringBuilder arguments = new StringBuilder("");
            for (int i = 0; i < 2; i++) {
                if (i >= 1) {
                    arguments.append(",");
                }
                Object arg = args[i];
                arguments.append(arg instanceof String ? String.format("\"%s\"", arg) : arg.toString());
            }
            // With javascriptCallback "cb" and number "+82101234567", this loads
            // javascript:cb("0","+82101234567");
            this.webView.loadUrl(String.format("javascript:%s(%s);", this.javascriptCallback,
                    arguments.toString()));
        }
    }
}
