// Stands in for the Kakao SDK v2's talk-login intent maker (as R8 inlined it): the intent asks KakaoTalk to log in,
// and KakaoTalk's answer (a code, or UserApiClient.error) reaches the request's callback on the main thread.
package com.kakao.sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


public final class TalkLoginIntentFactory {
    public static Intent createTalkLoginIntent(Context context, int requestCode, String appKey, String redirectUri, String kaHeader, Bundle extras,
                                                KakaoLoginRequest request) {
        // Answers now; Kakao waits for KakaoTalk's reply.
        KakaoTalkHelper.answer(request.callback);
        return new Intent("com.kakao.talk.intent.action.CAPRI_LOGGED_IN_ACTIVITY").setPackage("com.kakao.talk");
    }
}
