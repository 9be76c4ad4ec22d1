/*
 * Runs the login screen, where the user signs in through a web login page, Kakao, Naver or Payco,
 * and then walks a chain of server calls to finish signing in. onClick starts the chosen login and
 * records loginType, and onActivityResult sends returned results to a Payco token request (request
 * code 2001), to the Payco session manager (when loginType is 3) or to the base class. Each server
 * reply arrives in handleTokenResponse, which issues the next request: user info leads to a token
 * request, the token leads to device registration, and device registration leads to a push token
 * request or straight to goToMain. onCreate first clears the login flag and the stored Payco
 * tokens, so each run starts logged out.
 */
package com.fenlemex.dootamall.intro;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import app.base.BaseActivity;
import auth.AuthActionType;
import auth.LoginSessionManager;

import com.kakao.sdk.auth.KakaoLoginRequest;
import com.kakao.sdk.auth.KakaoTalkHelper;
import com.kakao.sdk.auth.PkceUtils;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.main.MainActivity;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;
import com.kakao.sdk.common.model.ApplicationInfo;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.nhn.android.naverlogin.OAuthLogin;
import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

import util.AppUtils;

import api.ApiRequestHelper;

import helpers.AppHelper;

import com.kakao.sdk.common.util.ExceptionLogger;

import logging.Logger;

import callback.ResultCallback;

import request.RequestParams;

import com.kakao.sdk.auth.TalkLoginIntentFactory;

import com.kakao.sdk.user.KakaoLoginCallback;
import com.kakao.sdk.user.UserApiClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import java.nio.charset.StandardCharsets;

import net.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

import text.StringUtil;

import util.CommonUtil;

import kotlin.Lazy;

import analytics.Analytics;

import listener.KakaoLoginListener;
import listener.OAuthHandler;

import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;
import api.AuthTypes;

import payco.PaycoIdManager;

public class LoginActivity extends BaseActivity {

    /**
     * Naver OAuth client, initialised in onCreate with the client id, secret and app name strings;
     * the iv_naver click starts its login activity, which reports back to oauthHandler.
     */
    public OAuthLogin mOAuthLoginInstance;
    /**
     * Read from the launching intent's "moveType" extra: 1 opens the sign-up page as soon as
     * onCreate ends, and 2 makes goToMain finish back to the caller instead of opening
     * MainActivity.
     */
    public int moveType = 0;
    public int loginType = 0; // 1 : kakao, 2 : naver, 3 : payco

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // The login flag stays false until goToMain sets it, so an abandoned login leaves the user
        // marked as logged out.
        AppUtils.putBoolean("pref_login_status", false);

        String keyHash = null;
        // Stored Payco token values are cleared so that the later token request never starts with
        // values from an earlier session.
        AppUtils.putString("pref_payco_oauth_token", null);
        AppUtils.putString("pref_payco_access_token_no", null);
        AppUtils.putString("pref_payco_refresh_token_no", null);

