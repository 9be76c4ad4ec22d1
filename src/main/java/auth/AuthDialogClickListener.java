/*
 * Dialog listener that, on any button, finishes the given auth web view activity with a null
 * result and action type 0.
 */
package auth;

import android.content.DialogInterface;

import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

public final class AuthDialogClickListener implements DialogInterface.OnClickListener {

    public final int actionType;

    public final PaycoLoginAuthWebViewActivity activity;

    public AuthDialogClickListener(PaycoLoginAuthWebViewActivity activity) {
        this.activity = activity;
        // Fixed at 0; no constructor sets another value.
        this.actionType = 0;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finishWithResult(null, this.actionType);
    }
}
