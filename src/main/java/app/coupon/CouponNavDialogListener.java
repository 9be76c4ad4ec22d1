/*
 * Handles a dialog button that leaves a coupon screen, heading either to coupons or to the point
 * screen. toCoupon picks the destination, and type tells which activity showed the dialog. For
 * type 0, activity is cast to CouponMainActivity, and for any other type to CouponRegistActivity,
 * so a mismatch throws ClassCastException on click.
 */
package app.coupon;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenlemex.dootamall.mypage.PointActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponRegistActivity;

import app.base.BaseActivity;

public final class CouponNavDialogListener implements DialogInterface.OnClickListener {
    // 0: shown from CouponMainActivity, otherwise: shown from CouponRegistActivity
    public final int type;
    public final BaseActivity activity;
    public final boolean toCoupon;

    public CouponNavDialogListener(BaseActivity baseActivity, boolean toCoupon, int type) {
        this.type = type;
        this.activity = baseActivity;
        this.toCoupon = toCoupon;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseActivity baseActivity = this.activity;
        switch (type) {
            case 0:
                // Already on the coupon main screen, going to coupons only resets its tabs; no new
                // activity is started and this one stays open.
                if (toCoupon) {
                    CouponMainActivity.resetTab((CouponMainActivity)baseActivity);
                    return;
                }
                CouponMainActivity couponMainActivity = (CouponMainActivity)baseActivity;
                Intent intent = new Intent(couponMainActivity, PointActivity.class);
                // The new screen starts on a fresh task, and finish() also drops this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                couponMainActivity.startActivity(intent);
                couponMainActivity.finish();
                return;
            default:
                // From the registration screen, either destination starts a new activity with the
                // same flags, and the registration screen then finishes.
                Intent intent2 = toCoupon ? new Intent((CouponRegistActivity)baseActivity, CouponMainActivity.class) : new Intent((CouponRegistActivity)baseActivity, PointActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                CouponRegistActivity couponRegistActivity = (CouponRegistActivity)baseActivity;
                couponRegistActivity.startActivity(intent2);
                couponRegistActivity.finish();
                return;
        }
    }
}
