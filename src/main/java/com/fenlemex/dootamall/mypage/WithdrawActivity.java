/*
 * Shows the membership withdrawal screen, and opens only when the intent carries a true
 * "pwd_confirmed" extra. When BaseActivity calls onReady, it requests member info. The response
 * fills in name, phone, points and coupon count, and rewrites the cached grade, coupon and point
 * preferences before refreshing the menus. An agreement toggle must be on before the withdrawal
 * request is sent. handleTokenResponse handles both the member-info reply and the withdrawal
 * reply, choosing by result.type.
 */
package com.fenlemex.dootamall.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import listener.ActivityCallback;

import app.base.BaseActivity;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseMemberInfo;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;

import util.AppUtils;

import api.ApiRequestHelper;

import request.RequestParams;

import java.util.ArrayList;

import state.AppState;

import util.CommonUtil;

import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;
import api.AuthTypes;

/**
 * 회원탈퇴 화면 담당 Activity
 */
public class WithdrawActivity extends BaseActivity {

    /**
     * Flipped by each tv_agree tap; onClick reads it to decide whether the withdrawal request may
     * be sent.
     */
    public boolean isAgree = false; // 회원 탈퇴 이용약관 동의 여부
    public TextView tvAgree;

    /**
     * Set from the first parsed member; stays null when the list is empty.
     */
    public ResponseMemberInfo memberInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // 비밀번호 재확인 검증여부 체크
        if(!getIntent().hasExtra("pwd_confirmed") || !getIntent().getBooleanExtra("pwd_confirmed", false)) {
            finish();
        }

        // Cached so that onClick can swap the checkbox drawable without looking the view up again.
        tvAgree = (TextView) findViewById(R.id.tv_agree);

        findViewById(R.id.ll_point).setOnClickListener(this); // 포인트 관련
        findViewById(R.id.ll_coupon).setOnClickListener(this); // 쿠폰 관련
        findViewById(R.id.tv_agree).setOnClickListener(this); // 회원 탈퇴 이용약관 동의
        findViewById(R.id.tv_request_withdraw).setOnClickListener(this); // 탈퇴 신청하기

        // 회원탈퇴 안내
        LinearLayout llNotice = (LinearLayout) findViewById(R.id.ll_notice1);
        CommonUtil.setNotice(this, llNotice, getString(R.string.wd_info_notice_contents), R.color.colorTxtBlur);

