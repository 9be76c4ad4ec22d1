/*
 * Lets the user confirm use of the coupon passed in by intent extras. The confirm button's
 * CouponClickListener sends the request, and its COUPON_USE reply comes back through
 * handleTokenResponse. On success the screen broadcasts "finishKey", opens
 * CouponUsedDetailActivity with the same four extras and closes itself. On failure it shows the
 * server's error text in an alert.
 */
package com.fenlemex.dootamall.mypage.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fenlemex.dootamall.R;

import api.ApiRequestHelper;

import app.base.BaseActivity;

import app.coupon.CouponClickListener;

import util.CommonUtil;

import api.ApiCategory;
import api.ApiResult;

public class CouponManageUseActivity extends BaseActivity {

    public EditText authNumInput;

    /**
     * These hold the intent extras unchanged so they can be forwarded to the detail screen after a
     * successful use, under the same extra keys.
     */
    public String couponId;
    public String couponNo;
    public String validStartDate;
    public String giftYn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_manage_use);
        Intent intent = getIntent();
        couponId = intent.getStringExtra("couponId");
        couponNo = intent.getStringExtra("couponNo");
        validStartDate = intent.getStringExtra("couponValideStartDt");
        giftYn = intent.getStringExtra("couponGiftYn");

        // Only couponNo is checked here; finish() does not return, so the rest of onCreate still
        // runs before the activity closes.
        if (CommonUtil.isEmpty(couponNo)) {
            finish();
        }

        authNumInput = findViewById(R.id.et_auth_num);

        findViewById(R.id.tv_confirm).setOnClickListener(new CouponClickListener(2, this));
        init(this, this.getString(R.string.title_manage_coupon_use), false);

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void handleTokenResponse(ApiResult apiResult) {
        super.handleTokenResponse(apiResult);

        // Replies of any other type get only the base-class handling.
        if (apiResult.type == ApiCategory.COUPON_USE) {

            String result = new ApiRequestHelper(7, 0).parseErrorMessage(
                    context, apiResult);

            // An empty parse result means the use succeeded; any non-empty text is an error
            // message and is shown as is.
            if (CommonUtil.isEmpty(result)) {
                // Lets any receiver registered for the "finishKey" action react to the completed
                // use before the detail screen opens.
                Intent intent = new Intent("finishKey");
                sendBroadcast(intent);

                Intent nextIntent = new Intent(this, CouponUsedDetailActivity.class);
                nextIntent.putExtra("couponId", couponId);
                nextIntent.putExtra("couponNo", couponNo);
                nextIntent.putExtra("couponValideStartDt", validStartDate);
                nextIntent.putExtra("couponGiftYn", giftYn);
                // With CLEAR_TOP, a detail activity already in the task is brought forward and the
                // activities above it are cleared, instead of another copy being stacked.
                startActivity(nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();

            } else {
                CommonUtil.createAlertDialog(context, result).show();
            }
        }
    }


}
