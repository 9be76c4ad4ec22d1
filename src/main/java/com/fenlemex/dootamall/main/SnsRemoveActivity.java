/*
 * Screen with three icons, each sending an unlink request for a different AuthTypes value with
 * authentication params added by ApiRequestHelper.addAuthParams. Every response, success or not,
 * is shown as an alert with the result's message.
 */
package com.fenlemex.dootamall.main;

import android.os.Bundle;
import android.view.View;

import com.fenlemex.dootamall.R;

import api.ApiRequestHelper;

import request.RequestParams;

import util.CommonUtil;

import app.base.BaseActivity;

import api.ApiClient;
import api.ApiResult;
import api.AuthTypes;

public class SnsRemoveActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_remove);

        findViewById(R.id.iv_payco).setOnClickListener(this);
        findViewById(R.id.iv_kakao).setOnClickListener(this);
        findViewById(R.id.iv_naver).setOnClickListener(this);

        init(this, "SNS 연결끊기", false);
    }

    @Override
    public void onClick(View v) {
        // The branches differ only in the AuthTypes value; any other view goes to the base class.
        if (v.getId() == R.id.iv_payco) {
            RequestParams params = new RequestParams(AuthTypes.PAYCO_UNLINK);
            ApiRequestHelper.addAuthParams(params, true);
            ApiClient.request(this.context, params, this);
        } else if (v.getId() == R.id.iv_kakao) {
            RequestParams params = new RequestParams(AuthTypes.KAKAO_UNLINK);
            ApiRequestHelper.addAuthParams(params, true);
            ApiClient.request(this.context, params, this);
        } else if (v.getId() == R.id.iv_naver) {
            RequestParams params = new RequestParams(AuthTypes.NAVER_UNLINK);
            ApiRequestHelper.addAuthParams(params, true);
            ApiClient.request(this.context, params, this);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Nothing is requested on start; requests come only from taps.
     */
    @Override
    public final void onReady() {

    }

    @Override
    public final void handleTokenResponse(ApiResult result) {
        ApiRequestHelper.isSuccess(result);

        String message = result.message;
        CommonUtil.createAlertDialog(this.context, message).show();
    }
}
