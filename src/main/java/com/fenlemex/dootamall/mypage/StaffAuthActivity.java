/*
 * Verifies a staff member through an email address built from a typed local part and a company
 * chosen from six radio-style labels, whose view tag supplies the mail domain. onClick keeps the
 * radio state and the terms agreement, checks the input, then sends the member number and the
 * address as a STAFF_AUTH request. handleTokenResponse treats a reply with code 0 as success and
 * shows the completion dialog; any other reply shows the server's message or a generic error.
 */
package com.fenlemex.dootamall.mypage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlemex.dootamall.R;

import analytics.Analytics;
import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;
import app.base.BaseActivity;
import util.CommonUtil;
import api.ApiRequestHelper;
import listener.ActivityCallback;
import request.RequestParams;
import text.StringUtil;
import util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 임직원 인증
 */
public class StaffAuthActivity extends BaseActivity {
    public EditText emailField;
    public TextView agreeCheckbox, mailSuffixView, selectedCompanyView;
    /**
     * Toggled by each tap on tv_agree; sending is refused while it is false.
     */
    public boolean agreedToTerms = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_auth);

        emailField = (EditText) findViewById(R.id.et_email);
        agreeCheckbox = (TextView) findViewById(R.id.tv_agree);
        mailSuffixView = (TextView) findViewById(R.id.tv_mail_suffix);
        // The initial suffix label matches tv_fenlemex, which is the company selected at start.
        mailSuffixView.setText("@staff.example");
        // selectedCompanyView always points to the label whose radio is on, and its tag supplies
        // the domain that is sent.
        selectedCompanyView = (TextView) findViewById(R.id.tv_fenlemex);

        agreeCheckbox.setOnClickListener(this);
        findViewById(R.id.tv_fenlemex).setOnClickListener(this);
        findViewById(R.id.tv_hyundai_city_oultet).setOnClickListener(this);
        findViewById(R.id.tv_hyundai_department).setOnClickListener(this);
        findViewById(R.id.tv_seoul_design).setOnClickListener(this);
        findViewById(R.id.tv_seoul_junggu).setOnClickListener(this);
        findViewById(R.id.tv_sisul_gongdan).setOnClickListener(this);
        findViewById(R.id.tv_send_mail).setOnClickListener(this);

        init(this, getString(R.string.title_staff_check), false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_fenlemex
                || v.getId() == R.id.tv_hyundai_city_oultet
                || v.getId() == R.id.tv_hyundai_department
                || v.getId() == R.id.tv_seoul_design
                || v.getId() == R.id.tv_seoul_junggu
                || v.getId() == R.id.tv_sisul_gongdan) {
            // The tapped view's tag becomes the shown suffix; for example, a tag of "a.example"
            // shows "@a.example".
            mailSuffixView.setText("@" + v.getTag().toString());
            // The old selection is switched off before the new one is switched on, so tapping the
            // current company again leaves it selected.
            selectedCompanyView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_off, 0, 0, 0);
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_on, 0, 0, 0);
            selectedCompanyView = (TextView) v;
        } else if (v.getId() == R.id.tv_agree) {
            agreedToTerms = !agreedToTerms;

            agreeCheckbox.setCompoundDrawablesWithIntrinsicBounds(agreedToTerms ? R.drawable.checkbox_on : R.drawable.checkbox_off,
                    0, 0, 0);
        } else if (v.getId() == R.id.tv_send_mail) {
            // The format check joins the local part to the fixed "@staff.example", so it tests
            // only the local part; the domain actually sent comes from the selected tag.
            String prefix = emailField.getText().toString().trim();
            if (CommonUtil.isEmpty(prefix) || TextUtils.isEmpty(prefix + "@staff.example")
                    || !Patterns.EMAIL_ADDRESS.matcher(prefix + "@staff.example").matches()) {
                CommonUtil.createAlertDialog(context, getString(R.string.info_staff_check_info)).show();
                return;
            }
            // The agreement is checked after the address, so an invalid address is reported first.
            if (!agreedToTerms) {
                CommonUtil.createAlertDialog(context, getString(R.string.info_need_employee_email_agree)).show();
                return;
            }

            String email = StringUtil.builderOf(prefix, "@").append(selectedCompanyView.getTag().toString()).toString();

            RequestParams params = new RequestParams(ApiCategory.STAFF_AUTH);
            Analytics.getInstance();
            params.put("YOUR_COMPANY_CODE", "companyCode");
            params.put(AppUtils.getPrefString("pref_payco_member_no"), "memberNo");
            params.put(email, "email");
            ApiClient.request(context, params, this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public final void handleTokenResponse(ApiResult apiResult) {
        super.handleTokenResponse(apiResult);
        if (apiResult.type == ApiCategory.STAFF_AUTH) {
            JSONObject resJson = new ApiRequestHelper(7, 0).getResponseJson(apiResult);
            String msg;
            // No reply, or one that cannot be read, shows the generic system error.
            if (resJson == null) {
                msg = context.getString(R.string.info_system_error);
            } else {
                msg = "";
                try {
                    // A missing or nonzero code fails, showing the server's message if there is
                    // one; an empty msg means success.
                    if (!resJson.has("code") || resJson.getInt("code") != 0) {
                        msg = resJson.has("message") ? resJson.getString("message")
                                : context.getString(R.string.info_system_error);
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
            }

            if (CommonUtil.isEmpty(msg)) {
                CommonUtil.createConfirmDialog(this.context, getString(R.string.info_completed_staff_auth),
                        new ActivityCallback(1, this)).show();
            } else {
                CommonUtil.createAlertDialog(this.context, msg).show();
            }
        }
    }
}
