/*
 * Opens an external identity service's pages for sign-up, ID and password recovery, password and
 * phone changes, login, SNS sign-up and e-receipts, chosen by the "type" extra. Types 1 to 3, 6
 * and 7 build their path and query directly in onReady and load at once. Types 4, 5, 8, 9 and 10
 * first request a ticket or token through ApiClient. That result comes back to
 * handleTokenResponse, which picks the page and passes the token on. loadPayUrl configures the
 * WebView and loads the page in one of three ways: as a plain address, with a bearer header, or on
 * the service host with fixed query flags.
 */
package com.fenlemex.dootamall.webview;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenlemex.dootamall.R;

import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;
import api.AuthTypes;

import api.ApiRequestHelper;

import util.AppUtils;

import app.base.BaseActivity;

import util.CommonUtil;

import request.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.webclient.PaycoWebViewClient;
import app.webclient.WebChromeClientImpl;

/**
 * 페이코 인증 웹뷰
 */
public class PaycoWebViewActivity extends BaseActivity {

    public WebView webview;
    /**
     * Selects the flow; set from the "type" extra with 1 (sign-up) as the default.
     */
    public int authType;
    /**
     * url is the address given for SNS sign-up; orderNo is used only by the e-receipt token
     * request.
     */
    public String url, orderNo;
    public boolean defaultEnabled = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payco_webview);

        // intent
        Intent i = getIntent();
        authType = i.getIntExtra("type", 1);
        url = i.getStringExtra("url");
        orderNo = i.getStringExtra("orderNo");

        // widget
        webview = (WebView) findViewById(R.id.wv_webview);

        init(this, getTitleForType(), false);
    }

    @Override
    public final void onReady() {
        // This local url shadows the field, so case 7 reads the field through this.url.
        String url = "", auth = ""; // 페이지 url , 파라미터(auth)

        switch (authType) {
            case 1: // 회원가입
                url = "/join";
                String param = "https://www.shop.example/manage/complete"; // 콜백 URL

                // Encoding turns the callback address into a single query value, so its own colon
                // and slashes do not break the outer query.
                param = CommonUtil.urlEncode(param);
                auth = "callbackUrl=" + param;
                break;
            case 2: // 아이디찾기
                url = "/find-id";
                String param2 = "https://www.shop.example/manage/complete"; // 콜백 URL

                param2 = CommonUtil.urlEncode(param2);
                auth = "callbackUrl=" + param2;
                break;
            case 3: // 비밀번호찾기
                url = "/reset-password";
                String param3 = "https://www.shop.example/manage/complete"; // 콜백 URL

                param3 = CommonUtil.urlEncode(param3);
                auth = "callbackUrl=" + param3;
                break;
            case 4: // 비밀번호 변경
            case 5: // 휴대폰번호 변경
            case 8: // 비밀번호 확인
            case 9: // 전자영수증
            case 10: // 비밀번호 확인2
                // These types load nothing here; their page loads only once the token response
                // arrives.
                try {
                    launchPaycoAuth();
                } catch (JSONException e) {
                    // JSON 오류 시 로딩하지 않음
                }
                break;
            case 6: // 결제 로그인

                String loginExtraJson = "";
                JSONObject object = null;
                try {
                    object = new JSONObject();
                    object.put("viewAutoLogin", false); // 자동로그인 노출 여부 지정
                    loginExtraJson = object.toString();

                    // URL-safe Base64 with no padding and no line wrap keeps the encoded JSON
                    // usable as a query value without further escaping.
                    byte[] base64param = Base64.encode(loginExtraJson.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    String base64Str = new String(base64param);
                    String param4 = "redirect_uri=" + CommonUtil.urlEncode("https://www.shop.example/manage/complete")
                            + "&state=dtLogin"
                            + "&loginExtraJson=" + base64Str;
                    auth = param4; // 로그인 파라미터를 auth 로 전달
                } catch(JSONException e) {
                    // JSON 오류 시 파라미터 없이 로딩
                }
                // The path is set outside the try, so on a JSON error the login page still loads,
                // with an empty auth.
                url = "/oauth2/authorize";

                break;
            case 7: // SNS가입 (url 지정)
                url = this.url;
                break;
        }

        // An empty url covers the token-based types and any unknown type, so nothing is loaded for
        // them here.
        if(url.length() > 0) // url 이 있을 경우만 로딩 ( 요청시 auth 가 있을수도 있다.)
            loadPayUrl(url, auth);
    }

    /**
     * 인증구분 이름 가져오기
     * @return
     */
    public final String getTitleForType() {
        String ret = null;

        // An unknown type returns null.
        switch (authType) {
            case 1: // 회원가입
                ret = getString(R.string.title_register);
                break;
            case 2: // 아이디찾기
                ret = getString(R.string.title_search_id);
                break;
            case 3: // 비밀번호찾기
                ret = getString(R.string.title_search_pwd);
                break;
            case 4: // 비밀번호변경
                ret = getString(R.string.title_edit_pwd);
                break;
            case 5: // 휴대폰번호변경
                ret = getString(R.string.title_edit_phone);
                break;
            case 6: // 로그인
                ret = getString(R.string.title_login);
                break;
            case 7: // SNS 회원가입
                ret = getString(R.string.title_sns_register);
                break;
            case 8: // 비밀번호 확인
            case 10: // 비밀번호 확인2
                ret = getString(R.string.title_confirm_pwd);
                break;
            case 9: // 전자영수증 url
                ret = getString(R.string.menu_receipt);
                break;
        }

        return ret;
    }

    /**
     * api 에서 토큰받음
     * @param result
     */
    @Override
    public final void handleTokenResponse(ApiResult result) {
        // The base class handles the result first; this override then picks the page to load.
        super.handleTokenResponse(result);

        String token=null, url=null;

        // The three ticket types differ only in the page path. The ticket is prefixed with
        // "ticket=" so that it becomes the query string appended by loadPayUrl.
        if (result.type == AuthTypes.CHANGE_PASSWORD) { // 비밀번호 변경
            token = "ticket=" + ApiRequestHelper.getTicket(result);
            url = "/change-password";
        } else if (result.type == AuthTypes.CHANGE_PHONE) { // 휴대폰 번호 변경
            token = "ticket=" + ApiRequestHelper.getTicket(result);
            url = "/change-cellphone-number";
        } else if(result.type == AuthTypes.CONFIRM_PASSWORD) { // 비밀번호 확인
            token = "ticket=" + ApiRequestHelper.getTicket(result);
            url = "/confirm-password";
        } else if (result.type == ApiCategory.RECEIPT_TOKEN) { // 전자영수증

            // 결과값 파싱
            String strRet = new ApiRequestHelper(7, 0).getResponseBody(context, result);
            JSONObject json = null;

            if (strRet != null) {

                // 토큰
                try {
                    json = new JSONObject(strRet);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String ticket = null;

                if(json != null && json.has("token")) {
                    try {
                        ticket = json.getString(("token"));
                    } catch(JSONException e) {
                        // 토큰 없음
                    }
                }

                token = ticket;
            }

            // The receipt page uses an absolute address because loadPayUrl sends type 9 with a
            // bearer header and does not add the service host.
            url = "https://app-membership.payco.com/membership/receipt.nhn";
        }

        // Result types not handled above leave url null and load nothing.
        if(url != null)
            loadPayUrl(url, token);
    }

    /**
     * API 호출하여 토큰받기
     */
    public final void launchPaycoAuth() throws JSONException {
        String callbackUrl = "https://www.shop.example/manage/complete";

        // RequestParams.put takes the value first and the parameter name second, in every call
        // below.
        RequestParams rp = null;
        switch (authType) {
            case 4: // 비밀번호 변경
                rp = new RequestParams(AuthTypes.CHANGE_PASSWORD);
                ApiRequestHelper.addAuthParams(rp, true);
                rp.put(callbackUrl, "callbackUrl");
                // The request runs asynchronously with this activity as the listener, and its
                // result reaches handleTokenResponse.
                ApiClient.request(context, rp, this);
                break;
            case 5: // 휴대폰번호 변경
                rp = new RequestParams(AuthTypes.CHANGE_PHONE);
                ApiRequestHelper.addAuthParams(rp, true);
                rp.put(callbackUrl, "callbackUrl");
                rp.put("N", "popupYn");
                ApiClient.request(context, rp, this);
                break;
            case 8: // 비밀번호 확인
            case 10: // 비밀번호 확인2
                rp = new RequestParams(AuthTypes.CONFIRM_PASSWORD);
                ApiRequestHelper.addAuthParams(rp, true);
                rp.put(callbackUrl, "callbackUrl");
                ApiClient.request(context, rp, this);
                break;
            case 9: // 전자영수증
                // The e-receipt request sends the company code, the stored member number and this
                // order number.
                String orderNo = this.orderNo;
                rp = new RequestParams(ApiCategory.RECEIPT_TOKEN);
                rp.put("COMPANY_CODE_PLACEHOLDER", "companyCode");
                rp.put(AppUtils.getPrefString("pref_payco_member_no"), "memberNo");
                rp.put(orderNo, "orderNo");
                ApiClient.request(context, rp, this);
                break;
        }

    }

    /**
     * 페이코 인증 페이지 로딩
     * @param url : 파라미터 제외하고, 기본URL
     * @param auth : 토큰 또는 파라미터
     */
    public final void loadPayUrl(String url, String auth) {
        // The WebView settings and clients are applied again on every call, so each of the three
        // load paths gets the same setup.
        WebSettings ws = webview.getSettings();
        ws.setJavaScriptEnabled(true); // 자바스크립트 사용
        webview.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); // for debugging (debuggable builds only)
        webview.setVerticalScrollBarEnabled(true); //스크롤바 표시
        webview.setWebChromeClient(new WebChromeClientImpl(this, 1));
        webview.setWebViewClient(new PaycoWebViewClient(this));

        // The progress indicator is shown before the page load starts.
        showProgress(context);

        if(authType == 7) { // SNS가입 - url 로그인처리 대신 일반 url 로드
            webview.loadUrl(url);
        } else if(authType == 9) { // 전자영수증
            Map<String, String> headers = new HashMap<>();
            // The token is sent as a Bearer Authorization header instead of being placed in the
            // query string.
            headers.put("Authorization", "Bearer "+auth); // 인증헤더 삽입

            webview.loadUrl(url, headers);
        } else {
            // payco 호출
            url = "https://id.shop.example" + url + "?" + auth +
                    "&appYn=Y" +
                    "&logoYn=N" +
                    "&titleYn=N";

            webview.loadUrl(url);
        }
    }
}
