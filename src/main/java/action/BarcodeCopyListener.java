/*
 * On a tap, puts the coupon number of the owning CouponActiveDetailActivity on the system
 * clipboard as plain text labelled "barcode", then shows a toast saying it was copied.
 */
package action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.mypage.coupon.CouponActiveDetailActivity;

import util.CommonUtil;

/**
 * Copies the coupon's barcode number to the clipboard (type 1, CouponActiveDetailActivity).
 */
public final class BarcodeCopyListener implements View.OnClickListener {
    public final CouponActiveDetailActivity activity;

    public BarcodeCopyListener(CouponActiveDetailActivity couponActiveDetailActivity, int type) {
        this.activity = couponActiveDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads activity.couponNo at tap time, not at construction, so a number the screen sets
        // after this listener is built is still the one copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("barcode", activity.couponNo));
        CommonUtil.makeToast(activity, activity.getString(R.string.info_barcode_copied)).show();
    }
}
