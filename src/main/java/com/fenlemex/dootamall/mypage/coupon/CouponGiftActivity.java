package com.fenlemex.dootamall.mypage.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseCouponInfo;
import com.fenlemex.dootamall.model.payco.ResponseMemberInfo;

import app.base.BaseActivity;
import app.coupon.GiftCompleteListener;
import app.coupon.MemberSelectDialog;
import app.coupon.MessageTextWatcher;

import util.AppUtils;
import api.ApiRequestHelper;

import app.common.MemberListData;
import request.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonUtil;
import text.StringUtil;

import analytics.Analytics;

import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;

import contact.ContactPickListener;

import permission.PermissionHelper;

/**
 * Coupon gift screen. Member check results and gift send results both arrive in
 * handleTokenResponse, told apart by result.type.
 */
public class CouponGiftActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener, ContactPickListener {
	public ResponseCouponInfo couponInfo;
	public EditText nameEdit;
	public EditText phoneEdit;
	public EditText messageEdit;
	public TextView memberCheckText;
	public TextView byteCountText;
	/**
	 * True means the next focus loss on the name or phone field runs a member check. A check
	 * result sets it to false, and any edit to either field sets it back to true.
	 */
	public boolean phoneCheckEnabled = true;
	public ResponseMemberInfo selectedMember;

