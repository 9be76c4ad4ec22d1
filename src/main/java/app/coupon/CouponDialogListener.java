/*
 * Reacts to a dialog button on the coupon main screen, depending on the type given at
 * construction. It either refetches the coupon list for the activity's current page or resets its
 * tabs.
 */
package app.coupon;

import android.content.DialogInterface;

import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;

import api.ApiRequestHelper;

public final class CouponDialogListener implements DialogInterface.OnClickListener {
    // 0: reload the current coupon page, otherwise: reset the tab
    public final int type;
    public final CouponMainActivity activity;

    public CouponDialogListener(CouponMainActivity couponMainActivity, int type) {
        this.type = type;
        this.activity = couponMainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        CouponMainActivity couponMainActivity = this.activity;
        switch (type) {
            case 0:
                // firstLoad is set before the request goes out, so it is already true when the
                // reply reaches the activity; pageNo is reused, so the same page is fetched again.
                couponMainActivity.firstLoad = true;
                couponMainActivity.showProgress(couponMainActivity.context);
                ApiRequestHelper.requestCouponList(couponMainActivity.context, couponMainActivity, true, couponMainActivity.pageNo);
                return;
            default:
                CouponMainActivity.resetTab(couponMainActivity);
                return;
        }
    }
}
