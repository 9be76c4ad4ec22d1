package listener;

import api.ApiClient;
import api.AuthTypes;

import com.fenlemex.dootamall.intro.LoginActivity;

import request.RequestParams;

import util.CommonUtil;

/**
 * The end of a Kakao login (kind 0 through KakaoTalk, 1 through the Kakao account): the token goes to the shop's
 * SNS login (PAYCO_LOGIN), whose reply LoginActivity carries on; an error is shown.
 */
public final class KakaoLoginListener {
    public final LoginActivity activity;

    /**
     * kind is not kept; both Kakao routes send the same request.
     */
    public KakaoLoginListener(LoginActivity activity, int kind) {
        this.activity = activity;
    }

    public void invoke(String token, Throwable error) {
        // On error no token is sent; only the error's message is shown.
        if (error != null) {
            CommonUtil.makeToast(activity.context, error.getMessage()).show();
            return;
        }
        RequestParams params = new RequestParams(AuthTypes.PAYCO_LOGIN);
        // snsType tells the server which provider the token came from.
        params.put("KAKAO", "snsType");
        params.put(token, "snsToken");
        ApiClient.request(activity.context, params, activity);
    }
}
