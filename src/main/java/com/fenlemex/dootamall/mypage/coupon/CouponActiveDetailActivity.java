package com.fenlemex.dootamall.mypage.coupon;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import listener.CouponManageUseListener;
import app.coupon.GiftCompleteListener;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseCouponGiftInfo;
import com.fenlemex.dootamall.model.payco.ResponseCouponInfo;

import receiver.TabMoveReceiver;

import api.ApiRequestHelper;

import compat.ReceiverHelper;

import request.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonUtil;

import analytics.Analytics;

import action.BarcodeCopyListener;

import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;

import listener.BarcodeLayoutListener;

/**
 * 쿠폰함 - 유효 쿠폰 상세 Activity
 */
public class CouponActiveDetailActivity extends BaseActivity {

    // 바코드 복사 가능 쿠폰 아이디
    public static final String[] BARCODE_COPY_COUPON_IDS = {"CP00069751", "CP00070510", "CP00071891", "CP00073226", "CP00074771"};

    /**
     * couponId and couponNo are both required. onCreate calls finish when either is empty.
     */
    public String couponId; // 쿠폰 아이디
    public String couponNo; // 쿠폰 번호
    public String validStartDate; // 유효시작일자
    public String giftYn; // 선물여부
    /**
     * This is compared with "Y" in onClick without a null check, so it must be present when the
     * use button can be tapped.
     */
    public String passwordUseYn; // 비밀번호 사용여부 (Y: 사용)

