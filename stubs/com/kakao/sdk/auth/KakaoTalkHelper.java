// Stands in for the Kakao SDK v2's AuthCodeClient (as R8 inlined it). KakaoTalk counts as installed when the
// package com.kakao.talk is; a login answers at once, on the main thread, with a code or with UserApiClient.error.
package com.kakao.sdk.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.kakao.sdk.common.model.ApplicationInfo;

import com.kakao.sdk.user.KakaoLoginCallback;
import com.kakao.sdk.user.UserApiClient;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class KakaoTalkHelper {
    public static final Lazy<KakaoTalkHelper> instanceHolder = LazyKt.lazyOf(new KakaoTalkHelper());

    public final ApplicationInfo applicationInfo = new ApplicationInfo("kakao-app-key");

    public final ContextInfo contextInfo = new ContextInfo();

    public final ApprovalType approvalType = new ApprovalType();

    public boolean isKakaoTalkInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.kakao.talk", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The Kakao account (web) login.
     */
    public static void startLogin(KakaoTalkHelper helper, Context context, Object prompts, Object loginHint, Object nonce, Object channelPublicIds,
                                   Object serviceTerms, Object scopes, Object state, String codeVerifier, KakaoLoginCallback callback, int defaults) {
        // All arguments but callback are ignored; the Kakao SDK instead opens a browser login page
        // built from them.
        answer(callback);
    }

    public static void answer(final KakaoLoginCallback callback) {
        final Throwable error = UserApiClient.error;
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(error == null ? "kakao-auth-code" : null, error));
    }

    public static final class ContextInfo {
        public String getHeader() {
            return "sdk/2.0 os/android";
        }
    }

    public static final class ApprovalType {
        public String getValue() {
            return null;
        }
    }
}
