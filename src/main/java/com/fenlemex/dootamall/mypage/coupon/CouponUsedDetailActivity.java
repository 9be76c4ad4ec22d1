/*
 * Shows the details of a used or gifted coupon. onReady asks for COUPON_INFO, and
 * handleTokenResponse then chains up to two more requests. Coupons issued as gifts get
 * COUPON_GIFT_INFO first and fall back to GIFT_RECEIVER_INFO when no sender comes back; coupons
 * with giftYn "Y" go straight to GIFT_RECEIVER_INFO. The fields couponInfo, giftInfo and giftMode
 * carry state across these callbacks, and bindCouponView ends the chain and dismisses the progress
 * shown in onReady.
 */
package com.fenlemex.dootamall.mypage.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseCouponGiftInfo;
import com.fenlemex.dootamall.model.payco.ResponseCouponInfo;

import api.ApiRequestHelper;

import request.RequestParams;

import net.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseActivity;


import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;

import util.CommonUtil;

public class CouponUsedDetailActivity extends BaseActivity {

    public String couponId;
    public String couponNo;
    public String validStartDate;
    public String giftYn;
    // 0: no gift info, 1: received gift (sender shown), 2: sent gift (receiver shown)
    public int giftMode = 0;

    /**
     * This stays null when the info reply is missing or cannot be parsed; bindCouponView then only
     * dismisses the progress.
     */
    public ResponseCouponInfo couponInfo;
    /**
     * Holds whichever of the gift-info or receiver-info replies was parsed last, and may be null.
     */
    public ResponseCouponGiftInfo giftInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_used_detail);
        Intent intent = getIntent();
        couponId = intent.getStringExtra("couponId");
        couponNo = intent.getStringExtra("couponNo");
        validStartDate = intent.getStringExtra("couponValideStartDt");
        giftYn = intent.getStringExtra("couponGiftYn");

        // Both couponId and couponNo are required, but finish() does not return, so init still
        // runs.
        if (CommonUtil.isEmpty(couponId) || CommonUtil.isEmpty(couponNo)) {
            finish();
        }

        init(this, this.getString(R.string.title_coupon_box), false);

    }

    @Override
    public final void onReady() {

        // The progress shown here is dismissed only in bindCouponView, so each reply path must end
        // there or in a further request whose reply does.
        showProgress(this.context);
        RequestParams params = new RequestParams(ApiCategory.COUPON_INFO);
        // Each put passes the value first and the parameter name second.
        params.put("C10018", "companyCode");
        params.put(couponId, "couponId");
        params.put(couponNo, "couponNo");
        ApiClient.request(this.context, params, this);

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void handleTokenResponse(ApiResult apiResult) {
        super.handleTokenResponse(apiResult);

        RequestType requestType = apiResult.type;

        if (requestType == ApiCategory.COUPON_INFO) {

            String result = new ApiRequestHelper(7, 0).getResponseBody(
                    context, apiResult);


            // A null result or unparsable JSON leaves couponInfo null.
            if (result != null) {

                try {
                    JSONObject payload = new JSONObject(result);
                    couponInfo = new ResponseCouponInfo(payload, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    couponInfo = null;
                }
            } else {
                couponInfo = null;
            }

            if (couponInfo == null) {
                // nothing to show without coupon info
                bindCouponView();
                return;
            }

            couponInfo.getIssueReason();

            // The issue reason is compared ignoring case. If it is "GIFT" and there is a start
            // date, the gift-info request is made. Otherwise, if giftYn is "Y" and there is a
            // start date, the receiver request is made. Without a start date neither request is
            // made, and the view binds with giftMode 0.
            if ("GIFT".equalsIgnoreCase(couponInfo.getIssueReason())
                    && !CommonUtil.isEmpty(validStartDate)) {
                ApiRequestHelper.requestGiftInfo(context, this, couponNo, validStartDate);
            } else if ("Y".equalsIgnoreCase(giftYn)
                    && !CommonUtil.isEmpty(validStartDate)) {
                ApiRequestHelper.requestReceiverInfo(context, this, couponNo, validStartDate);
            } else {
                bindCouponView();
            }

        } else if (requestType == ApiCategory.COUPON_GIFT_INFO) {

            giftInfo = new ApiRequestHelper(7, 0).parseGiftInfo(context, apiResult);

            // A non-empty sender name means the coupon was received as a gift (mode 1), so the
            // chain stops here.
            if (giftInfo != null && !CommonUtil.isEmpty(giftInfo.getSenderName())) {
                giftMode = 1;
                bindCouponView();
            } else {
                // This fallback is reached only after the gift-info request, which needed a
                // non-empty validStartDate. Its reply lands in the GIFT_RECEIVER_INFO branch,
                // which always binds the view, so the chain ends there.
                ApiRequestHelper.requestReceiverInfo(context, this, couponNo, validStartDate);
            }
        } else if (requestType == ApiCategory.GIFT_RECEIVER_INFO) {

            giftInfo = new ApiRequestHelper(7, 0).parseGiftInfo(context, apiResult);

            // Without a receiver name giftMode stays 0, but giftInfo may still be non-null;
            // bindCouponView hides the gift block in that case.
            if (giftInfo != null && (!CommonUtil.isEmpty(giftInfo.getReceiverName()))) {
                giftMode = 2;
            }
            bindCouponView();
        }

    }

    /**
     * Fills the layout from couponInfo, giftInfo and giftMode. It can be called with couponInfo
     * null, and then it only dismisses the progress.
     */
    public final void bindCouponView() {
        dismissProgress();

        if (couponInfo == null) {
            return;
        }

        ((TextView) findViewById(R.id.tv_coupon_nm)).setText(couponInfo.getCouponName());
        String couponCondition = "";
        if ("Y".equals(couponInfo.getConditionProductYn())) {
            couponCondition = couponInfo.getConditionProducts();
        }

        if ("Y".equals(couponInfo.getConditionAmountYn())) {
            // A line break is added only when a product condition already exists, so the product
            // and amount conditions end up on separate lines.
            couponCondition = !CommonUtil.isEmpty(couponCondition) ? (couponCondition + "\n") : couponCondition;
            couponCondition = couponCondition + CommonUtil.formatNumber(couponInfo.getConditionAmount())
                    + getString(R.string.suffix_won) + getString(R.string.suffix_up);
        }

        ((TextView) findViewById(R.id.tv_coupon_condition)).setVisibility(View.GONE);

        String lowLine = "";
        if (!CommonUtil.isEmpty(couponInfo.getValidStartDate())) {
            // substring(0, 8) keeps the yyyyMMdd prefix, so a value shorter than 8 characters
            // throws StringIndexOutOfBoundsException.
            lowLine = CommonUtil.convertDateFormat(couponInfo.getValidStartDate().substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");
        }
        if (!CommonUtil.isEmpty(couponInfo.getValidEndDate())) {
            // When only an end date is present, the text starts with " ~ ".
            lowLine = lowLine + " ~ " + CommonUtil.convertDateFormat(couponInfo.getValidEndDate().substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");
        }
        ((TextView) findViewById(R.id.tv_coupon_period)).setText(lowLine);

        if ("MANUAL".equalsIgnoreCase(couponInfo.getCouponUseTypeCode())) {
            // 매장 쿠폰
            findViewById(R.id.fl_staff_area).setVisibility(View.VISIBLE);
        } else {
            // 온라인 쿠폰
            findViewById(R.id.fl_staff_area).setVisibility(View.GONE);
        }

        // 쿠폰 정보 - 선물 정보
        if (giftInfo != null && 0 < giftMode) {
            // 선물 받은 경우
            if (giftMode == 1) {
                ((TextView) findViewById(R.id.tv_gift_name_title)).setText(getString(R.string.txt_sender));
                ((TextView) findViewById(R.id.tv_sender_nm)).setText(giftInfo.getSenderName());
                ((TextView) findViewById(R.id.tv_sender_no)).setText(CommonUtil.formatPhoneNumber(giftInfo.getSenderPhoneNo()));
            } else {
                ((TextView) findViewById(R.id.tv_gift_name_title)).setText(getString(R.string.txt_rcvr));
                ((TextView) findViewById(R.id.tv_sender_nm)).setText(giftInfo.getReceiverName());
                ((TextView) findViewById(R.id.tv_sender_no)).setText(CommonUtil.formatPhoneNumber(giftInfo.getReceiverPhoneNo()));
            }

            ((TextView) findViewById(R.id.tv_msg)).setText(giftInfo.getContent());
            findViewById(R.id.ll_gift_info).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_gift_info).setVisibility(View.GONE);
        }

        // 쿠폰 번호 표시
        ((TextView) findViewById(R.id.tv_coupon_num)).setText(couponInfo.getCouponNo());

        // GiftYn이 Y or 사용여부 Y
        if ("Y".equalsIgnoreCase(giftYn) || "Y".equalsIgnoreCase(couponInfo.getCouponUseYn())) {
            // This block runs when giftYn is "Y" or the coupon's use flag is "Y", compared
            // ignoring case.
            String coupon_status;
            findViewById(R.id.tv_coupon_ex).setVisibility(View.GONE);
            // case 1 : 선물 보냈다.
            if ("Y".equalsIgnoreCase(giftYn) && giftMode == 2) {
                // giftMode 2 is set only when giftInfo has a receiver name, so giftInfo is
                // non-null on this branch and getSendDate can be called.
                coupon_status = getString(R.string.txt_gifted);
                // 사용일자
                ((TextView) findViewById(R.id.tv_used_date)).setText(CommonUtil.convertDateFormat(giftInfo.getSendDate(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm"));
                findViewById(R.id.ll_used_store).setVisibility(View.GONE);
            } else {
                // case 2 : 사용
                coupon_status = getString(R.string.txt_used);
                // 사용일자

                if (giftMode == 1) {
                    ((TextView) findViewById(R.id.tv_used_date)).setText(CommonUtil.convertDateFormat(giftInfo.getReceiveDate(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm"));
                } else {
                    ((TextView) findViewById(R.id.tv_used_date)).setText(CommonUtil.convertDateFormat(couponInfo.getCouponUseYmdt(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm"));
                }

                // 매장
                if ("MANUAL".equalsIgnoreCase(couponInfo.getCouponUseTypeCode())) {
                    // Store (MANUAL) coupons hide the used-store row, and online ones show the
                    // trade merchant name.
                    findViewById(R.id.ll_used_store).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(R.id.tv_used_store)).setText(couponInfo.getTradeMerchantName());
                    findViewById(R.id.ll_used_store).setVisibility(View.VISIBLE);
                }
            }

            ((TextView) findViewById(R.id.tv_coupon_state)).setText(coupon_status);
            findViewById(R.id.ll_used_date).setVisibility(View.VISIBLE);
        } else if ("Y".equalsIgnoreCase(couponInfo.getCouponExpiredYn())) {
            // 기간만료
            ((TextView) findViewById(R.id.tv_coupon_state)).setText(getString(R.string.txt_expired));
            // Expired coupons hide both the store and date rows. A coupon that is neither used,
            // gifted nor expired leaves the state text and these rows as the layout set them.
            findViewById(R.id.ll_used_store).setVisibility(View.GONE);
            findViewById(R.id.ll_used_date).setVisibility(View.GONE);
        }
    }

}
