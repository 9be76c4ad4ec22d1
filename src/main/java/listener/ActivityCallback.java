package listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenlemex.dootamall.main.MainActivity;

import app.base.BaseActivity;
import util.AppUtils;

/**
 * OK of a completion dialog. Id 1: staff check done, the screen closes. Id 2: withdrawal done, the
 * member is logged out here and the app restarts at the home screen.
 */
public final class ActivityCallback implements DialogInterface.OnClickListener {
    public final int id;
    public final BaseActivity activity;

    public ActivityCallback(int id, BaseActivity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Withdrawal clears the login flag and both tokens before the restart.
        if (id == 2) {
            AppUtils.putBoolean("pref_login_status", false);
            AppUtils.putString("pref_payco_access_token_no", null);
            AppUtils.putString("pref_payco_refresh_token_no", null);
            // NEW_TASK with CLEAR_TASK drops every open screen, so nothing from the logged-in
            // session stays on the back stack.
            activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        // Every id finishes this screen; id 1 does only that.
        activity.finish();
    }
}
