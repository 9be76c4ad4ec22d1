package com.fenlemex.dootamall.mypage.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import app.coupon.GiftCompleteListener;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseCouponInfo;

import api.ApiRequestHelper;

import request.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;

import util.CommonUtil;

import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;

/**
 * 쿠폰함 - 다운로드 쿠폰 상세 Activity
 */
public class CouponDownloadDetailActivity extends BaseActivity {

    public String couponId; // 쿠폰 아이디
    public String downPeriod; // 다운로드 기간

    public ResponseCouponInfo couponInfo; // 쿠폰 정보

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_download_detail);

        // 넘어온 데이터 처리
        Intent intent = getIntent();
        couponId = intent.getStringExtra("couponId");
        downPeriod = intent.getStringExtra("downPeriod");
        // finish() only schedules the close, so onReady can still send a request with an empty
        // couponId.
        if((CommonUtil.isEmpty(couponId))) { // 잘못된 파라메터일 경우
            finish();
        }

        // click event 설정
        findViewById(R.id.tv_download_coupon).setOnClickListener(this); // 다운로드 버튼

        // actionBar
        super.init(this, getString(R.string.title_coupon_box), false);
    }

    // BaseActivity에 onReady method 오버라이드
    @Override
    public final void onReady() {
        // 다운로드 쿠폰 정보 확인
        this.showProgress(context);
        RequestParams params = new RequestParams(ApiCategory.DOWNLOAD_COUPON_INFO);
        Analytics.getInstance();
        params.put("YOUR_COMPANY_CODE", "companyCode");
        params.put(couponId, "couponId");
        ApiClient.request(context, params, this);
    }

    // BaseActivity에 handleTokenResponse method 오버라이드
    @Override
    public final void handleTokenResponse(ApiResult result) {
        super.handleTokenResponse(result);

        // 응답 파싱
        ApiRequestHelper apiHelper = new ApiRequestHelper(7, 0);

        // 쿠폰함 - 다운로드 쿠폰 상세 화면
        if(result.type == ApiCategory.DOWNLOAD_COUPON_INFO) {
            String dataText = apiHelper.getResponseBody(context, result);
            JSONObject dataJson = null;
            ResponseCouponInfo info = null;
            if(dataText != null) {
                // A parse failure leaves dataJson and info null. The false flag is what separates
                // this download-info response from the active coupon case.
                try { dataJson = new JSONObject(dataText); } catch (JSONException e) { e.printStackTrace(); }
                info = dataJson == null ? null : new ResponseCouponInfo(dataJson, false);
            }
            couponInfo = info;

            // 화면 설정
            dismissProgress();
            if(couponInfo != null) {
                // 다운로드기간
                TextView downPeriodView = (TextView)findViewById(R.id.tv_coupon_period);
                // 쿠폰제목
                ((TextView)findViewById(R.id.tv_coupon_nm)).setText(couponInfo.getCouponName());

                // 다운로드 쿠폰 상세화면의 다운로드 기간 뷰
                if(!CommonUtil.isEmpty(downPeriod)) {
                    // The period text comes from the launching intent, not from the API response.
                    // The view is hidden when no text was passed.
                    downPeriodView.setText(downPeriod);
                    downPeriodView.setVisibility(View.VISIBLE);
                } else {
                    downPeriodView.setVisibility(View.GONE);
                }

                // 주의사항
                LinearLayout noticeLayout = (LinearLayout) findViewById(R.id.ll_coupon_notice);
                CommonUtil.setCouponNotice(context, noticeLayout, couponInfo.getDirection());
            }
        }
        // 쿠폰 다운로드 응답
        else if(result.type == ApiCategory.COUPON_DOWNLOAD) {
            dismissProgress();

            // 오류 메시지 파싱 (성공 시 빈 값)
            String info = apiHelper.parseErrorMessage(context, result);

            String infoText;
            if(CommonUtil.isEmpty(info)) { // 쿠폰 다운로드 성공
                // 완료 메시지
                infoText = getString(R.string.info_coupon_download_completed);
                CommonUtil.createConfirmDialog(context, infoText, new GiftCompleteListener(this, 1)).show();
            } else {
                // 쿠폰 다운로드 실패
                infoText = getString(R.string.info_coupon_download_failed);
                String errorContents = getString(R.string.txt_error_contents); // 오류내용
                // This produces the failed text, a newline, the error-contents label, a space, and
                // then the server's message.
                String errorMsg = "\n" + errorContents + " " + info;
                CommonUtil.createAlertDialog(context, infoText + errorMsg).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_download_coupon) { // 다운로드 버튼 이벤트 설정
            // 쿠폰 다운로드 API 호출
            // Before the info arrives, or without it, the coupon ID the screen was opened with is sent.
            String couponId = couponInfo != null ? couponInfo.getCouponId() : this.couponId;
            showProgress(context);
            RequestParams params = new RequestParams(ApiCategory.COUPON_DOWNLOAD);
            // The member params identify the downloading user. The companyCode used by the info
            // request is not added here.
            ApiRequestHelper.addDefaultParams(params);
            params.put(couponId, "couponId");
            ApiClient.request(context, params, this);
        } else {
            super.onClick(view); // BaseActivity onClick 호출
        }
    }
}
