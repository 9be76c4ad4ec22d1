/*
 * Loads the signed-in member's profile and lets them edit their email, address, job and four
 * marketing-consent flags. The screen opens only after a confirmed password re-entry. onReady
 * sends a load request, and handleTokenResponse uses the step field to chain a second load, merge
 * its job and nation into memberInfo, and bind every view. onClick flips the consent flags against
 * their loaded originals and opens the pickers and web pages. On submit it builds a JSON body
 * holding only the changed values and sends a modify request. The modify response returns to
 * handleTokenResponse, which compares the same flags again to pick the result dialog.
 */
package com.fenlemex.dootamall.mypage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseIDMemberInfo;
import com.fenlemex.dootamall.webview.CommonWebviewActivity;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;

import app.base.BaseActivity;

import androidx.appcompat.app.AlertDialog;


import api.ApiRequestHelper;

import request.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import text.StringUtil;

import util.CommonUtil;

import listener.DialogListener;
import listener.ItemSelectListener;

import api.ApiClient;
import api.ApiResult;
import api.AuthTypes;

import dialog.ConfirmDialog;

import java.util.Date;

/**
 * 회원정보수정 화면 <BR>
 */
public class MemberInfoActivity extends BaseActivity
{
    /**
     * Parsed from the first load, then given job and nation from the second. On submit it is
     * overwritten with the edited values and read back to build the request body.
     */
    public ResponseIDMemberInfo memberInfo = null;
    /**
     * Routes each LOAD response. A value of 1 means the reply is the MYINFO load and 2 means it is
     * the additional-information load. It returns to 1 after the second reply or a failed first
     * one, so any later load starts over.
     */
    public int step = 1;
    /**
     * These view fields are looked up only after the second load succeeds and stay null until
     * then. Their click listeners are registered in the same step.
     */
    public EditText etEmail = null;
    public EditText etAddr = null;
    public EditText etAddr2 = null;
    public TextView tvSmsAllow = null;
    public TextView tvEmailAllow = null;
    public TextView tvMailAllow = null;
    public TextView tvPushAllow = null;
    public TextView tvJob = null;
    /**
     * Each consent has a current flag, changed by taps, and an Original flag fixed at load time.
     * Only a difference between the two causes that consent to be sent or listed in the result
     * dialog.
     */
    public boolean bSmsAllow = false;
    public boolean bSmsAllowOriginal = false;
    public boolean bEmailAllow = false;
    public boolean bEmailAllowOriginal = false;
    public boolean bMailAllow = false;
    public boolean bMailAllowOriginal = false;
    public boolean bPushAllow = false;
    public boolean bPushAllowOriginal = false;
    /**
     * Set when the phone-change page is opened and cleared in onResume, which then re-runs init
     * for a single return.
     */
    public boolean bPhoneModify = false;
    /**
     * Starts as the loaded zip code and is replaced by the address search result. It is copied
     * into memberInfo only on a domestic submit.
     */
    public String zipCode = null;

    /**
     * True when the merged nation value is non-empty. It hides the address, job and postal-consent
     * rows, skips the address checks, and leaves those fields unsent.
     */
    public boolean isForeignNation = false;

    /**
     * 초기화 함수 <BR>
     *
     * @param savedInstanceState 이전 상태 값
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);

        // 비밀번호 재입력 확인 여부 체크
        if(!getIntent().hasExtra("pwd_confirmed") || !getIntent().getBooleanExtra("pwd_confirmed", false))
        {
            // The screen continues only when the caller passed pwd_confirmed as true. Any other
            // case closes it before the layout is initialised.
            finish();
            return;
        }

        init(this, getString(R.string.title_member_info_modify), true);
    }

    /**
     * Starts the first of two chained loads with the MYINFO scope. The reply arrives in
     * handleTokenResponse while step is 1.
     */
    @Override
    public final void onReady()
    {
        showProgress(context);
        RequestParams params = new RequestParams(AuthTypes.LOAD);
        ApiRequestHelper.addAuthParams(params, true);
        params.put("MYINFO", "scope");
        ApiClient.request(context, params, this);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Only a return from the phone-change page triggers init again with the same title and
        // flag used in onCreate. Other resumes change nothing here.
        if(bPhoneModify)
        {
            bPhoneModify = false;
            init(this, getString(R.string.title_member_info_modify), true);
        }
    }

