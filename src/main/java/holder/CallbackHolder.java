package holder;

import auth.LoginSessionManager;

import http.ApiCallback;

import http.ApiResult;

import http.JsonResponse;

import model.ProvisionTokenInfo;

import org.json.JSONObject;

import prefs.UserPreferences;

/**
 * Holds the login listener of the session manager (callback); built with a provision token it is the answer
 * of the third-party option asked for before the agreed login's token is fetched.
 */
public final class CallbackHolder implements ApiCallback {
    public Object callback;

    public LoginSessionManager manager;

    public ProvisionTokenInfo provisionTokenInfo;

    public UserPreferences settings;

    /**
     * The empty constructor leaves manager and settings null, while onSuccess and onFailure need
     * the three-argument constructor.
     */
    public CallbackHolder() {
    }

    public CallbackHolder(LoginSessionManager manager, ProvisionTokenInfo provisionTokenInfo, UserPreferences settings) {
        this.manager = manager;
        this.provisionTokenInfo = provisionTokenInfo;
        this.settings = settings;
    }

    @Override
    public void onSuccess(ApiResult apiResult) {
        String yn = new JsonResponse((JSONObject) apiResult.data).getYn();
        // Only an exact Y or N goes on; a missing or other value ends the login with a null
        // result.
        if ("Y".equals(yn) || "N".equals(yn)) {
            // The option is saved before the token fetch, which also gets it as a boolean.
            settings.setThirdPartyYn("Y".equals(yn));
            manager.fetchProvisionToken(provisionTokenInfo, "Y".equals(yn));
        } else {
            manager.postResult(null, false);
        }
    }

    @Override
    public void onFailure(Exception e) {
        manager.postResult(null, false);
    }
}
