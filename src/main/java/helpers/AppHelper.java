/*
 * Small static helpers for the login code: posting to the main thread, string emptiness checks,
 * and the app's package name.
 */
package helpers;

import android.os.Handler;
import android.os.Looper;

import util.CommonUtil;

/**
 * The login SDK's small helpers.
 */
public final class AppHelper {
    public static void runOnUiThread(Runnable runnable) {
        // The runnable is always posted, even from the main thread, so it runs later rather than
        // inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(String text) {
        // Unlike isEmpty, this treats whitespace-only text as blank: "  " is blank but not empty.
        return text == null || text.trim().length() == 0;
    }

    public static String getPackageName() {
        // Reads the context kept by CommonUtil, so that context must be set before this is called.
        return CommonUtil.getAppContext().getPackageName();
    }
}
