package api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.fenlemex.dootamall.R;

import http.ApiCallback;

import http.HttpClient;

import parser.ResponseParser;

import payco.PaycoIdManager;

import request.ApiRequest;

import util.CommonUtil;

/**
 * The login SDK's ID server: its address and the calls the SDK makes to it (form POSTs answered with JSON).
 */
public final class PaycoIdApi {
    /**
     * The ID server's base URL; null means the string resource payco_id_base_url. A run or test may set it.
     */
    public static String baseUrl;

    private static final PaycoIdApi instance = new PaycoIdApi();

    public static PaycoIdApi getInstance() {
        return instance;
    }

    public static String getBaseUrl() {
        // Read on every call, so setting baseUrl affects later requests only.
        return baseUrl != null ? baseUrl : CommonUtil.getAppContext().getString(R.string.payco_id_base_url);
    }

    public String getAuthority() {
        // Host and port as they appear in the URL, still encoded.
        return Uri.parse(getBaseUrl()).getEncodedAuthority();
    }

    public static String buildPath(String... segments) {
        // Segments are joined with "/" but not encoded and get no leading slash, e.g. ("api",
        // "loginInfo") gives "api/loginInfo".
        return TextUtils.join("/", segments);
    }

    /**
     * The login info of the service; its session token decides the web login's start.
     */
    public static void requestLoginInfo(String serviceProviderCode, String clientId, ApiCallback callback) {
        ApiRequest request = new ApiRequest("POST");
        request.path = buildPath("api", "loginInfo");
        request.addParam("serviceProviderCode", serviceProviderCode);
        request.addParam("client_id", clientId);
        new HttpClient(getBaseUrl()).execute(request.build(), new ResponseParser(0), callback);
    }

    /**
     * The third-party (silent auth) option of the client: {"thirdPartyYn":"Y"|"N"}.
     */
    public static void requestAuthOption(Context context, String clientId, ApiCallback callback) {
        ApiRequest request = new ApiRequest("POST");
        request.path = buildPath("api", "thirdPartyYn");
        request.addParam("client_id", clientId);
        new HttpClient(getBaseUrl()).execute(request.build(), new ResponseParser(0), callback);
    }

    /**
     * Exchanges a one-time code (from the PAYCO app or the agreement page) for the member's tokens.
     */
    public static void getTokenByOnetimeCode(Context context, String clientId, String code, boolean isSilentAuth, ApiCallback callback) {
        PaycoIdManager manager = PaycoIdManager.getInstance();
        // prepare() runs before manager.config is read below, and the client secret comes from
        // that config.
        manager.prepare();
        ApiRequest request = new ApiRequest("POST");
        request.path = buildPath("oauth2.0", "token");
        request.addParam("grant_type", "onetime_code");
        request.addParam("client_id", clientId);
        request.addParam("client_secret", manager.config.clientSecret);
        request.addParam("id_yn", "Y");
        // The silent-auth flag goes as "Y" or "N"; other values are never sent.
        request.addParam("silent_auth_yn", isSilentAuth ? "Y" : "N");
        request.addParam("code", code);
        new HttpClient(getBaseUrl()).execute(request.build(), new ResponseParser(0), callback);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False when there is no active network. A connected network without internet access still
        // counts as available.
        return info != null && info.isConnected();
    }
}
