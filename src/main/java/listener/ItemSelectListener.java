package listener;

import android.content.DialogInterface;

import com.fenlemex.dootamall.mypage.MemberInfoActivity;

/**
 * Id 0: the job list; the picked job is kept for the save and shown.
 */
public final class ItemSelectListener implements DialogInterface.OnClickListener {
    public final int id;
    public final MemberInfoActivity activity;

    public ItemSelectListener(int id, MemberInfoActivity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.memberInfo.setJob(activity.jobCodes[which]);
        activity.tvJob.setText(activity.jobs[which]);
    }
}
