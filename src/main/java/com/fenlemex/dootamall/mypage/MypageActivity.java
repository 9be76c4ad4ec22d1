/*
 * My page fills its summary from the preferences and routes taps to the member screens. onCreate
 * makes the activity the click listener of every row in LINKS, then calls init. onResume fills the
 * summary so it stays current. onClick maps each row id to its target screen and leaves any other
 * id to BaseActivity.
 */
package com.fenlemex.dootamall.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;

import app.base.BaseActivity;
import util.AppUtils;
import util.CommonUtil;

/**
 * 마이페이지: the member's name, grade, points and coupons from the prefs, and the way in to the
 * member screens.
 */
public class MypageActivity extends BaseActivity {
    /**
     * Each id here must exist in activity_mypage, because onCreate calls setOnClickListener on
     * findViewById's result with no null check.
     */
    public static final int[] LINKS = new int[]{
            R.id.ll_point, R.id.ll_coupon, R.id.ll_receipt, R.id.ll_setting, R.id.ll_member_info, R.id.ll_withdraw, R.id.ll_staff_auth
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage);

        // Registration happens before init, so every row is already wired when the base class
        // takes over.
        for (int id : LINKS) {
            findViewById(id).setOnClickListener(this);
        }

        init(this, getString(R.string.title_mypage), false);
    }

    /**
     * The prefs are read on every resume, since the screens opened from here update them.
     */
    @Override
    public final void onResume() {
        super.onResume();

        ((TextView) findViewById(R.id.tv_nm)).setText(AppUtils.getMemberName());
        ((TextView) findViewById(R.id.tv_grade)).setText(AppUtils.getPrefString("pref_payco_level_nm"));
        ((TextView) findViewById(R.id.tv_point)).setText(CommonUtil.formatNumber(AppUtils.getPointAmount()) + " P");
        ((TextView) findViewById(R.id.tv_coupon)).setText(Integer.toString(AppUtils.getCouponCount()));
    }

    @Override
    public void onClick(View view) {
        // The chain ends in a return for ids it doesn't know, so only known rows reach
        // startActivity.
        int id = view.getId();
        Intent intent;
        if (id == R.id.ll_point) {
            intent = new Intent(this, PointActivity.class);
        } else if (id == R.id.ll_coupon) {
            intent = new Intent(this, CouponMainActivity.class);
            // The coupon screen is opened at tab 0 and sub-tab 0.
            intent.putExtra("tabIndex", 0);
            intent.putExtra("subTabIndex", 0);
        } else if (id == R.id.ll_receipt) {
            intent = new Intent(this, ReceiptActivity.class);
        } else if (id == R.id.ll_setting) {
            intent = new Intent(this, SettingActivity.class);
        } else if (id == R.id.ll_member_info || id == R.id.ll_withdraw) {
            // The password check page (type 8, or 10 for withdrawal) opens the screen with
            // pwd_confirmed when it passes.
            intent = new Intent(this, PaycoWebViewActivity.class);
            intent.putExtra("type", id == R.id.ll_member_info ? 8 : 10);
        } else if (id == R.id.ll_staff_auth) {
            intent = new Intent(this, StaffAuthActivity.class);
        } else {
            // BaseActivity handles views this screen doesn't own, such as those set up by init.
            super.onClick(view);
            return;
        }
        // With CLEAR_TOP, a target already in the task is brought forward and the activities above
        // it close, so repeated taps don't stack copies.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
