package dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.fenlemex.dootamall.R;

import util.CommonUtil;

/**
 * Notice of changed marketing consents: title lists those switched on, message those switched
 * off ("-" = none); OK calls the listener.
 */
public class ConfirmDialog {
    public final Context context;
    public String title;
    public String message;
    public DialogInterface.OnClickListener listener;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void show() {
        // The message has three lines: the notice, then title and message, each filled into its
        // own format string. Set both before calling show().
        CommonUtil.createConfirmDialog(context, context.getString(R.string.dlg_receive_001) + "\n"
                + context.getString(R.string.dlg_receive_002, title) + "\n"
                + context.getString(R.string.dlg_receive_003, message), listener).show();
    }
}
