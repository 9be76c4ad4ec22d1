/*
 * Carries one login SDK outcome to the main thread. It first closes the current app screen's
 * loading dialog, then calls the session manager. A cancel takes priority over a token, a token
 * means success, and neither means failure.
 */
package tasks;

import android.content.Intent;

import app.base.BaseActivity;

import auth.LoginSessionManager;

/**
 * Hands a login SDK result to the session manager on the main thread.
 */
public final class ResultTask implements Runnable {

    public final LoginSessionManager manager;
    public final boolean             cancelled;
    public final String              refreshToken;

    public ResultTask(LoginSessionManager manager, boolean cancelled, String refreshToken) {
        this.manager = manager;
        this.cancelled = cancelled;
        this.refreshToken = refreshToken;
    }

    @Override
    public final void run() {
        // Only app screens (BaseActivity) have the progress dialog that ActivityTask opened; other
        // activities are skipped.
        if (LoginSessionManager.currentActivity instanceof BaseActivity) ((BaseActivity) LoginSessionManager.currentActivity).dismissProgress();
        if (cancelled) {
            manager.handleCancel();
        } else if (refreshToken != null) {
            // The token reaches handleAuthResult as the refresh_token extra of a new Intent.
            manager.handleAuthResult(true, LoginSessionManager.currentActivity, new Intent().putExtra("refresh_token", refreshToken));
        } else {
            manager.handleAuthResult(false, LoginSessionManager.currentActivity, null);
        }
    }
}
