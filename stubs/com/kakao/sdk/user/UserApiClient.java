// Stands in for the Kakao SDK v2's UserApiClient (its lazy instance, as R8 inlined it). Its fields say what the
// stand-in Kakao login answers: accessToken, or error when a test has set it.
package com.kakao.sdk.user;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UserApiClient {
    public static final Lazy<UserApiClient> instanceHolder = LazyKt.lazyOf(new UserApiClient());

    public static String accessToken = "kakao-access-token";

    public static Throwable error;
}
