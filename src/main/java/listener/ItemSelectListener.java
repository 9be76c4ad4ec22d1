package listener;

import android.content.DialogInterface;

import com.fenlemex.dootamall.mypage.MemberInfoActivity;

/**
 * The job list (the caller's id, 0, has no other case): the picked job is kept for the save and
 * shown.
 */
public final class ItemSelectListener implements DialogInterface.OnClickListener {
    public final MemberInfoActivity activity;

    /**
     * The id is not kept.
     */
    public ItemSelectListener(int id, MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes both arrays, so jobCodes and jobs must keep the same order and length.
        activity.memberInfo.setJob(activity.jobCodes[which]);
        activity.tvJob.setText(activity.jobs[which]);
    }
}
