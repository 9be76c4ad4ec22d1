package android.support.v4.media;

import d8.ApiCallback;

import f0.ApiResult;

import logging.Logger;

import j8.JsonResponse;

import prefs.UserPreferences;

import org.json.JSONObject;

import auth.LoginSessionManager;

/**
 * Handles the third-party Y/N lookup. The fields must be set before the call, because both
 * outcomes pass them on to the session manager.
 */
public final class ThirdPartyYnCallback implements ApiCallback {
    public Object callback;
    public String thirdPartyId;
    public Comparable gender;
    public CharSequence name;
    public Comparable mobile;
    public Object birthDate;
    public Object userSettings;

    @Override
    public final void onFailure(Exception e) {
        // Any failed call ends the flow with a null result and false.
        Logger.log("g", "MemberApi.getThirdPartyYn() API call not success:" + e.getMessage());
        ((LoginSessionManager) ((Object) this.callback)).postResult(null, false);
    }

    @Override
    public final void onSuccess(ApiResult apiResult) {
        try {
            // A missing payload counts as a failure, not as "N".
            if (apiResult.data == null) {
                Logger.log("g", "MemberApi.getThirdPartyYn() API data is null");
                ((LoginSessionManager) ((Object) this.callback)).postResult(null, false);
                return;
            }
            JsonResponse response = new JsonResponse((JSONObject) apiResult.data);
            // Only an exact "Y" or "N" sets the preference and goes on to fetch the token, with
            // the matching boolean. Any other value, including null, is logged and reported as a
            // failure.
            if ("Y".equals(response.getYn())) {
                ((UserPreferences) userSettings).setThirdPartyYn(true);
                ((LoginSessionManager) ((Object) this.callback)).fetchTokenByOnetimeCode(this.thirdPartyId,
                        (String) name,
                        (String) birthDate,
                        (String) gender, (String) mobile, true);
            } else if ("N".equals(response.getYn())) {
                ((UserPreferences) userSettings).setThirdPartyYn(false);
                ((LoginSessionManager) ((Object) this.callback)).fetchTokenByOnetimeCode(this.thirdPartyId, (String) name, (String) birthDate, (String) gender, (String) mobile, false);
            } else {
                Logger.logFailure("g", (JSONObject) apiResult.data, "MemberApi.getThirdPartyYn() API call not success:");
                ((LoginSessionManager) ((Object) this.callback)).postResult(null, false);
            }
        } catch (Exception e) {
            // Exceptions from parsing, or from the casts of the stored fields, are reported as a
            // failure in the same way.
            Logger.logFailure("g", (JSONObject) apiResult.data, "MemberApi.getThirdPartyYn() API call not success:");
            ((LoginSessionManager) ((Object) this.callback)).postResult(null, false);
        }
    }
}
