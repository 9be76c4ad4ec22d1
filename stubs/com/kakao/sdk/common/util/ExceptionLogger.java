// Stands in for the Kakao SDK v2's SdkLog error log.
package com.kakao.sdk.common.util;

import android.util.Log;

public final class ExceptionLogger {
    public static void log(Throwable e) {
        Log.e("UserApiClient", String.valueOf(e), e);
    }
}
