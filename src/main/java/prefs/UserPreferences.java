package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import util.CommonUtil;

/**
 * The login SDK's settings: the session token of the login info and the third-party (silent auth) Y/N.
 */
public final class UserPreferences {
    private static final UserPreferences instance = new UserPreferences();

    public static UserPreferences getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return CommonUtil.getAppContext().getSharedPreferences("payco_login_settings", Context.MODE_PRIVATE);
    }

    public String getSessionToken() {
        return prefs().getString("session_token", null);
    }

    public void setSessionToken(String token) {
        // A null token removes the key. apply writes to disk later, but reads in this process see
        // the value at once.
        prefs().edit().putString("session_token", token).apply();
    }

    /**
     * Null until the ID server has answered the third-party option.
     */
    public Boolean getSilentAuth() {
        // A stored false and a missing key differ: only a missing key gives null.
        return prefs().contains("third_party_yn") ? prefs().getBoolean("third_party_yn", false) : null;
    }

    public void setThirdPartyYn(boolean yn) {
        prefs().edit().putBoolean("third_party_yn", yn).apply();
    }
}
