package app.coupon;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenlemex.dootamall.mypage.PointActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponRegistActivity;

import app.base.BaseActivity;

/**
 * Closes the coupon flow after a dialog. Depending on toCoupon, it either returns to the coupon
 * list or goes to the point screen.
 */
public final class CouponNavDialogListener implements DialogInterface.OnClickListener {
    // 0: shown from CouponMainActivity, otherwise: shown from CouponRegistActivity
    public final int type;
    public final BaseActivity activity;
    public final boolean toCoupon;

    public CouponNavDialogListener(BaseActivity baseActivity, boolean z, int i) {
        this.type = i;
        this.activity = baseActivity;
        this.toCoupon = z;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = this.type;
        BaseActivity baseActivity = this.activity;
        boolean toCoupon = this.toCoupon;
        switch (type) {
            case 0:
                if (toCoupon) {
                    // The main screen is already the coupon screen, so only its tab is reset and
                    // nothing is started.
                    CouponMainActivity.resetTab((CouponMainActivity)baseActivity);
                    return;
                }
                CouponMainActivity couponMainActivity = (CouponMainActivity)baseActivity;
                Intent intent = new Intent(couponMainActivity, PointActivity.class);
                // 67141632 is FLAG_ACTIVITY_CLEAR_TOP combined with FLAG_ACTIVITY_CLEAR_TASK. The
                // new screen starts on a fresh task, and finish() also drops this one.
                intent.addFlags(67141632);
                couponMainActivity.startActivity(intent);
                couponMainActivity.finish();
                return;
            default:
                // The activity must be a CouponRegistActivity for any type other than 0, or the
                // cast fails.
                Intent intent2 = toCoupon ? new Intent((CouponRegistActivity)baseActivity, CouponMainActivity.class) : new Intent((CouponRegistActivity)baseActivity, PointActivity.class);
                intent2.addFlags(67141632);
                CouponRegistActivity couponRegistActivity = (CouponRegistActivity)baseActivity;
                couponRegistActivity.startActivity(intent2);
                couponRegistActivity.finish();
                return;
        }
    }
}
