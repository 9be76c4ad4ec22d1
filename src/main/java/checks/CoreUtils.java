package checks;

import android.content.Context;

/**
 * The login SDK's checks and texts.
 */
public final class CoreUtils {
    /**
     * The SDK text resId; the app's resources hold one language, so the locale code picks nothing.
     */
    public static String getString(Context context, int localeCode, int resId) {
        return context.getString(resId);
    }

    public static void checkParameterNotNull(Object value, String name) {
        // This throws NullPointerException naming the parameter, in the wording of Kotlin's own
        // non-null parameter check.
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
