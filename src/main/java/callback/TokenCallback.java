/*
 * Ends the web login with the ID server's token reply. A reply holding an access token is saved to
 * OAuthSessionManager, the service extra is kept in the session and the default preference store,
 * and the login activity finishes with successCode. A reply without one, or a failed call,
 * finishes it with failCode and no data.
 */
package callback;

import android.content.Intent;

import auth.OAuthSessionManager;

import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

import http.ApiCallback;

import http.ApiResult;

import org.json.JSONObject;

import prefs.PreferenceStores;

/**
 * Answer of the web login's code exchange: the tokens go to the session and the login page closes with
 * successCode and the refresh token, or with failCode.
 */
public final class TokenCallback implements ApiCallback {
    public final PaycoLoginAuthWebViewActivity activity;

    public final String serviceExtra;

    public final int successCode;

    public final int failCode;

    public TokenCallback(PaycoLoginAuthWebViewActivity activity, String serviceExtra, int successCode, int failCode) {
        this.activity = activity;
        this.serviceExtra = serviceExtra;
        this.successCode = successCode;
        this.failCode = failCode;
    }

    @Override
    public void onSuccess(ApiResult apiResult) {
        JSONObject json = (JSONObject) apiResult.data;
        // Only the key's presence decides success, so an empty access_token value still counts as
        // a login.
        if (!json.has("access_token")) {
            activity.finishWithResult(null, failCode);
            return;
        }
        // optString turns a missing id into an empty string rather than null.
        OAuthSessionManager.saveTokens(System.currentTimeMillis(), json.optString("access_token"), json.optString("id"));
        OAuthSessionManager.extraInfo = serviceExtra;
        PreferenceStores.getDefault().put(serviceExtra, "extra_info");
        // A reply without refresh_token still succeeds, passing an empty string in the extra.
        activity.finishWithResult(new Intent().putExtra("refresh_token", json.optString("refresh_token")), successCode);
    }

    @Override
    public void onFailure(Exception e) {
        activity.finishWithResult(null, failCode);
    }
}
