// Stands in for the Kakao SDK v2's UserApiClient (its lazy instance, as R8 inlined it). Its fields say what the
// stand-in Kakao login answers: accessToken, or error when a test has set it.
package kakaouser;

import lazy.LazyHolder;

public final class KakaoSdk {
    public static final LazyHolder instanceHolder = new LazyHolder(new KakaoSdk());

    public static String accessToken = "kakao-access-token";

    public static Throwable error;
}
