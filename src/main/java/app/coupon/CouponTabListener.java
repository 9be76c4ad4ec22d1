/*
 * Reacts to coupon-screen tab changes by switching the tab title between bold and regular fonts.
 * It then reloads the content for the chosen tab on CouponMainActivity.
 */
package app.coupon;

import android.view.View;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;

import app.base.BaseActivity;
import util.AppUtils;
import com.google.android.material.tabs.TabLayout;

public final class CouponTabListener implements TabLayout.OnTabSelectedListener {
    public final CouponMainActivity activity;

    public CouponTabListener(CouponMainActivity couponMainActivity) {
        this.activity = couponMainActivity;
    }

    /**
     * Every tab needs a custom view containing tv_tab_title, or this call throws
     * NullPointerException.
     */
    @Override // TabLayout.OnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab tabItem) {
        ((TextView)tabItem.getCustomView().findViewById(R.id.tv_tab_title)).setTypeface(AppUtils.getFont(this.activity.context, R.font.notosans_kr_regular));
    }

    @Override // TabLayout.OnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab tabItem) {
    }

    @Override // TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tabItem) {
        ((TextView)tabItem.getCustomView().findViewById(R.id.tv_tab_title)).setTypeface(AppUtils.getFont(this.activity.context, R.font.notosans_kr_bold));
        CouponMainActivity couponMainActivity = this.activity;
        // loading is set before any reload is started for the newly selected tab.
        couponMainActivity.loading = true;
        // The empty view stays hidden until the new tab's data decides otherwise.
        couponMainActivity.noDataLayout.setVisibility(View.GONE);
        couponMainActivity.tabIndex = tabItem.getPosition();
        BaseActivity.touchAppState();
        // Tab 2 only refreshes its shown content, while other tabs restart at page 1 with
        // totalCount cleared before onReady, so leaving page 4 of one tab does not carry into the
        // next.
        if (couponMainActivity.tabIndex == 2) {
            couponMainActivity.updateTabContent();
        } else {
            couponMainActivity.pageNo = 1;
            couponMainActivity.totalCount = 0;
            couponMainActivity.onReady();
        }
    }
}
