/*
 * Handles the two buttons of the coupon registration screen. One sends the typed coupon number to
 * the register API, with this screen as the callback; the other opens the coupon main screen.
 */
package app.coupon;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponRegistActivity;

import api.ApiRequestHelper;
import request.RequestParams;
import util.CommonUtil;
import api.ApiCategory;
import api.ApiClient;

public final class RegistClickListener implements View.OnClickListener {
    // 0: register the entered coupon, otherwise: open the coupon main screen
    public final int type;
    public final CouponRegistActivity activity;

    public RegistClickListener(CouponRegistActivity couponRegistActivity, int type) {
        this.type = type;
        this.activity = couponRegistActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CouponRegistActivity couponRegistActivity = this.activity;
        switch (type) {
            case 0:
                String couponNo = couponRegistActivity.authNumText.getText().toString().trim();
                // Input that is empty after trimming shows a toast asking for the coupon number,
                // and no request is sent.
                if (couponNo.length() == 0) {
                    CommonUtil.makeToast(couponRegistActivity.context, couponRegistActivity.getString(R.string.info_input_event_coupon_num)).show();
                    return;
                }
                Context context = couponRegistActivity.context;
                RequestParams params = new RequestParams(ApiCategory.COUPON_REGISTER);
                // Default parameters go in before pinNo, the same order as every other coupon
                // request here.
                ApiRequestHelper.addDefaultParams(params);
                params.put(couponNo, "pinNo");
                ApiClient.request(context, params, couponRegistActivity);
                return;
            default:
                // This branch starts the main screen without calling finish on the registration
                // screen.
                Intent intent = new Intent(couponRegistActivity, CouponMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                couponRegistActivity.startActivity(intent);
                return;
        }
    }
}
