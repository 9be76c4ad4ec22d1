// Stands in for the Kakao SDK v2's PKCE code verifier maker.
package com.kakao.sdk.auth;

import android.util.Base64;

import java.security.SecureRandom;

public final class PkceUtils {
    public static String generateCodeVerifier() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
    }
}