        // All seven views share onClick, which branches on the view id; ids it does not know go to
        // BaseActivity.onClick.
        findViewById(R.id.iv_login).setOnClickListener(this);
        findViewById(R.id.tv_search_id).setOnClickListener(this);
        findViewById(R.id.tv_search_pwd).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.iv_payco).setOnClickListener(this);
        findViewById(R.id.iv_kakao).setOnClickListener(this);
        findViewById(R.id.iv_naver).setOnClickListener(this);

        try {

            // Builds a Base64 SHA-1 digest ("SHA" is the SHA-1 alias) of the app's signing
            // certificate; the loop stops after the first signature that digests, and it tries the
            // next one only if the algorithm is unavailable.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

            if (packageInfo != null) {
                for (Signature signature : packageInfo.signatures) {

                    try {
                        MessageDigest md = MessageDigest.getInstance("SHA");

                        md.update(signature.toByteArray());

                        keyHash = android.util.Base64.encodeToString(md.digest(), android.util.Base64.NO_WRAP);
                        break;
                    } catch (NoSuchAlgorithmException e) {
                        Log.w("getKeyHash", "Unable to get MessageDigest. signature=" + signature, e);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("getPackageInfo", "Unable to getPackageInfo");
        }
        Log.e("KeyHash", keyHash);


        // Must run before any iv_naver click, because onClick uses this instance without checking
        // it.
        mOAuthLoginInstance = OAuthLogin.getInstance();
        mOAuthLoginInstance.init(LoginActivity.this, getString(R.string.naver_client_id), getString(R.string.naver_client_secret),
                getString(R.string.app_name));


        init(this, false);

        moveType = getIntent().getIntExtra("moveType", 0);
        // performClick runs the tv_register branch of onClick, so a launch with moveType 1 opens
        // the sign-up web page straight away.
        if(moveType == 1) findViewById(R.id.tv_register).performClick();
    }

    @Override
    public final void handleTokenResponse(ApiResult apiResult) {
        super.handleTokenResponse(apiResult);

        // Any non-zero result code stops the chain here, except for the push token save (step 4);
        // the base class has already seen the response.
        if (!"0".equals(apiResult.code) && apiResult.type != ApiCategory.SAVE_PUSH) {
            return;
        }

        RequestType requestType = apiResult.type;

        // A successful user-info reply leads to a token request with auth params and scope
        // "MYINFO"; its reply comes back here as TOKEN.
        if (requestType == AuthTypes.MYINFO) {
            RequestParams tokenParams = new RequestParams(AuthTypes.TOKEN);
            ApiRequestHelper.addAuthParams(tokenParams, true);
            tokenParams.put("MYINFO", "scope");
            ApiClient.request(context, tokenParams, this);
        } else if (requestType == AuthTypes.PAYCO_LOGIN || requestType == AuthTypes.PAYCO_SEARCH_ID || requestType == AuthTypes.PAYCO_SEARCH_PWD) {
            String callbackUrl = null;

            if (ApiRequestHelper.isSuccess(apiResult) && apiResult.resultData != null) {
                try {
                    JSONObject jsonObject = new JSONObject(apiResult.resultData);
                    if (jsonObject.has("callbackUrl") && jsonObject.has("code")) {
                        AppUtils.putString("pref_payco_oauth_token", jsonObject.getString("code"));
                        callbackUrl = jsonObject.getString("callbackUrl");
                    }
                } catch (JSONException e) {
                    e.toString();
                }
            }

            // The early return has already filtered out every other code, so for these types the
            // code is "0" and only case 0 acts.
            switch (Integer.parseInt(apiResult.code)) {
                case 0:
                    // callbackUrl is null here when the body lacked the expected fields; nothing
                    // is opened then.
                    if (callbackUrl == null) {
                        break;
                    }
                    if (callbackUrl.startsWith(Analytics.getInstance().getRedirectUrl(context))) {

                        AppUtils.putString("pref_payco_access_token_no", null);
                        AppUtils.putString("pref_payco_refresh_token_no", null);
                        AppUtils.putString("pref_payco_token_expiry", null);

                        AppUtils.getPrefString("pref_payco_access_token_no");
                        AppUtils.getPrefString("pref_payco_refresh_token_no");

                        showProgress(context);
                        ApiRequestHelper.requestPaycoToken(context, this);

                    } else {

                        Intent intent = new Intent(this, PaycoWebViewActivity.class);
                        intent.putExtra("type", 7);
                        intent.putExtra("url", callbackUrl);
                        startActivityForResult(intent, 2002);
                    }

                    break;
            }
        } else if (requestType == AuthTypes.TOKEN) {
            // Saves the token, then sends device information as REGISTER_PUSH, and its reply
            // continues the chain below.
            ApiRequestHelper.saveTokenResult(apiResult);//토큰 저장
            RequestParams deviceParams = new RequestParams(ApiCategory.REGISTER_PUSH);
            ApiRequestHelper.addDeviceParams(deviceParams);
            ApiClient.request(context, deviceParams, this);//디바이스 정보 전송

        } else if (requestType == ApiCategory.REGISTER_PUSH) {
            new ApiRequestHelper(7, 0).registerPush(context, apiResult);


            // Without a stored push token there is nothing to save, so the flow ends here;
            // otherwise a push token request follows before goToMain.
            if (CommonUtil.isEmpty(AppUtils.getPrefString("pref_push_token"))) {
                goToMain();
            } else ApiRequestHelper.requestPushToken(this, this);
        } else if (requestType == ApiCategory.SAVE_PUSH) {
            // SAVE_PUSH is exempt from the early return, so a failed save still records false and
            // goes on to goToMain, and a push failure never blocks the login.
            new ApiRequestHelper(7, 0).savePushStatus(apiResult);
            if(apiResult.code.equals("0")){
                AppUtils.putBoolean("pref_is_push_token_saved", true);
            }else{
                AppUtils.putBoolean("pref_is_push_token_saved", false);
            }
            goToMain();
        }
    }

    /**
     * Ends every successful path: it dismisses the progress dialog and marks the user as
     * registered and logged in before leaving this screen.
     */
    public final void goToMain() {
        dismissProgress();
        AppUtils.putBoolean("pref_register_status", true); // 가입여부
        AppUtils.putBoolean("pref_login_status", true);

        // With moveType 2, memberInfoChanged is set and the activity simply finishes back to its
        // caller. Otherwise MainActivity is opened with CLEAR_TOP, so an instance already on the
        // back stack comes to the top and the activities above it are removed.
        if (moveType == 2) {
            AppUtils.memberInfoChanged = true;
            finish();
        } else {

            // 메인 화면으로 이동
            startActivity(
                    new Intent(context, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );

            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {

        // Reset on every click so that only the three social branches set a value; a result
        // arriving after another click then goes to the base class instead of the Payco session
        // manager.
        loginType = 0;
        if (view.getId() == R.id.tv_register) {

            // Sign-up, find-id and find-password open the web view with types 1, 2 and 3 and
            // expect no result; the iv_login branch uses type 6 with request code 2001, whose
            // "oauthCode" extra onActivityResult reads.
            Intent intent = new Intent(this, PaycoWebViewActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);

        } else if (view.getId() == R.id.tv_search_id) {

            Intent intent = new Intent(this, PaycoWebViewActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);

        } else if (view.getId() == R.id.tv_search_pwd) {

            Intent intent = new Intent(this, PaycoWebViewActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);

        } else if (view.getId() == R.id.iv_login) {
            Intent intent = new Intent(this, PaycoWebViewActivity.class);
            intent.putExtra("type", 6);
            startActivityForResult(intent, 2001);

        } else if (view.getId() == R.id.iv_kakao) {

            loginType = 1;

            Lazy<UserApiClient> kakaoSdkHolder = UserApiClient.instanceHolder;
            kakaoSdkHolder.getValue();
            Lazy<KakaoTalkHelper> talkHelperHolder = KakaoTalkHelper.instanceHolder;

            // With KakaoTalk installed, the app-to-app login intent is built here; otherwise
            // KakaoTalkHelper.startLogin handles the login with the same kind of callback.
            if (talkHelperHolder.getValue().isKakaoTalkInstalled(context)) {
                kakaoSdkHolder.getValue();
                KakaoLoginListener kakaoListener = new KakaoLoginListener(this, 0);
                String codeVerifier = PkceUtils.generateCodeVerifier();
                KakaoTalkHelper talkHelper = talkHelperHolder.getValue();
                KakaoLoginCallback loginCallback = new KakaoLoginCallback(kakaoListener, codeVerifier, 1);
                ApplicationInfo applicationInfo = talkHelper.applicationInfo;
                // If this second check fails, the callback receives a NotSupported ClientError
                // instead of an intent being started.
                if (!talkHelper.isKakaoTalkInstalled(context)) {
                    loginCallback.invoke(null, new ClientError(ClientErrorCause.NotSupported, "KakaoTalk not installed"));
                } else {
                    try {
                        String appKey = applicationInfo.getAppKey();
                        String redirectUri = applicationInfo.getRedirectUri();
                        String header = talkHelper.contextInfo.getHeader();
                        Bundle extras = new Bundle();
                        String approvalTypeValue = talkHelper.approvalType.getValue();
                        if (approvalTypeValue != null) {
                            extras.putString("approval_type", approvalTypeValue);
                        }
                        // PKCE: SHA-256 of the code verifier, URL-safe Base64 without padding
                        byte[] verifierBytes = codeVerifier.getBytes(StandardCharsets.UTF_8);
                        String codeChallenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifierBytes),
                                Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
                        // Only the challenge and its method are sent in the intent; the verifier
                        // itself stays in loginCallback for the later exchange, as PKCE requires.
                        extras.putString("code_challenge", codeChallenge);
                        extras.putString("code_challenge_method", "S256");
                        KakaoLoginRequest loginRequest = new KakaoLoginRequest();
                        loginRequest.callback = loginCallback;
                        context.startActivity(TalkLoginIntentFactory.createTalkLoginIntent(context, 10012, appKey, redirectUri, header, extras, loginRequest));
                    } catch (Throwable e) {
                        // Any failure while building or starting the intent is logged and passed
                        // to the same callback, so the listener has one error path.
                        ExceptionLogger.log(e);
                        loginCallback.invoke(null, e);
                    }
                }
            } else {
                kakaoSdkHolder.getValue();
                KakaoLoginListener kakaoListener = new KakaoLoginListener(this, 1);
                String codeVerifier = PkceUtils.generateCodeVerifier();
                KakaoTalkHelper.startLogin(talkHelperHolder.getValue(), this, null, null, null, null, null, null, null,
                        codeVerifier, new KakaoLoginCallback(kakaoListener, codeVerifier, 0), 13612);
            }

        } else if (view.getId() == R.id.iv_naver) {

            loginType = 2;
            mOAuthLoginInstance.startOauthLoginActivity(this, oauthHandler);

        } else if (view.getId() == R.id.iv_payco) {

            loginType = 3;
            // The callback and the static currentActivity are set on the session manager before
            // anything starts, so that handleActivityResult, reached from onActivityResult while
            // loginType is 3, can deliver the outcome.
            ResultCallback resultCallback = new ResultCallback(7, this);
            PaycoIdManager paycoIdManager = PaycoIdManager.getInstance();
            paycoIdManager.prepare();

            //sdk 초기화
            LoginSessionManager sessionManager = paycoIdManager.sessionManager;
            LoginSessionManager.currentActivity = this;
            sessionManager.callbackHolder.callback = resultCallback;

            try {
                // Any activity answering the AUTH_LOGIN action means the Payco app can handle
                // login.
                Iterator<ResolveInfo> iterator = getPackageManager()
                        .queryIntentActivities(new Intent("com.nhnent.payapp.action.AUTH_LOGIN"), PackageManager.GET_META_DATA).iterator();

                // If an activity answers, an explicit intent is sent to the Payco app's package
                // with this client's identifiers, and the method returns so the web fallback is
                // not also started.
                if (iterator.hasNext()) {
                    iterator.next();

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("serviceProviderCode", CommonUtil.getServiceProviderCode());
                    resultIntent.putExtra("clientId", CommonUtil.getClientId());
                    resultIntent.putExtra("clientPackageName", AppHelper.getPackageName());
                    paycoIdManager.prepare();
                    resultIntent.putExtra("appName", paycoIdManager.config.appName);
                    resultIntent.putExtra("paycoLoginSdkVersion", "1.5.2");
                    resultIntent.putExtra("langCode", StringUtil.getUserLocale(CommonUtil.getLocale()));
                    paycoIdManager.prepare();
                    resultIntent.putExtra("paycoLoginEnvType", StringUtil.phaseName(paycoIdManager.config.envType));

                    resultIntent.setPackage("com.nhnent.payapp");
                    resultIntent.setAction("com.nhnent.payapp.action.AUTH_LOGIN");
                    // An existing instance is brought forward instead of stacking a new one.
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    startActivityForResult(resultIntent, StringUtil.requestCodeOf(5));
                    return;
                }
            } catch (Exception e) {
                // If the query or the launch throws, the error is only logged and control falls
                // through to the web login below.
                Logger.error("g", e.getMessage(), e);
            }
            // Fallback web login for when no app handles the action, started for result under
            // request code requestCodeOf(1).
            Intent webIntent = new Intent(this, PaycoLoginAuthWebViewActivity.class);
            webIntent.putExtra("authActionType", AuthActionType.LOGIN);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(webIntent, StringUtil.requestCodeOf(1));

        } else super.onClick(view);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    final String stringExtra = bundle.get(key) != null ? bundle.get(key).toString() : "NULL";
                }
            }
        }

        // Request code 2001 comes from the iv_login web view; a result without "oauthCode" does
        // nothing, and one with it stores the code and requests a Payco token.
        if (requestCode == 2001) {

            if (data != null && data.hasExtra("oauthCode")) {
                AppUtils.putString("pref_payco_oauth_token", data.getStringExtra("oauthCode"));

                showProgress(context);
                ApiRequestHelper.requestPaycoToken(context, this);
            }
        } else if (loginType == 3) {
            PaycoIdManager paycoIdManager = PaycoIdManager.getInstance();
            try {
                paycoIdManager.sessionManager.handleActivityResult(this, requestCode, resultCode, data);
            } catch (Exception e) {
                Logger.error("a", "PaycoIdManager onActivityResult() error:" + e.getMessage(), e);
            }
        } else super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handler for Naver login results, created when the activity is constructed and passed to
     * startOauthLoginActivity in onClick.
     */
    public final OAuthHandler oauthHandler = new OAuthHandler(this);
}
