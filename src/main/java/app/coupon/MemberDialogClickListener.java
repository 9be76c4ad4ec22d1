/*
 * Handles the member-selection dialog buttons. Type 0 writes the chosen member back to the
 * CouponGiftActivity that owns the dialog's data, then closes the dialog; any other type only
 * closes it.
 */
package app.coupon;

import android.view.View;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseMemberInfo;
import com.fenlemex.dootamall.mypage.coupon.CouponGiftActivity;

import app.common.MemberListData;

import java.util.ArrayList;

public final class MemberDialogClickListener implements View.OnClickListener {
    // 0: confirm the selected member, otherwise: close the dialog
    public final int type;
    public final MemberSelectDialog dialog;

    public MemberDialogClickListener(MemberSelectDialog memberSelectDialog, int type) {
        this.type = type;
        this.dialog = memberSelectDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        MemberSelectDialog memberSelectDialog = this.dialog;
        switch (type) {
            case 0:
                MemberListData memberListData = memberSelectDialog.memberData;
                int position = memberSelectDialog.selectedIndex;
                CouponGiftActivity couponGiftActivity = (CouponGiftActivity)memberListData.owner;
                // Phone checking is switched off for both outcomes below.
                couponGiftActivity.phoneCheckEnabled = false;
                // Index 0 stands for no member: the text reads not a member and selectedMember is
                // cleared. Any other index takes the matching entry from memberData.items, e.g.
                // index 2 gives items.get(2), which must be a ResponseMemberInfo.
                if (position == 0) {
                    couponGiftActivity.memberCheckText.setText(couponGiftActivity.getString(R.string.suffix_is_not_member));
                    couponGiftActivity.selectedMember = null;
                } else {
                    couponGiftActivity.memberCheckText.setText(couponGiftActivity.getString(R.string.suffix_is_member));
                    couponGiftActivity.selectedMember = (ResponseMemberInfo)((ArrayList)memberListData.items).get(position);
                }
                memberSelectDialog.dismiss();
                return;
            case 1:
                memberSelectDialog.dismiss();
                return;
            default:
                memberSelectDialog.dismiss();
                return;
        }
    }
}
