package analytics;

import android.content.Context;

import com.fenlemex.dootamall.R;

/**
 * The app's fixed addresses.
 */
public final class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    /**
     * Where the shop's login pages send the user when they have finished.
     */
    public String getRedirectUrl(Context context) {
        // context is not read; the address is the same on every call.
        return "https://www.shop.example/manage/complete";
    }

    /**
     * The start of the app's own links, e.g. "dootamall://app".
     */
    public String getSchemeUrl(Context context) {
        // Joined as <app_scheme_prefix>://<app_scheme_host> from two string resources.
        return context.getString(R.string.app_scheme_prefix) + "://" + context.getString(R.string.app_scheme_host);
    }

    /**
     * Does nothing; callers may call it at any time.
     */
    public static void update() {
    }
}
