// Stands in for the Kakao Ad Tracker SDK's logger (com.kakao.ad:tracker, not served): writes to the Android log.
package com.kakao.ad.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "KakaoAdTracker";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logWarn(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
