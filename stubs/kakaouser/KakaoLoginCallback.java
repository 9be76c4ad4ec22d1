// Stands in for the Kakao SDK v2's auth-code callback of UserApiClient.loginWithKakaoTalk/loginWithKakaoAccount:
// the answered code becomes the token (KakaoSdk.accessToken), handed with the error (if any) to the app's listener.
package kakaouser;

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
            listener.invoke(KakaoSdk.accessToken, null);
        }
    }
}
