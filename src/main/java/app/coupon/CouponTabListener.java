package app.coupon;

import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;

import app.base.BaseActivity;
import app.resource.AppUtils;
import app.tab.TabItem;
import app.tab.TabSelectionListener;

/**
 * Switches the coupon tabs. The selected tab title is set in bold and the unselected one in
 * regular weight.
 */
public final class CouponTabListener implements TabSelectionListener {
    public final CouponMainActivity activity;

    public CouponTabListener(CouponMainActivity couponMainActivity) {
        this.activity = couponMainActivity;
    }

    @Override // app.tab.TabSelectionListener
    public final void onTabUnselected(TabItem tabItem) {
        int tabAll = CouponMainActivity.TAB_ALL;
        ((TextView)tabItem.customView.findViewById(R.id.tv_tab_title)).setTypeface(AppUtils.getFont(this.activity.context, R.font.notosans_kr_regular));
    }

    @Override // app.tab.TabSelectionListener
    public final void onTabReselected() {
    }

    @Override // app.tab.TabSelectionListener
    public final void onTabSelected(TabItem tabItem) {
        int tabAll = CouponMainActivity.TAB_ALL;
        ((TextView)tabItem.customView.findViewById(R.id.tv_tab_title)).setTypeface(AppUtils.getFont(this.activity.context, R.font.notosans_kr_bold));
        CouponMainActivity couponMainActivity = this.activity;
        couponMainActivity.tabChanged = true;
        // A value of 8 is View.GONE. The empty view stays hidden until the new tab's data decides
        // otherwise.
        couponMainActivity.emptyView.setVisibility(8);
        couponMainActivity.tabIndex = tabItem.position;
        BaseActivity.touchAppState();
        // Tab index 2 only refreshes its content. The other tabs restart paging from page 1 with
        // no rows counted before loading again.
        if (couponMainActivity.tabIndex == 2) {
            couponMainActivity.updateTabContent();
        } else {
            couponMainActivity.page = 1;
            couponMainActivity.loadedCount = 0;
            couponMainActivity.onReady();
        }
    }
}
