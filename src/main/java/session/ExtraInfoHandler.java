package session;

import android.util.Log;

public final class ExtraInfoHandler {

    // The login SDK's extra_info of the session; the app takes nothing from it.
    public static void handle(String extraInfo) {
        // String concatenation logs a null extra_info as "null".
        Log.d("ExtraInfoHandler", "extra_info=" + extraInfo);
    }
}
