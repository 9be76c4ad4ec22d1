package listener;

import api.ApiClient;
import api.AuthTypes;

import com.fenlemex.dootamall.intro.LoginActivity;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import request.RequestParams;

import util.CommonUtil;

/**
 * The end of a Naver login: the token goes to the shop's SNS login (PAYCO_LOGIN), whose reply LoginActivity
 * carries on; a failure shows Naver's error.
 */
public final class OAuthHandler extends OAuthLoginHandler {
    public final LoginActivity activity;

    public OAuthHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(boolean success) {
        // On failure nothing is sent; only Naver's last error description is shown.
        if (!success) {
            CommonUtil.makeToast(activity.context, OAuthLogin.getInstance().getLastErrorDesc(activity.context)).show();
            return;
        }
        RequestParams params = new RequestParams(AuthTypes.PAYCO_LOGIN);
        params.put("NAVER", "snsType");
        // The access token is read from the Naver SDK after success. The request matches Kakao's
        // except that snsType is NAVER.
        params.put(OAuthLogin.getInstance().getAccessToken(activity.context), "snsToken");
        ApiClient.request(activity.context, params, activity);
    }
}
