package handler;

import com.pridalio.android.paycologin.auth.PaycoLoginAuthWebViewActivity;

import ui.TitleClickListener;

/**
 * The login page's title bar: the left (close) button cancels the flow.
 */
public final class TitleClickHandler implements TitleClickListener {
    public final PaycoLoginAuthWebViewActivity activity;

    public TitleClickHandler(PaycoLoginAuthWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleClick(int index) {
        // Only the left button, index 0, acts. Result code 0 with no data ends the login flow as
        // cancelled.
        if (index == 0) {
            activity.finishWithResult(null, 0);
        }
    }
}
