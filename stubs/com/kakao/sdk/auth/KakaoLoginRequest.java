// Stands in for the Kakao SDK v2's talk-login result receiver: holds the callback the answer goes to.
package com.kakao.sdk.auth;

import com.kakao.sdk.user.KakaoLoginCallback;

public final class KakaoLoginRequest {
    public KakaoLoginCallback callback;
}
