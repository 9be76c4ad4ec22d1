/*
 * Positive-button handler for the zone-mismatch dialog. It relaunches the auth web view from
 * LoginSessionManager.currentActivity, either as LOGIN with requestCodeOf(1) or as JOIN with
 * requestCodeOf(2). Those request codes match the branches handleActivityResult dispatches on.
 * currentActivity must still be set at click time and is cleared afterwards.
 */
package auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import text.StringUtil;

import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

public final class LoginStartClickListener implements DialogInterface.OnClickListener {

    public final LoginSessionManager sessionManager;

    /**
     * 0 relaunches LOGIN; any other value, such as the 1 passed for join-zone errors, relaunches
     * JOIN.
     */
    public final int mode;

    public LoginStartClickListener(LoginSessionManager sessionManager, int mode) {
        this.mode = mode;
        this.sessionManager = sessionManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                Activity loginActivity = LoginSessionManager.currentActivity;
                Intent intent = new Intent(loginActivity, PaycoLoginAuthWebViewActivity.class);
                intent.putExtra("authActionType", AuthActionType.LOGIN);
                // An existing auth activity is reused instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                loginActivity.startActivityForResult(intent, StringUtil.requestCodeOf(1));
                sessionManager.getClass();
                // Cleared after launch, the same way LoginSessionManager ends a flow.
                LoginSessionManager.currentActivity = null;
                return;
            default:
                Activity loginActivity2 = LoginSessionManager.currentActivity;
                Intent intent2 = new Intent(loginActivity2, PaycoLoginAuthWebViewActivity.class);
                intent2.putExtra("authActionType", AuthActionType.JOIN);
                intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                loginActivity2.startActivityForResult(intent2, StringUtil.requestCodeOf(2));
                sessionManager.getClass();
                LoginSessionManager.currentActivity = null;
        }
    }
}
