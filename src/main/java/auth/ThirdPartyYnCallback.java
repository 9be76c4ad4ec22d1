/*
 * Handles the reply to the third-party check made before a one-time code is exchanged for a token.
 * The caller fills the public fields before the request completes. On a Y or N answer the setting
 * is stored first, and then sessionManager fetches the token with the same flag; every other
 * outcome posts a null, false result.
 */
package auth;

import http.ApiCallback;

import http.ApiResult;

import logging.Logger;

import http.JsonResponse;

import prefs.UserPreferences;

import org.json.JSONObject;

public final class ThirdPartyYnCallback implements ApiCallback {
    public LoginSessionManager sessionManager;
    public String onetimeCode;
    public String clientPackageName;
    public String userId;
    public String appName;
    public String clientId;
    public UserPreferences settings;

    @Override
    public final void onFailure(Exception e) {
        // A failed request only logs and reports null, false; nothing is written to settings.
        Logger.log("g", "MemberApi.getThirdPartyYn() API call not success:" + e.getMessage());
        this.sessionManager.postResult(null, false);
    }

    @Override
    public final void onSuccess(ApiResult apiResult) {
        try {
            if (apiResult.data == null) {
                Logger.log("g", "MemberApi.getThirdPartyYn() API data is null");
                this.sessionManager.postResult(null, false);
                return;
            }
            JsonResponse response = new JsonResponse((JSONObject) apiResult.data);
            // Any answer other than Y or N, including a missing one, is treated as a failure.
            if ("Y".equals(response.getYn())) {
                settings.setThirdPartyYn(true);
                this.sessionManager.fetchTokenByOnetimeCode(this.onetimeCode,
                        userId,
                        clientId,
                        clientPackageName, appName, true);
            } else if ("N".equals(response.getYn())) {
                settings.setThirdPartyYn(false);
                this.sessionManager.fetchTokenByOnetimeCode(this.onetimeCode, userId, clientId, clientPackageName, appName, false);
            } else {
                Logger.logFailure("g", (JSONObject) apiResult.data, "MemberApi.getThirdPartyYn() API call not success:");
                this.sessionManager.postResult(null, false);
            }
        } catch (Exception e) {
            // Exceptions from parsing are reported as a failure in the same way.
            Logger.logFailure("g", (JSONObject) apiResult.data, "MemberApi.getThirdPartyYn() API call not success:");
            this.sessionManager.postResult(null, false);
        }
    }
}