        // 회원탈퇴 안내(커뮤니티)
        LinearLayout llNotice2 = (LinearLayout) findViewById(R.id.ll_notice2);
        CommonUtil.setNotice(this, llNotice2, getString(R.string.wd_info_notice_contents_2), R.color.colorTxtBlur);
    }

    /**
     * The action bar is set up again on every resume, not once in onCreate.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // actionBar 설정
        super.init(this, getString(R.string.title_withdraw), true);
    }

    // BaseActivity에 onReady method 오버라이드
    @Override
    public final void onReady() {
        this.showProgress(context);
        ApiRequestHelper.requestMemberInfo(context, this); // 1.멤버 정보 조회
    }

    // BaseActivity에 handleTokenResponse method 오버라이드
    @Override
    public final void handleTokenResponse(ApiResult result) {
        // Dismissed before branching because both onReady and the withdraw click show progress,
        // and either reply ends here.
        this.dismissProgress();
        super.handleTokenResponse(result);

        if(result.type == ApiCategory.MEMBER_INFO) {
            // 멤버 정보 파싱
            ApiRequestHelper apiHelper = new ApiRequestHelper(7, 0);

            // 2.회원정보 조회
            ArrayList<ResponseMemberInfo> responseList = apiHelper.parseMemberList(context, result);
            // With an empty list, no fields are bound and no preferences or menus are refreshed.
            if(responseList.size() > 0) {
                memberInfo = responseList.get(0);

                // View 바인딩
                ((TextView)this.findViewById(R.id.tv_nm)).setText(memberInfo.getName()); // 성명
                ((TextView)this.findViewById(R.id.tv_cellphone_no)).setText(CommonUtil.formatPhoneNumber(memberInfo.getPhoneNo())); // 핸드폰 번호
                String pointStr = CommonUtil.formatNumber(memberInfo.getSavePointBalance()) + " P";
                ((TextView)this.findViewById(R.id.tv_point)).setText(pointStr); // 포인트
                ((TextView)this.findViewById(R.id.tv_coupon)).setText("" + memberInfo.getCouponCount()); // 쿠폰

                //-- shared 재 설정
                AppUtils.putString("pref_payco_level_nm", memberInfo.getGradeCode());
                // Counts are stored as strings, so anything reading these keys must parse them
                // back to numbers.
                AppUtils.putString("pref_payco_coupon_cnt", Integer.toString( memberInfo.getCouponCount() ) );
                AppUtils.putString("pref_payco_point_amt", Integer.toString( memberInfo.getSavePointBalance() ) );

                // 마이페이지, 좌측/우측 메뉴 등급/갯수 갱신
                memberInfo.getGradeCode();
                AppUtils.getPrefString("pref_payco_level_nm");
                // Runs only after the three preference writes, and is followed by the right-menu
                // broadcast.
                AppUtils.refreshLevelInfo();
                AppUtils.refreshBenefitInfo();

                int menuState = AppState.menuState;
                sendRefreshRightMenuBroadcast();
            }
        } else if(result.type == AuthTypes.MEMBER_WITHDRAW) { // 회원 탈퇴 신청
            // 알림 팝업 문구
            String infoText = "";
            // Used only when a failed response carries no message of its own.
            String errorText = context.getString(R.string.info_system_error);

            // responseStatus가 ok가 아닐 경우 -> error메시지 파싱하여 alert
            if(!ApiRequestHelper.isSuccess(result)) {
                // On success infoText stays empty, and that emptiness is what selects the
                // completion dialog instead of the alert.
                infoText = CommonUtil.isEmpty(result.message) ? errorText : result.message;
            }

            if(CommonUtil.isEmpty(infoText)) {
                String completedText = getString(R.string.wd_info_completed_withdraw);
                // The confirm dialog is handed a callback built with this activity.
                CommonUtil.createConfirmDialog(context, completedText, new ActivityCallback(2, WithdrawActivity.this)).show();
            } else {
                CommonUtil.createAlertDialog(context, infoText).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ll_point) { // 포인트 액티비티 이동
            Intent intent = new Intent(WithdrawActivity.this, PointActivity.class);
            // With CLEAR_TOP, an instance already in the task gets the intent and the activities
            // above it are closed, instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if(view.getId() == R.id.ll_coupon) { // 쿠폰함 이동
            Intent couponIntent = new Intent(WithdrawActivity.this, CouponMainActivity.class);
            // Passes 0 for both the tab and sub-tab extras.
            couponIntent.putExtra("tabIndex", 0);
            couponIntent.putExtra("subTabIndex", 0);
            couponIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(couponIntent);
        } else if(view.getId() == R.id.tv_agree) {
            isAgree = !isAgree;
            // 체크 상태 이미지 변경
            tvAgree.setCompoundDrawablesWithIntrinsicBounds(isAgree ? R.drawable.checkbox_on : R.drawable.checkbox_off, 0, 0, 0);
        } else if(view.getId() == R.id.tv_request_withdraw) { // 탈퇴신청
            // Without agreement only an alert is shown and no request is made.
            if(!isAgree) {
                // 동의 메시지
                String infoText = getString(R.string.wd_info_check_agree);
                CommonUtil.createAlertDialog(context, infoText).show();
            } else {
                // 탈퇴 신청 관련 API
                showProgress(context);
                RequestParams params = new RequestParams(AuthTypes.MEMBER_WITHDRAW);
                // The withdrawal reply comes back to handleTokenResponse with type
                // AuthTypes.MEMBER_WITHDRAW.
                ApiRequestHelper.addAuthParams(params, true);
                ApiClient.request(context, params, this);
            }
        } else {
            // Views not handled here are passed to BaseActivity's click handling.
            super.onClick(view);
        }
    }
}
