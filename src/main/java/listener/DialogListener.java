package listener;

import android.content.DialogInterface;

import com.fenlemex.dootamall.mypage.MemberInfoActivity;

/**
 * Id 0: the consent notice after a successful save, or a failed load's message, closes the screen.
 * Id 1: the save result message only closes the dialog.
 */
public final class DialogListener implements DialogInterface.OnClickListener {
    public final MemberInfoActivity activity;
    public final int id;

    public DialogListener(MemberInfoActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any id other than 0 only dismisses and leaves the screen open.
        if (id == 0) {
            activity.finish();
        } else {
            dialog.dismiss();
        }
    }
}
