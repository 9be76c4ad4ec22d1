package listener;

import android.content.DialogInterface;

import com.fenlemex.dootamall.mypage.coupon.CouponActiveDetailActivity;

import api.ApiCategory;
import api.ApiClient;
import api.ApiRequestHelper;
import request.RequestParams;

/**
 * Uses a coupon that needs no staff password once the user confirms: COUPON_USE with the coupon
 * number, answered to CouponActiveDetailActivity.
 */
public final class CouponManageUseListener implements DialogInterface.OnClickListener {
    public final CouponActiveDetailActivity activity;

    public CouponManageUseListener(CouponActiveDetailActivity couponActiveDetailActivity) {
        this.activity = couponActiveDetailActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Default parameters are added before couponNo.
        RequestParams params = new RequestParams(ApiCategory.COUPON_USE);
        ApiRequestHelper.addDefaultParams(params);
        params.put(activity.couponNo, "couponNo");
        // The activity receives the reply. The button index is not read, so any button given this
        // listener uses the coupon.
        ApiClient.request(activity.context, params, activity);
    }
}