    public ResponseCouponInfo couponInfo; // 쿠폰 정보
    public ResponseCouponGiftInfo giftInfo; // 쿠폰 선물 정보

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_active_detail);

        // 넘어온 데이터 처리
        Intent intent = getIntent();
        couponId = intent.getStringExtra("couponId");
        couponNo = intent.getStringExtra("couponNo");
        validStartDate = intent.getStringExtra("couponValideStartDt");
        giftYn = intent.getStringExtra("couponGiftYn");
        passwordUseYn = intent.getStringExtra("passwordUseYn");
        if((CommonUtil.isEmpty(couponId)) || (CommonUtil.isEmpty(couponNo))) { // 잘못된 파라메터일 경우
            // finish() does not stop onCreate. The receiver is still registered, so onDestroy can
            // unregister it safely.
            finish();
        }

        // click event 설정
        findViewById(R.id.tv_send_gift).setOnClickListener(this); // 선물하기
        findViewById(R.id.tv_manage_coupon_use).setOnClickListener(this); // 쿠폰 직접 사용 버튼

        // 선물 완료 후 해당 화면 종료시키기 broadCast 설정
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, registration goes through ReceiverHelper. Older versions use
            // the plain registerReceiver call.
            ReceiverHelper.registerReceiver(this, finishReceiver, new IntentFilter("finishKey"));
        } else {
            registerReceiver(finishReceiver, new IntentFilter("finishKey"));
        }

        // actionBar 설정
        super.init(this, getString(R.string.title_coupon), false);
    }

    @Override
    public final void onDestroy() {
        // Unregistering here pairs with the registration that always happens in onCreate.
        unregisterReceiver(finishReceiver); // broadCast 해제
        super.onDestroy();
    }

    // BaseActivity에 onReady method 오버라이드
    @Override
    public final void onReady() {
        // 쿠폰 정보 조회 API 호출
        showProgress(context);
        RequestParams params = new RequestParams(ApiCategory.COUPON_INFO);
        Analytics.getInstance();
        // The company code is added as a value paired with the key "companyCode" in the coupon
        // info request.
        params.put("YOUR_COMPANY_CODE", "companyCode");
        params.put(couponId, "couponId");
        params.put(couponNo, "couponNo");
        ApiClient.request(context, params, this);
    }

    // BaseActivity에 handleTokenResponse method 오버라이드
    @Override
    public final void handleTokenResponse(ApiResult result) {
        super.handleTokenResponse(result);

        // 응답 파싱
        ApiRequestHelper apiHelper = new ApiRequestHelper(7, 0);

        // 쿠폰함 - 쿠폰 정보 확인 API
        if(result.type == ApiCategory.COUPON_INFO) {
            String dataText = apiHelper.getResponseBody(context, result);
            JSONObject dataJson = null;
            ResponseCouponInfo info = null;
            if(dataText != null) {
                // If the JSON fails to parse, dataJson and info stay null, as for a failed request.
                try { dataJson = new JSONObject(dataText); } catch (JSONException e) { e.printStackTrace(); }
                info = dataJson == null ? null : new ResponseCouponInfo(dataJson, true);
            }
            couponInfo = info;

            // 결과 반환 후 처리
            if(couponInfo != null && "GIFT".equalsIgnoreCase(couponInfo.getIssueReason()) && !CommonUtil.isEmpty(validStartDate)) { // 받은선물 - 선물 정보 조회
                ApiRequestHelper.requestGiftInfo(context, this, couponNo, validStartDate);
            } else { // 쿠폰 상세 뷰
                // renderDetail dismisses the progress indicator. Every path through a COUPON_INFO
                // response must end by calling it.
                renderDetail();
            }
        }
        // 선물 보낸 정보 조회 - 멤버 정보 세팅시 사용
        else if(result.type == ApiCategory.COUPON_GIFT_INFO) {
            giftInfo = apiHelper.parseGiftInfo(context, result); // 파싱 처리

            // 결과 반환 후 처리
            renderDetail();
        }
        // 쿠폰 상태 변경(정상적 쿠폰사용) 응답
        else if(result.type == ApiCategory.COUPON_USE) {
            // 응답데이터 분석
            String info = apiHelper.parseErrorMessage(context, result);

            // 알림 팝업 문구
            String infoText;

            // 오류 메시지가 있을 경우 -> alert
            if(!CommonUtil.isEmpty(info)) {
                infoText = info;
                CommonUtil.createAlertDialog(context, infoText).show();
            } else { // 정상 처리 시
                infoText = getString(R.string.info_completed_coupon_manage_to_use);
                CommonUtil.createConfirmDialog(context, infoText, new GiftCompleteListener(this, 0)).show();
            }

        }
    }

    /**
     * This returns early while couponInfo is null, but only after the progress indicator has been
     * dismissed.
     */
    public final void renderDetail() {
        // 로딩 종료
        dismissProgress();

        // 쿠폰 상세정보 미획득 시 처리 중단
        if(couponInfo == null) {
            return;
        }

        boolean barcodeVisibility = false;
        for(String barcodeCouponId : BARCODE_COPY_COUPON_IDS) {
            // The copy button is shown only for coupon IDs in the fixed list above, matched
            // exactly with equals.
            if(couponId.equals(barcodeCouponId)) {
                findViewById(R.id.tv_barcode_copy).setVisibility(View.VISIBLE);
                barcodeVisibility = true;
                break;
            }
        }

        if(!barcodeVisibility) {
            findViewById(R.id.tv_barcode_copy).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_barcode_copy).setVisibility(View.VISIBLE);
            // 바코드 복사 이벤트 설정
            findViewById(R.id.tv_barcode_copy).setOnClickListener(new BarcodeCopyListener(this, 1));
        }

        // 제목
        ((TextView)findViewById(R.id.tv_coupon_nm)).setText(couponInfo.getCouponName());

        // 사용조건
        TextView couponCondition = (TextView) findViewById(R.id.tv_coupon_condition);
        // The amount condition comes before the product condition, separated by a newline. This
        // text is built even though the condition view is hidden below.
        String productConditionText = "Y".equals(couponInfo.getConditionProductYn()) ? couponInfo.getConditionProducts() : "";
        if("Y".equals(couponInfo.getConditionAmountYn())) {
            String priceCondition = CommonUtil.formatNumber(couponInfo.getConditionAmount()) + getString(R.string.suffix_won) + getString(R.string.suffix_up);
            productConditionText = CommonUtil.isEmpty(productConditionText) ? priceCondition : priceCondition + "\n" + productConditionText;
        }

        // 유효기간
        couponCondition.setVisibility(View.GONE); // 사용조건 항목 미노출
        // The first 8 characters are taken as yyyyMMdd, so a non-empty date shorter than 8
        // characters throws an exception. When both dates are present, the result looks like
        // "2024.01.01 ~ 2024.12.31".
        String dateTerm = CommonUtil.isEmpty(couponInfo.getValidStartDate()) ? "" : CommonUtil.convertDateFormat(couponInfo.getValidStartDate().substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");
        String endTerm = "";
        if(!CommonUtil.isEmpty((couponInfo.getValidEndDate()))) {
            endTerm = " ~ " + CommonUtil.convertDateFormat(couponInfo.getValidEndDate().substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");
        }
        dateTerm = dateTerm + endTerm;
        ((TextView)findViewById(R.id.tv_coupon_period)).setText(dateTerm);

        // 바코드
        ((TextView)findViewById(R.id.tv_barcode)).setText(CommonUtil.formatBarcodeNo(couponNo)); // 바코드 넘버
        // 바코드 설정
        ImageView barcodeView = (ImageView)findViewById(R.id.iv_barcode); // 바코드 이미지
        // The barcode is sized in a global layout listener, because the view has no measured size
        // until layout has run.
        barcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new BarcodeLayoutListener(this, barcodeView, 2)); // 바코드 이미지 크기 설정

        // 선물하기(고객 선물 가능여부(Y: 가능), 발급사유(선물일경우 버튼 비활성화))
        if("Y".equalsIgnoreCase(couponInfo.getGiftPossibleYn()) && !"GIFT".equalsIgnoreCase(couponInfo.getIssueReason())) {
            findViewById(R.id.tv_send_gift).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_send_gift).setOnClickListener(this); // 선물하기 이벤트 설정
        } else {
            findViewById(R.id.tv_send_gift).setVisibility(View.GONE);
        }

        // 쿠폰 직접사용
        if("MANUAL".equalsIgnoreCase(couponInfo.getCouponUseTypeCode())) {
            findViewById(R.id.fl_staff_area).setVisibility(View.VISIBLE); // 직원영역 보이기
            findViewById(R.id.tv_manage_coupon_use).setOnClickListener(this); // 쿠폰 사용 버튼 이벤트 설정
        } else {
            findViewById(R.id.fl_staff_area).setVisibility(View.GONE); // 직원영역 감추기
        }

        // 받은 선물 정보
        if("GIFT".equalsIgnoreCase(couponInfo.getIssueReason()) && giftInfo != null) { // 발급사유가 선물이고 선물 정보가 있을 경우
            // 선물하기 사용자 정보
            ((TextView)findViewById(R.id.tv_sender_nm)).setText(giftInfo.getSenderName()); // 이름
            ((TextView)findViewById(R.id.tv_sender_no)).setText(CommonUtil.formatPhoneNumber(giftInfo.getSenderPhoneNo())); // 전화번호
            // 선물 메시지
            ((TextView)findViewById(R.id.tv_msg)).setText(giftInfo.getContent());

            // 선물 유저 정보 + 선물메시지 전체 노출
            findViewById(R.id.ll_gift_info).setVisibility(View.VISIBLE);
        } else {
            // 선물 유저 정보 + 선물메시지 감춤
            findViewById(R.id.ll_gift_info).setVisibility(View.GONE);
        }

        // 주의 사항
        LinearLayout noticeLayout = (LinearLayout) findViewById(R.id.ll_coupon_notice);
        CommonUtil.setCouponNotice(context, noticeLayout, couponInfo.getDirection());
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_send_gift) { // 선물하기 버튼
            Intent intent = new Intent(CouponActiveDetailActivity.this, CouponGiftActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("couponInfo", couponInfo);
            intent.putExtra("keyBundle", bundle);
            startActivity(intent);
        } else if(view.getId() == R.id.tv_manage_coupon_use) { // 쿠폰 사용 버튼
            // With a password, the user moves to the use screen. Without one, the coupon is used
            // directly after a confirm dialog.
            if(passwordUseYn.equals("Y")) { // 쿠폰 사용 화면 이동
                Intent intent = new Intent(CouponActiveDetailActivity.this, CouponManageUseActivity.class);
                intent.putExtra("couponId", couponId);
                intent.putExtra("couponNo", couponNo);
                intent.putExtra("couponValideStartDt", validStartDate);
                intent.putExtra("couponGiftYn", giftYn);
                startActivity(intent);
            } else {
                // '정상적 쿠폰사용' 확인 팝업
                String confirmCommand = getString(R.string.info_confirm_coupon_manage_to_use);
                CommonUtil.createTwoButtonDialog(context,
                        confirmCommand,
                        getString(R.string.btn_cancel), null,
                        getString(R.string.btn_coupon_manage_use), new CouponManageUseListener(this)).show();
            }
        } else {
            super.onClick(view); // BaseActivity onClick 호출
        }
    }

    public final TabMoveReceiver finishReceiver = new TabMoveReceiver(1, this);
}
