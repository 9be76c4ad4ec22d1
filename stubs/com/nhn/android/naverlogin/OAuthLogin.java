// Stands in for the Naver login SDK's com.nhn.android.naverlogin.OAuthLogin (legacy API): the login answers at
// once, on the main thread, with accessToken, or fails with errorDesc when a test has set it.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OAuthLogin {
    private static final OAuthLogin instance = new OAuthLogin();

    /**
     * The token a Naver login hands out.
     */
    public static String accessToken = "naver-access-token";

    /**
     * Non-null: the next logins fail with this description.
     */
    public static String errorDesc;

    public static OAuthLogin getInstance() {
        return instance;
    }

    /**
     * Ignores its arguments, which the SDK's init keeps for later logins.
     */
    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        final boolean success = errorDesc == null;
        new Handler(Looper.getMainLooper()).post(() -> handler.run(success));
    }

    public String getAccessToken(Context context) {
        return errorDesc == null ? accessToken : null;
    }

    public String getLastErrorDesc(Context context) {
        return errorDesc;
    }
}
