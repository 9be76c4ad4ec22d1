/*
 * Registers an event coupon by the number typed into the field. Both buttons use
 * RegistClickListener, told apart by its second argument, and the registration reply returns
 * through handleTokenResponse. A successful result opens a confirm dialog whose listener is told
 * whether the coupon carries gift information; otherwise the error text is shown in an alert.
 */
package com.fenlemex.dootamall.mypage.coupon;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlemex.dootamall.R;


import api.ApiRequestHelper;

import app.base.BaseActivity;

import app.coupon.CouponNavDialogListener;
import app.coupon.RegistClickListener;

import api.ApiResult;

import util.CommonUtil;

public class CouponRegistActivity extends BaseActivity {

    public TextView authNumText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_regist);

        init(this, getString(R.string.title_event_coupon_regist), false);

        authNumText = findViewById(R.id.et_auth_num);
        CommonUtil.setNotice(this, (LinearLayout) findViewById(R.id.ll_notice), getString(R.string.info_regist_event_coupon_num_notice), R.color.colorTxtBlur);

        findViewById(R.id.tv_regist_event_coupon).setOnClickListener(new RegistClickListener(this, 0));
        findViewById(R.id.tv_check_my_coupon).setOnClickListener(new RegistClickListener(this, 1));

    }

    @Override
    public final void onResume() {
        super.onResume();
    }


    @Override
    public final void handleTokenResponse(ApiResult apiResult) {
        // Unlike the other coupon screens, this one checks no reply type, so every reply is passed
        // to parseRegistResult.
        super.handleTokenResponse(apiResult);

        // The code reads index 0 as the error text, which is empty on success, and index 1 as the
        // gift flag, so the array must have at least two elements.
        String[] results = new ApiRequestHelper(7, 0).parseRegistResult(
                context, apiResult);

        final String result = results[0];
        final String giftResult = results[1];

        if (CommonUtil.isEmpty(result)) {
            // The match ignores case, so "Y" or "y" gives true, while null or any other value
            // gives false.
            boolean hasGiftInfo = "Y".equalsIgnoreCase(results[1]);

            CommonUtil.createConfirmDialog(context, getString(R.string.info_completed_regist_coupon),
                    new CouponNavDialogListener(this, hasGiftInfo, 1)).show();
        } else {
            CommonUtil.createAlertDialog(context, result).show();
        }

    }

}