	public final int contactRequestCode = 2001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_gift);

		Bundle objBundle = getIntent().getBundleExtra("keyBundle");
		// The screen needs a coupon to gift. With no bundle or no "couponInfo" entry it closes
		// before any view is bound.
		if (objBundle == null || objBundle.getSerializable("couponInfo") == null) {
			finish();
			return;
		}
		couponInfo = (ResponseCouponInfo) objBundle.getSerializable("couponInfo");

		nameEdit = findViewById(R.id.et_nm);
		phoneEdit = findViewById(R.id.et_num);
		messageEdit = findViewById(R.id.et_msg);
		memberCheckText = findViewById(R.id.tv_chk_member);
		byteCountText = findViewById(R.id.tv_byte);

		// 이름 및 전화번호 입력후 포커스가 빠지면 회원여부를 확인 한다.
		nameEdit.setOnFocusChangeListener(this);
		phoneEdit.setOnFocusChangeListener(this);

		// 전화번호가 변경 되면 회원여부를 다시 확인해야 한다.
		nameEdit.addTextChangedListener(this);
		phoneEdit.addTextChangedListener(this);

		// 메세지 글자수를 표기 한다.
		messageEdit.addTextChangedListener(new MessageTextWatcher(this));

		findViewById(R.id.iv_contact).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_go_gift).setOnClickListener(this);

		LinearLayout noticeLayout = findViewById(R.id.ll_notice);

		// 공지사항을 설정 한다.
		String info = getString(R.string.info_gift_is_possible_to_member);
		CommonUtil.setNotice(this, noticeLayout, info, R.color.colorWhite);
		// 타이틀 및 버튼영역을 설정 한다.
		init(this, getString(R.string.title_coupon_gift), false);
	}

	@Override
	public void onReady() {
		// 쿠폰명을 설정 한다.
		((TextView) findViewById(R.id.tv_coupon_nm)).setText(couponInfo.getCouponName());
		((TextView) findViewById(R.id.tv_coupon_condition)).setVisibility(View.GONE);

		// 유효 기간을 설정 한다.
		String period = "";
		if (!CommonUtil.isEmpty(couponInfo.getValidStartDate())) {
			// Only the first 8 characters, yyyyMMdd, are used, so a date shorter than 8 characters
			// throws here. For example "20240101235959" becomes "2024.01.01".
			period = CommonUtil.convertDateFormat(couponInfo.getValidStartDate().substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");
		}
		if (!CommonUtil.isEmpty(couponInfo.getValidEndDate())) {
			// With no start date the period reads " ~ end". With no end date it is the start date
			// alone.
			period = StringUtil.builderOf(period, " ~ ")
					.append(CommonUtil.convertDateFormat(couponInfo.getValidEndDate().substring(0, 8), "yyyyMMdd", "yyyy.MM.dd"))
					.toString();
		}
		((TextView) findViewById(R.id.tv_coupon_period)).setText(period);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit in the name or phone field makes the earlier member result stale, so the next
		// focus loss checks again, and a gift before that goes to the typed contact.
		phoneCheckEnabled = true;
		selectedMember = null;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on focus loss from either field. It only runs while a check is pending, so moving
		// focus between the two fields does not send repeated requests.
		if (!hasFocus && phoneCheckEnabled) {
			String name = nameEdit.getText().toString().trim();
			String number = phoneEdit.getText().toString().trim();

			// 이름과 전화번호가 입력된 경우 회원 여부를 확인 한다.
			if (!CommonUtil.isEmpty(name) && !CommonUtil.isEmpty(number)) {
				showProgress(context);
				String phoneNo = phoneEdit.getText().toString();
				RequestParams params = new RequestParams(ApiCategory.CHECK_MEMBER);
				Analytics.getInstance();
				params.put("YOUR_COMPANY_CODE", "companyCode");
				// Dashes are stripped before the number is sent, so "010-1234-5678" is sent as
				// "01012345678".
				params.put(phoneNo.replaceAll("-", ""), "phoneNo");
				ApiClient.request(context, params, this);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// 연락처 선택 버튼 클릭
		if (view.getId() == R.id.iv_contact) {
			// 연락처 권한을 확인 한 후 연락처를 선택 한다.
			PermissionHelper.requestContactPermission(context, this, true, true);

		// 취소 버튼을 클릭 한다.
		} else if (view.getId() == R.id.tv_cancel) {
			finish();
		// 선물하기 버튼을 클릭 한다.
		} else if (view.getId() == R.id.tv_go_gift) {
			String name = "";
			String number = "";

			// 사용자 입력 정보로 선물할 경우
			if (selectedMember == null) {
				name = nameEdit.getText().toString().trim();
				number = phoneEdit.getText().toString().trim();
			// 회원 선택을 통해 선물할 경우
			} else {
				name = selectedMember.getName();
				number = selectedMember.getPhoneNo();
			}

			String message = messageEdit.getText().toString().trim();

			// 이름 및 전화번호 없는 경우
			if (CommonUtil.isEmpty(name) || CommonUtil.isEmpty(number)) {
				CommonUtil.createAlertDialog(context, getString(R.string.info_input_a_contact_name_and_phone)).show();
			} else {
				// 메시지가 없는 경우
				if (CommonUtil.isEmpty(message)) {
					// Any message that trims to empty is reset to "", so the length test below
					// leaves "content" out of the request.
					message = "";
				}

				// 쿠폰 선물하기를 요청 한다.
				String couponNo = couponInfo.getCouponNo();
				RequestParams params = new RequestParams(ApiCategory.SEND_COUPON);
				Analytics.getInstance();
				params.put("YOUR_COMPANY_CODE", "companyCode");
				params.put(AppUtils.getPrefString("pref_payco_member_no"), "memberNo");
				params.put(couponNo, "couponNo");
				params.put(name, "receiverName");
				// The receiver name is also sent as the title.
				params.put(name, "title");
				params.put(number, "receiverPhoneNo");
				if (message.length() > 0) {
					params.put(message, "content");
				}
				ApiClient.request(context, params, this);
			}
		} else {
			super.onClick(view);
		}
	}

	/**
	 * 연락처 화면을 표출한다.
	 */
	@Override
	public void openContactList() {
		startActivityForResult(new Intent(this, ContactListActivity.class), contactRequestCode);
	}

	@Override
	public void showContactPermissionDenied() {
		CommonUtil.createAlertDialog(context, getString(R.string.info_contact_permission_is_required)).show();
	}

	@Override
	public void handleTokenResponse(ApiResult result) {
		super.handleTokenResponse(result);

        // 회원 여부 확인 API
        if (result.type == ApiCategory.CHECK_MEMBER) {
            dismissProgress();

            // Zero matches and exactly one match settle the check. Two or more open a picker
            // instead.
            ArrayList<ResponseMemberInfo> members = new ApiRequestHelper(7, 0).parseMemberList(context, result);

            // 회원 목록이 없는 경우
            if (members.size() == 0) {
                phoneCheckEnabled = false;
                memberCheckText.setText(getString(R.string.suffix_is_not_member));
                selectedMember = null;
            } else if (members.size() == 1) {
                phoneCheckEnabled = false;
                memberCheckText.setText(getString(R.string.suffix_is_member));
                selectedMember = members.get(0);
            } else {
                // 2명이상인 경우 회원 목록 팝업을 보여 준다.
                MemberListData memberListData = new MemberListData(this, members, 12);
                MemberSelectDialog dialog = new MemberSelectDialog(context, R.style.DialogFullScreen);
                // Index 0 is the "no selection" row added below. The dialog gets the same list, so
                // inserting the row after assigning it still shows that row first.
                dialog.selectedIndex = 0;
                dialog.context = context;
                dialog.memberData = memberListData;
                dialog.members = members;

                // 선택 안함 항목을 목록 맨 앞에 추가 한다.
                ResponseMemberInfo noSelect = new ResponseMemberInfo();
                noSelect.setName(context.getString(R.string.txt_no_select));
                noSelect.setPhoneNo("");
                members.add(0, noSelect);
                dialog.show();
            }
        // 선물하기 요청 결과를 처리한다.
        } else if (result.type == ApiCategory.SEND_COUPON) {
            String errMessage = context.getString(R.string.info_system_error);
            JSONObject objResult = new ApiRequestHelper(7, 0).getResponseJson(result);

            if (objResult != null) {
                String message = "";
                try {
                    // 결과 코드가 0이 아니면 오류 메시지를 설정 한다.
                    if (!objResult.has("code") || objResult.getInt("code") != 0) {
                        message = objResult.has("message") ? objResult.getString("message")
                                : context.getString(R.string.info_system_error);
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
                // If no result arrived, errMessage keeps the system error and the send is reported
                // as failed.
                errMessage = message;
            }

            // 성공
            if (CommonUtil.isEmpty(errMessage)) {
                // 선물하기 성공시
                CommonUtil.createConfirmDialog(this.context, getString(R.string.info_completed_coupon_gift), new GiftCompleteListener(this, 2)).show();
            } else {
                // 오류
                CommonUtil.createAlertDialog(context, errMessage).show();
            }
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 연락처에서 회원을 선택한경우
        if (requestCode == contactRequestCode) {
            // 회원을 선택한 경우
            if (resultCode == RESULT_OK) {
                // A contact pick fills both fields and checks membership at once, without waiting
                // for a focus change.
                String nm = data.getStringExtra("nmKey");
                String no = data.getStringExtra("noKey");
                nameEdit.setText(nm);
                phoneEdit.setText(no);

                // 회원여부 확인
                showProgress(context);
                // This path trims the number before stripping dashes; the focus path does not
                // trim.
                String phoneNo = phoneEdit.getText().toString().trim();
                RequestParams params = new RequestParams(ApiCategory.CHECK_MEMBER);
                Analytics.getInstance();
                params.put("YOUR_COMPANY_CODE", "companyCode");
                params.put(phoneNo.replaceAll("-", ""), "phoneNo");
                ApiClient.request(context, params, this);
            }
        } else {
            // 그외의 경우
            super.onActivityResult(requestCode, resultCode, data);
        }
	}

}
