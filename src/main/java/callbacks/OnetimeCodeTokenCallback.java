/*
 * Ends a one-time code exchange by handing its outcome to LoginSessionManager.postResult. With an
 * access token, the tokens are saved and the refresh token is posted. Otherwise null is posted.
 * Every path passes false as the second argument.
 */
package callbacks;

import auth.LoginSessionManager;
import auth.OAuthSessionManager;

import http.ApiCallback;

import http.ApiResult;

import org.json.JSONObject;

/**
 * Answer of a one-time code exchange: the tokens go to the session and the session manager gets the result.
 */
public final class OnetimeCodeTokenCallback implements ApiCallback {
    public final LoginSessionManager manager;

    public final String userId;

    public final String onetimeCode;

    public final boolean isSilentAuth;

    public OnetimeCodeTokenCallback(LoginSessionManager manager, String userId, String onetimeCode, boolean isSilentAuth) {
        this.manager = manager;
        this.userId = userId;
        this.onetimeCode = onetimeCode;
        this.isSilentAuth = isSilentAuth;
    }

    @Override
    public void onSuccess(ApiResult apiResult) {
        JSONObject json = (JSONObject) apiResult.data;
        if (!json.has("access_token")) {
            manager.postResult(null, false);
            return;
        }
        // When the reply carries no id, the userId given to the constructor is stored instead.
        OAuthSessionManager.saveTokens(System.currentTimeMillis(), json.optString("access_token"), json.optString("id", userId));
        manager.postResult(json.optString("refresh_token"), false);
    }

    @Override
    public void onFailure(Exception e) {
        manager.postResult(null, false);
    }
}