    /**
     * LOAD replies follow the step machine, and MODIFY replies build the save result dialog. Any
     * other type passes only through the base handler.
     */
    @Override
    public final void handleTokenResponse(ApiResult result)
    {
        super.handleTokenResponse(result);
        if(result.type == AuthTypes.LOAD)
        {
            if(step == 1)
            {
                // Advanced before parsing so that the reply to the request sent below lands in the
                // else branch.
                step = 2;

                memberInfo = ApiRequestHelper.parseMemberInfo(result);
                // A failed first load is reported, the second is not sent, and OK closes the screen.
                if(memberInfo == null)
                {
                    // Reset so that a later load is again treated as the first step.
                    step = 1;
                    dismissProgress();
                    CommonUtil.createConfirmDialog(context, new ApiRequestHelper(7, 0).parseErrorMessage(context, result), new DialogListener(this, 0)).show();
                    return;
                }
                // The second load asks for the ADDITIONAL_INFORMATION scope. Only its job and
                // nation are used from its reply.
                RequestParams params = new RequestParams(AuthTypes.LOAD);
                ApiRequestHelper.addAuthParams(params, true);
                params.put("ADDITIONAL_INFORMATION", "scope");
                ApiClient.request(context, params, this);
            }
            else
            {
                // From here on, the merged data are bound to the screen. Progress from the first
                // request stays visible until this point.
                step = 1;

                ResponseIDMemberInfo member2 = ApiRequestHelper.parseMemberInfo(result);

                // If the second parse fails, job and nation stay as the first load gave them, and
                // isForeignNation keeps its previous value, which starts as false.
                if(member2 != null)
                {
                    memberInfo.setJob(member2.getJob());
                    memberInfo.setNation(member2.getNation());

                    // 국가값이 있는 경우 해외 가입자로 판단
                    if(CommonUtil.isEmpty(memberInfo.getNation()))
                    {
                        isForeignNation = false;
                    }
                    else
                    {
                        isForeignNation = true;
                    }
                }

                dismissProgress();

                // The read-only rows below show id, name, formatted phone, gender and birthday.
                // Gender shows the male text only for MALE in any letter case, and any other
                // non-empty value shows the female text. Birthday is converted from yyyyMMdd to
                // yyyy.MM.dd, so 19900101 shows as 1990.01.01.
                etEmail = findViewById(R.id.et_email);
                etAddr = findViewById(R.id.et_addr);
                etAddr2 = findViewById(R.id.et_addr2);
                tvSmsAllow = findViewById(R.id.tv_sms_allow);
                tvEmailAllow = findViewById(R.id.tv_email_allow);
                tvMailAllow = findViewById(R.id.tv_mail_allow);
                tvPushAllow = findViewById(R.id.tv_push_allow);
                tvJob = findViewById(R.id.tv_job);

                // Removing the key listener stops typing in the main address box. Its text then
                // changes only through the address search result in onActivityResult.
                etAddr.setKeyListener(null);

                tvSmsAllow.setOnClickListener(this);
                tvEmailAllow.setOnClickListener(this);
                tvMailAllow.setOnClickListener(this);
                tvPushAllow.setOnClickListener(this);
                tvJob.setOnClickListener(this);

                findViewById(R.id.iv_job).setOnClickListener(this);
                findViewById(R.id.iv_pwd_modify).setOnClickListener(this);
                findViewById(R.id.iv_phone_modify).setOnClickListener(this);
                findViewById(R.id.iv_addr_modify).setOnClickListener(this);
                findViewById(R.id.tv_memberinfo_modify).setOnClickListener(this);

                ((TextView) findViewById(R.id.tv_id)).setText(memberInfo.getId());
                ((TextView) findViewById(R.id.tv_nm)).setText(memberInfo.getName());
                ((TextView) findViewById(R.id.tv_birth)).setText(CommonUtil.isEmpty(memberInfo.getBirthday()) ? "" : CommonUtil.convertDateFormat(memberInfo.getBirthday(), "yyyyMMdd", "yyyy.MM.dd"));
                ((TextView) findViewById(R.id.tv_gender)).setText(CommonUtil.isEmpty(memberInfo.getGender()) ? "" : getString("MALE".equalsIgnoreCase(memberInfo.getGender())
                        ? R.string.txt_male : R.string.txt_female));
                ((TextView) findViewById(R.id.tv_cellphone_no)).setText(CommonUtil.formatPhoneNumber(memberInfo.getCellphoneNumber()));
                // The box starts with the loaded email. On submit the trimmed input is compared
                // with this loaded value to decide whether email is sent.
                etEmail.setText(memberInfo.getEmail());

                // Copied into a field so that the address search can replace it without touching
                // memberInfo before submit.
                zipCode = memberInfo.getZipCode();

                etAddr.setText(CommonUtil.isEmpty(memberInfo.getAddress()) ? "" : memberInfo.getAddress());
                etAddr2.setText(CommonUtil.isEmpty(memberInfo.getDetailAddress()) ? "" : memberInfo.getDetailAddress());

                tvSmsAllow.setCompoundDrawablesWithIntrinsicBounds(memberInfo.getIsAllowedSmsPromotion() ? R.drawable.checkbox_on : R.drawable.checkbox_off, 0, 0, 0);
                tvEmailAllow.setCompoundDrawablesWithIntrinsicBounds(memberInfo.getIsAllowedEmailPromotion() ? R.drawable.checkbox_on : R.drawable.checkbox_off, 0, 0, 0);
                tvMailAllow.setCompoundDrawablesWithIntrinsicBounds(memberInfo.getIsAllowedMailPromotion() ? R.drawable.checkbox_on : R.drawable.checkbox_off, 0, 0, 0);
                tvPushAllow.setCompoundDrawablesWithIntrinsicBounds(memberInfo.getIsAllowedPushPromotion() ? R.drawable.checkbox_on : R.drawable.checkbox_off, 0, 0, 0);

                // The current and original flags start equal. An untouched consent therefore gets
                // a null allowance time and is left out of both the request and the dialog.
                bSmsAllow = memberInfo.getIsAllowedSmsPromotion();
                bEmailAllow = memberInfo.getIsAllowedEmailPromotion();
                bPushAllow = memberInfo.getIsAllowedPushPromotion();
                bMailAllow = memberInfo.getIsAllowedMailPromotion();

                bSmsAllowOriginal = memberInfo.getIsAllowedSmsPromotion();
                bEmailAllowOriginal = memberInfo.getIsAllowedEmailPromotion();
                bPushAllowOriginal = memberInfo.getIsAllowedPushPromotion();
                bMailAllowOriginal = memberInfo.getIsAllowedMailPromotion();

                // jobCodes and jobs are parallel arrays, so a code that matches case-insensitively
                // at index i shows jobs[i]. For example, job3 shows jobs[2]. A code with no match
                // leaves the job text as it was.
                String jobCode = memberInfo.getJob();
                if(!CommonUtil.isEmpty(jobCode))
                {
                    for(int i = 0; i < jobCodes.length; ++i)
                    {
                        if(jobCode.equalsIgnoreCase(jobCodes[i]))
                        {
                            tvJob.setText(jobs[i]);
                            break;
                        }
                    }
                }
                else
                {
                    tvJob.setText("");
                }

                // The nation name comes from the parallel countryCodes and countries arrays. An
                // unmatched code leaves tv_nation untouched, but the nation row is still shown.
                if(isForeignNation)
                {
                    String nation = null;
                    for(int i = 0; i < countryCodes.length; ++i)
                    {
                        if(countryCodes[i].equalsIgnoreCase(memberInfo.getNation()))
                        {
                            nation = countries[i];
                            break;
                        }
                    }
                    if(nation != null)
                    {
                        ((TextView)findViewById(R.id.tv_nation)).setText(nation);
                    }
                    findViewById(R.id.ll_nation).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_addr).setVisibility(View.GONE);
                    findViewById(R.id.ll_job).setVisibility(View.GONE);
                    tvMailAllow.setVisibility(View.GONE);
                }
                else
                {
                    findViewById(R.id.ll_nation).setVisibility(View.GONE);
                    findViewById(R.id.ll_addr).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_job).setVisibility(View.VISIBLE);
                    tvMailAllow.setVisibility(View.VISIBLE);
                }

                String notice = getString(R.string.memberinfo_notice);
                CommonUtil.setNotice(this, findViewById(R.id.ll_memberinfo_notice), notice, R.color.colorTxtBlur);
            }
        }
        else if(result.type == AuthTypes.MODIFY)
        {
            dismissProgress();
            // isMailAgree becomes false as soon as any consent flag differs from its loaded value.
            // In that case, if the save succeeded, a confirm dialog is shown instead of the result
            // message.
            boolean isMailAgree = true;
            // The value "-" marks an empty slot. Each changed consent adds its text to title if
            // newly granted or to message if withdrawn, joined by ", ". For example, SMS granted,
            // email granted and push withdrawn give title "SMS text, email text" and message "push
            // text".
            String title = "-";
            String message = "-";

            // The four blocks run in a fixed order: SMS, email, postal mail, push. That order sets
            // the order of the joined texts.
            if(bSmsAllow != bSmsAllowOriginal)
            {
                String tempMsg = getString(R.string.dlg_receive_004);
                if(bSmsAllow)
                {
                    title = tempMsg;
                }
                else
                {
                    message = tempMsg;
                }
                isMailAgree = false;
            }

            if(bEmailAllow != bEmailAllowOriginal)
            {
                String tempMsg = getString(R.string.dlg_receive_005);
                if(bEmailAllow)
                {
                    if(title.equals("-"))
                    {
                        title = tempMsg;
                    }
                    else
                    {
                        StringBuilder sb = StringUtil.builderOf(title, ", ");
                        sb.append(tempMsg);
                        title = sb.toString();
                    }
                }
                else
                {
                    if(message.equals("-"))
                    {
                        message = tempMsg;
                    }
                    else
                    {
                        StringBuilder sb = StringUtil.builderOf(message, ", ");
                        sb.append(tempMsg);
                        message = sb.toString();
                    }
                }
                isMailAgree = false;
            }

            if(bMailAllow != bMailAllowOriginal)
            {
                String tempMsg = getString(R.string.dlg_receive_006);
                if(bMailAllow)
                {
                    if(title.equals("-"))
                    {
                        title = tempMsg;
                    }
                    else
                    {
                        StringBuilder sb = StringUtil.builderOf(title, ", ");
                        sb.append(tempMsg);
                        title = sb.toString();
                    }
                }
                else
                {
                    if(message.equals("-"))
                    {
                        message = tempMsg;
                    }
                    else
                    {
                        StringBuilder sb = StringUtil.builderOf(message, ", ");
                        sb.append(tempMsg);
                        message = sb.toString();
                    }
                }
                isMailAgree = false;
            }

            if(bPushAllow != bPushAllowOriginal)
            {
                String tempMsg = getString(R.string.dlg_receive_007);
                if(bPushAllow)
                {
                    if(title.equals("-"))
                    {
                        title = tempMsg;
                    }
                    else
                    {
                        StringBuilder sb = StringUtil.builderOf(title, ", ");
                        sb.append(tempMsg);
                        title = sb.toString();
                    }
                }
                else
                {
                    if(message.equals("-"))
                    {
                        message = tempMsg;
                    }
                    else
                    {
                        StringBuilder sb = StringUtil.builderOf(message, ", ");
                        sb.append(tempMsg);
                        message = sb.toString();
                    }
                }
                isMailAgree = false;
            }

            if(!isMailAgree && ApiRequestHelper.isSuccess(result))
            {
                DialogListener listener = new DialogListener(this, 0);
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.title = title;
                dialog.message = message;
                dialog.listener = listener;
                dialog.show();
            }
            else
            {
                // An empty msg means success. Only a failed result fills it, so a success with no
                // consent changes reaches the completed text below.
                String msg = "";
                String systemError = context.getString(R.string.info_system_error);
                if(!ApiRequestHelper.isSuccess(result))
                {
                    // With a non-empty server message, code 1019 maps to the duplicate-email text
                    // and code 3 to the invalid-parameter text. Any other code, or an empty
                    // message, gives the generic system error.
                    if(!CommonUtil.isEmpty(result.message))
                    {
                        msg = "1019".equals(result.code) ? context.getString(R.string.memberInfo_error_duplicate_email) :
                                "3".equals(result.code) ? context.getString(R.string.info_system_error_invalid_param) : systemError;
                    }
                    else
                    {
                        msg = systemError;
                    }
                }

                if(CommonUtil.isEmpty(msg))
                {
                    // 회원 정보 수정 성공
                    msg = getString(R.string.info_memberinfo_modify_completed);
                }

                CommonUtil.createConfirmDialog(context, msg, new DialogListener(this, 1)).show();
            }
        }
    }

    /**
     * 주소 찾기 완료 후 데이터 설정 <BR>
     *
     * @param requestCode activity 이동시 요청 키
     * @param resultCode 결과 값
     * @param data 결과 값에 따라 전달된 데이터
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 2001 matches the request code used to open the address search. Any other result is
        // passed to super.onActivityResult.
        if(requestCode == 2001)
        {
            // Only RESULT_OK updates the address. A cancelled search keeps the previous zip code
            // and address text.
            if(resultCode == Activity.RESULT_OK)
            {
                String strZipCode = data.getStringExtra("intentKeyZip");
                String strKoreanAddress = data.getStringExtra("intentKeyAddr");

                // The zip code goes into the field and the address into the read-only box. Both
                // reach memberInfo only when a domestic member submits.
                zipCode = strZipCode;
                etAddr.setText(strKoreanAddress);
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // Each consent tap flips only the current flag and its checkbox icon. Tapping twice
        // restores the loaded state, so that consent is then neither sent nor listed.
        int checkboxOff = R.drawable.checkbox_off;
        if(id == R.id.tv_sms_allow)
        {
            bSmsAllow = !bSmsAllow;
            tvSmsAllow.setCompoundDrawablesWithIntrinsicBounds(bSmsAllow ? R.drawable.checkbox_on : checkboxOff, 0, 0, 0);
        }
        else if(view.getId() == R.id.tv_email_allow)
        {
            bEmailAllow = !bEmailAllow;
            tvEmailAllow.setCompoundDrawablesWithIntrinsicBounds(bEmailAllow ? R.drawable.checkbox_on : checkboxOff, 0, 0, 0);
        }
        else if(view.getId() == R.id.tv_mail_allow)
        {
            bMailAllow = !bMailAllow;
            tvMailAllow.setCompoundDrawablesWithIntrinsicBounds(bMailAllow ? R.drawable.checkbox_on : checkboxOff, 0, 0, 0);
        }
        else if(view.getId() == R.id.tv_push_allow)
        {
            bPushAllow = !bPushAllow;
            tvPushAllow.setCompoundDrawablesWithIntrinsicBounds(bPushAllow ? R.drawable.checkbox_on : checkboxOff, 0, 0, 0);
        }
        else if(view.getId() == R.id.tv_job || view.getId() == R.id.iv_job)
        {
            // 직업 선택 목록 표시
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The picker lists the jobs array in order, which matches the order of jobCodes.
            ItemSelectListener listener = new ItemSelectListener(0, this);
            builder.setItems(jobs, listener);
            builder.create().show();
        }
        else if(view.getId() == R.id.iv_pwd_modify)
        {
            Intent intent = new Intent(this, PaycoWebViewActivity.class);
            // The type extra selects the page that PaycoWebViewActivity opens. Type 4 is used for
            // the password button and type 5 for the phone button.
            intent.putExtra("type", 4);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if(view.getId() == R.id.iv_phone_modify)
        {
            // Flagged before leaving, so onResume re-runs init once this screen is shown again.
            bPhoneModify = true;
            Intent intent = new Intent(this, PaycoWebViewActivity.class);
            intent.putExtra("type", 5);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        else if(view.getId() == R.id.iv_addr_modify)
        {
            Intent intent = new Intent(this, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 16);
            // Request code 2001 is the same one onActivityResult checks to take the zip code and
            // address from the page.
            startActivityForResult(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 2001);
        }
        else if(view.getId() == R.id.tv_memberinfo_modify)
        {
            // The trimmed email must be non-empty and match the Android email pattern. Otherwise a
            // toast is shown and nothing is sent.
            String email = etEmail.getText().toString().trim();
            if(TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
            {
                CommonUtil.makeToast(context, getString(R.string.info_input_email)).show();
                return;
            }

            // Domestic members need both address lines non-empty after trimming. Foreign members
            // skip this check because their address rows are hidden.
            if(!isForeignNation && (CommonUtil.isEmpty(etAddr.getText().toString().trim()) || CommonUtil.isEmpty(etAddr2.getText().toString().trim())))
            {
                CommonUtil.makeToast(context, getString(R.string.info_input_detail_addr)).show();
                return;
            }

            // The timestamp uses ISO 8601 with milliseconds and a zone offset such as +09:00.
            // Every consent changed in this submit gets the same value.
            String now = CommonUtil.formatDate(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            String newEmail = etEmail.getText().toString().trim();

            // Each allowance time is set to now only when the flag differs from the loaded value,
            // and to null otherwise.
            memberInfo.setSmsPromotionAllowanceYmdt(bSmsAllow != bSmsAllowOriginal ? now : null);
            memberInfo.setIsAllowedSmsPromotion(bSmsAllow);
            memberInfo.setEmailPromotionAllowanceYmdt(bEmailAllow != bEmailAllowOriginal ? now : null);
            memberInfo.setIsAllowedEmailPromotion(bEmailAllow);
            memberInfo.setPushPromotionAllowanceYmdt(bPushAllow != bPushAllowOriginal ? now : null);
            memberInfo.setIsAllowedPushPromotion(bPushAllow);

            // Postal consent, zip code and address are written only for domestic members. For
            // foreign members, memberInfo keeps the loaded values for these.
            if(!isForeignNation)
            {
                // The same rule as the other consents, written with the comparison reversed: null
                // when unchanged, now when changed.
                memberInfo.setPostalPromotionAllowanceYmdt(bMailAllow == bMailAllowOriginal ? null : now);
                memberInfo.setIsAllowedMailPromotion(bMailAllow);
                memberInfo.setZipCode(zipCode);
                memberInfo.setAddress(etAddr.getText().toString());
                memberInfo.setDetailAddress(etAddr2.getText().toString());
            }

            showProgress(context);
            RequestParams params = new RequestParams(AuthTypes.MODIFY);
            ApiRequestHelper.addAuthParams(params, true);
            JSONObject member = new JSONObject();
            try
            {
                // The comparison uses the email from the load, which this method never overwrites.
                // Email is therefore included only when the trimmed input differs from it.
                if(!newEmail.equals(memberInfo.getEmail()))
                {
                    member.put("email", newEmail);
                }
                // A non-empty allowance time means the flag changed in this submit. Only then are
                // that consent's flag and time sent together.
                if(!CommonUtil.isEmpty(memberInfo.getSmsPromotionAllowanceYmdt()))
                {
                    member.put("isAllowedSmsPromotion", memberInfo.getIsAllowedSmsPromotion());
                    member.put("smsPromotionAllowanceYmdt", memberInfo.getSmsPromotionAllowanceYmdt());
                }
                if(!CommonUtil.isEmpty(memberInfo.getEmailPromotionAllowanceYmdt()))
                {
                    member.put("isAllowedEmailPromotion", memberInfo.getIsAllowedEmailPromotion());
                    member.put("emailPromotionAllowanceYmdt", memberInfo.getEmailPromotionAllowanceYmdt());
                }
                if(!CommonUtil.isEmpty(memberInfo.getPushPromotionAllowanceYmdt()))
                {
                    member.put("isAllowedPushPromotion", memberInfo.getIsAllowedPushPromotion());
                    member.put("pushPromotionAllowanceYmdt", memberInfo.getPushPromotionAllowanceYmdt());
                }
                if(!CommonUtil.isEmpty(memberInfo.getIsAllowedMailPromotion()))
                {
                    member.put("isAllowedPostalPromotion", memberInfo.getIsAllowedMailPromotion());
                    member.put("postalPromotionAllowanceYmdt", memberInfo.getPostalPromotionAllowanceYmdt());
                }
                // 국내 가입자만 주소와 직업 정보를 전송
                if(CommonUtil.isEmpty(memberInfo.getNation()))
                {
                    // The address object always carries zip code, address and detail, each
                    // possibly empty, for any member whose merged nation is empty.
                    JSONObject address = new JSONObject();
                    address.put("zipCode", memberInfo.getZipCode());
                    address.put("address", memberInfo.getAddress());
                    address.put("detailAddress", memberInfo.getDetailAddress());
                    member.put("address", address);
                    // The job code is sent as extra1 inside additionalInformation only when
                    // memberInfo holds a non-empty job.
                    if(!CommonUtil.isEmpty(memberInfo.getJob()))
                    {
                        JSONObject additionalInformation = new JSONObject();
                        additionalInformation.put("extra1", memberInfo.getJob());
                        member.put("additionalInformation", additionalInformation);
                    }
                }
            }
            catch(JSONException e)
            {
                e.getMessage();
            }
            // The member object is sent whole, even if no field was added. The MODIFY reply then
            // returns to handleTokenResponse.
            params.put(member, "member");
            ApiClient.request(context, params, this);
        }
        else
        {
            // Clicks on any view not listed above go to the base class handler.
            super.onClick(view);
        }
    }

    /**
     * This array is parallel to jobs, 17 entries each, so an index found in one is used to read
     * the other.
     */
    public final String[] jobCodes = new String[]{
            "JOB1", "JOB2", "JOB3", "JOB4", "JOB5", "JOB6", "JOB7", "JOB8", "JOB9", "JOB10", "JOB11", "JOB12", "JOB13", "JOB14", "JOB15", "JOB16", "JOB17"
    };
    public final String[] jobs = new String[]{
            "중고생", "대학(원)생", "정보통신", "증권/금융", "언론", "공무원", "사무직", "교육", "법률", "서비스", "제조업", "농수임업", "전문직", "자영업", "주부", "무직", "기타"
    };
    /**
     * This array is parallel to countries, 18 entries each. A case-insensitive match on the nation
     * code at index i gives the name countries[i].
     */
    public final String[] countryCodes = new String[]{
            "COUNTRY1","COUNTRY2","COUNTRY3","COUNTRY4","COUNTRY5","COUNTRY6","COUNTRY7","COUNTRY8","COUNTRY9","COUNTRY10","COUNTRY11", "COUNTRY12", "COUNTRY13",    "COUNTRY14","COUNTRY15", "COUNTRY16", "COUNTRY17", "COUNTRY18"
    };
    public final String[] countries = new String[]{
            "중화인민공화국","일본","해외동포","미국","러시아","말레이시아","홍콩","인도네시아","베트남","중화민국","영국","필리핀","뉴질랜드", "호주","싱가폴","캐나다","태국","기타"
    };
}
