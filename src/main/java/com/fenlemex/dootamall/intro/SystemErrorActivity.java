/*
 * Shows a system error screen, and when a Payco membership number is stored it also shows a
 * membership card with the member's name in the title, the formatted number and a barcode image;
 * without a number, that section is hidden.
 */
package com.fenlemex.dootamall.intro;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;

import com.fenlemex.dootamall.R;

import util.AppUtils;

import util.CommonUtil;

import listener.BarcodeLayoutListener;

public class SystemErrorActivity extends BaseActivity {

    public static final int DEFAULT_FLAG_ERROR = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_error);

        init(this, false);

        if (CommonUtil.isEmpty(AppUtils.getPrefString("pref_payco_membership_no")))
            findViewById(R.id.ll_barcode).setVisibility(View.GONE);
        else {
            findViewById(R.id.ll_barcode).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_barcode_title)).setText(AppUtils.getPrefString("pref_payco_member_nm") + getString(R.string.suffix_membership_no_of));
            ((TextView) findViewById(R.id.tv_barcode)).setText(CommonUtil.formatMembershipNo(AppUtils.getPrefString("pref_payco_membership_no")));

            // 바코드
            ImageView iv_barcode = findViewById(R.id.iv_barcode);
            // The barcode is drawn from a global layout listener, which runs after the image view
            // has been measured.
            iv_barcode.getViewTreeObserver().addOnGlobalLayoutListener(new BarcodeLayoutListener(this, iv_barcode, 1));
        }
    }

}
