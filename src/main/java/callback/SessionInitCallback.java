package callback;

import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

import http.ApiCallback;

import http.ApiResult;

import helpers.AppHelper;

import org.json.JSONObject;

import prefs.UserPreferences;

/**
 * Answer of the login info asked for before the web login starts: keeps its session token, then opens the page;
 * a failure shows the web error dialog.
 */
public final class SessionInitCallback implements ApiCallback {
    public final PaycoLoginAuthWebViewActivity activity;

    public final UserPreferences preferences;

    /**
     * kind is not kept.
     */
    public SessionInitCallback(PaycoLoginAuthWebViewActivity activity, UserPreferences preferences, int kind) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(ApiResult apiResult) {
        // An absent or empty token keeps the token already stored, and the page opens either way.
        String token = ((JSONObject) apiResult.data).optString("sessionToken");
        if (!AppHelper.isEmpty(token)) {
            preferences.setSessionToken(token);
        }
        activity.prepareUrl(activity.authActionType);
        activity.setupWebView();
    }

    @Override
    public void onFailure(Exception e) {
        // Any failure, whether network or parse, ends here, and the page never opens.
        PaycoLoginAuthWebViewActivity.showErrorDialog(activity);
    }
}
