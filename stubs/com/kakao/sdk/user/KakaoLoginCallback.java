// Stands in for the Kakao SDK v2's auth-code callback of UserApiClient.loginWithKakaoTalk/loginWithKakaoAccount:
// the answered code becomes the token (UserApiClient.accessToken), handed with the error (if any) to the app's listener.
package com.kakao.sdk.user;

import listener.KakaoLoginListener;

public final class KakaoLoginCallback {
    public final KakaoLoginListener listener;

    public KakaoLoginCallback(KakaoLoginListener listener, String codeVerifier, int kind) {
        this.listener = listener;
    }

    public void invoke(String code, Throwable error) {
        if (error != null) {
            listener.invoke(null, error);
        } else {
            listener.invoke(UserApiClient.accessToken, null);
        }
    }
}
