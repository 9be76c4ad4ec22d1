// Stands in for the Kakao SDK v2's SdkLog error log.
package kakaolog;

import android.util.Log;

public final class ExceptionLogger {
    public static void log(Throwable e) {
        Log.e("KakaoSdk", String.valueOf(e), e);
    }
}
