package task;

import android.app.Activity;

import com.fenlemex.dootamall.webview.CommonWebviewActivity;

import app.base.BaseActivity;

import util.AppUtils;

/**
 * Runs on the main thread for an activity. 0: back from the login an event link asked for, loads that
 * event page with the member id; 1: before a token call, shows the loading dialog of an app screen
 * (BaseActivity); the login SDK's own screen and a null activity show none.
 */
public final class ActivityTask implements Runnable {

    public final int      mode;
    public final Activity activity;

    public ActivityTask(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The constructor takes the activity first and the mode second.
        switch (mode) {
            case 0: {
                // Mode 0 needs a CommonWebviewActivity, or the cast throws.
                CommonWebviewActivity webActivity = (CommonWebviewActivity) activity;
                // The member number is encrypted before it goes into the query string.
                String memberNo = AppUtils.aesEncrypt(AppUtils.getPrefString("pref_payco_member_no"), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
                // extraParam becomes the event path segment: "123" gives .../event/123?id=...
                webActivity.webview.loadUrl("https://www.shop.example/m/event/" + webActivity.extraParam + "?id=" + memberNo);
                break;
            }
            default: {
                // instanceof is false for null, so a null activity shows nothing.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgress(activity);
                }
                break;
            }
        }
    }
}
