package callback;

import api.ApiClient;
import api.ApiRequestHelper;
import api.AuthTypes;

import auth.OAuthSessionManager;

import com.fenlemex.dootamall.intro.LoginActivity;

import request.RequestParams;

import util.AppUtils;

/**
 * The login SDK's listener for LoginActivity (kind 7): a PAYCO login that succeeded goes on with the app's
 * login chain (MYINFO with the PAYCO access token, then the token and push registration).
 */
public final class ResultCallback {
    public final LoginActivity activity;

    /**
     * kind is not kept; every instance behaves the same.
     */
    public ResultCallback(int kind, LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The PAYCO access token goes into the prefs before MYINFO is sent, and the activity is the
     * listener that gets the MYINFO answer.
     */
    public void onLoginSuccess() {
        AppUtils.putString("pref_payco_access_token_no", OAuthSessionManager.accessToken);
        RequestParams params = new RequestParams(AuthTypes.MYINFO);
        ApiRequestHelper.addAuthParams(params, true);
        ApiClient.request(activity.context, params, activity);
    }
}
