/*
 * Shows the user's push message history as a list loaded ten items per page from the push list
 * API. onReady requests the first page, and further pages are requested when scrolling stops with
 * the last row visible; reachedEnd, loading, pageNo and totalCount decide when. Each response is
 * appended to pushList and the adapter is notified. Page 1 also sets the total and records the
 * first item's completion time, which onPause saves to prefs. Tapping a row opens the screen for
 * its content type.
 */
package com.fenlemex.dootamall.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponsePush;
import com.fenlemex.dootamall.model.payco.ResponsePushList;
import com.fenlemex.dootamall.mypage.PointActivity;
import com.fenlemex.dootamall.mypage.ReceiptActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.webview.CommonWebviewActivity;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;

import api.ApiRequestHelper;

import util.AppUtils;

import request.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonUtil;

import app.base.BaseActivity;

import analytics.Analytics;

import mypage.history.HistoryAdapter;

import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;

public class PushListActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public ListView listView;
    public HistoryAdapter adapter;
    public FrameLayout emptyLayout;

    /**
     * Loaded items in response order; a page-1 response replaces them and later pages append.
     */
    public ArrayList pushList;

    /**
     * Total from the page-1 response; paging stops once pushList holds this many, and zero shows
     * the no-data view.
     */
    public long totalCount = 0;
    public int pageNo = 1;
    /**
     * True while the last row is visible; recomputed on every scroll callback.
     */
    public boolean reachedEnd = false;
    /**
     * Set while a page request is in flight so repeated idle events send no duplicate; cleared on
     * any response.
     */
    public boolean loading = false;
    /**
     * Completion time of the first item on page 1, saved on pause; null or empty removes the
     * stored value instead.
     */
    public String lastReadDate;

    public static final int initialValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_list);

        emptyLayout = (FrameLayout) findViewById(R.id.fl_list_view);
        listView = (ListView) findViewById(R.id.lv_list);

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        // Scrolls back to the first row over 100 ms.
        findViewById(R.id.iv_top).setOnClickListener(v -> listView.smoothScrollToPositionFromTop(0, 0, 100));

        pushList = new ArrayList();
        init(this, getString(R.string.menu_push), false);
    }

    @Override
    public final void onPause() {
        super.onPause();

        SharedPreferences.Editor prefEditor = AppUtils.getPrefs().edit();
        if (CommonUtil.isEmpty(lastReadDate)) {
            prefEditor.remove("pref_last_push_read_date");
        } else {
            prefEditor.putString("pref_last_push_read_date", lastReadDate);
        }

        prefEditor.apply();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Closes the screen once the user is logged out.
        if (!AppUtils.getBoolean("pref_login_status")) {
            finish();
        }
    }

    @Override
    public final void onReady() {
        showProgress(this.context);
        RequestParams params = new RequestParams(ApiCategory.PUSH_LIST);
        Analytics.getInstance();
        params.put("YOUR_COMPANY_CODE", "companyCd");
        params.put(AppUtils.getPrefString("pref_payco_member_no"), "memberKey");
        // Same page size as the follow-up requests in onScrollStateChanged.
        params.put(10, "pageSize");
        params.put(pageNo, "page");
        ApiClient.request(this.context, params, this);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Next page only when the list has stopped at the end, more items exist than are loaded
        // and no request is pending. Example: totalCount 25 with 20 loaded after page 2 requests
        // page 3; with 25 loaded nothing is sent.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (reachedEnd) {
                if (totalCount > pushList.size() && !loading) {
                    loading = true;
                    // pageNo is advanced before the response arrives. If the response is null, it
                    // goes back, so the next scroll requests the same page again.
                    pageNo += 1;
                    showProgress(this.context);
                    RequestParams params = new RequestParams(ApiCategory.PUSH_LIST);
                    Analytics.getInstance();
                    params.put("YOUR_COMPANY_CODE", "companyCd");
                    params.put(AppUtils.getPrefString("pref_payco_member_no"), "memberKey");
                    params.put(10, "pageSize");
                    params.put(pageNo, "page");
                    ApiClient.request(this.context, params, this);
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible row 3 with 7 visible out of 10 gives 10 >= 10, so reachedEnd is
        // true; an empty list never counts as at the end.
        reachedEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    @Override
    public final void handleTokenResponse(ApiResult result) {
        super.handleTokenResponse(result);

        // Progress and loading are reset for every response type before the type is checked.
        dismissProgress();
        loading = false;

        if (result.type == ApiCategory.PUSH_LIST) {
            String responseBody = new ApiRequestHelper(7, 0).getResponseBody(this.context, result);
            ResponsePushList pushListData = null;

            // A null body leaves pushListData null, handled below.
            if (responseBody != null) {
                JSONObject resultObj = null;

                try {
                    resultObj = new JSONObject(responseBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                pushListData = new ResponsePushList(resultObj);
            }

            // A null body on page 1 makes totalCount zero, which shows the empty view. On a later
            // page the loaded list and total stay, and pageNo goes back to the last loaded page.
            if (pushListData == null) {
                if (pageNo == 1) {
                    totalCount = 0;
                } else {
                    pageNo -= 1;
                }
            } else {
                // Page 1 replaces the list and sets the total; later pages only append, so
                // totalCount keeps the first reported value.
                if (pageNo == 1) {
                    pushList.clear();
                    totalCount = pushListData.getTotalCount();
                }

                for (int i = 0; i < pushListData.getResultList().length(); i++) {
                    pushList.add(pushListData.getPushInfo(i));
                }
            }

            if (totalCount == 0) {
                emptyLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

                // The adapter is created on page 1 only and later pages just notify it; the first
                // item's completion time becomes lastReadDate.
                if (pageNo == 1) {
                    lastReadDate = ((ResponsePush) pushList.get(0)).getCompleteYmdt();
                    adapter = new HistoryAdapter(this);
                    listView.setAdapter(adapter);
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are looked up by position in pushList, so the list rows and pushList must stay in
        // the same order.
        ResponsePush pushData = (ResponsePush) pushList.get(position);

        if (CommonUtil.isEmpty(pushData.getPushContentTypeCd())) {
            return;
        }

        // NORMAL and AUTHENTICATION do nothing, and an unmatched type falls through all branches
        // without opening anything.
        if (CommonUtil.isEmpty(pushData.getPushContentTypeCd()) || "NORMAL".equalsIgnoreCase(pushData.getPushContentTypeCd()) || "AUTHENTICATION".equalsIgnoreCase(pushData.getPushContentTypeCd())) {
            // these push types open no screen
        } else if ("COUPON".equalsIgnoreCase(pushData.getPushContentTypeCd())) {
            Intent intent = new Intent(this.context, CouponMainActivity.class);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if ("EVENT".equalsIgnoreCase(pushData.getPushContentTypeCd())) {
            Intent intent = new Intent(this.context, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 7);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if ("POINT".equalsIgnoreCase(pushData.getPushContentTypeCd())) {
            context.startActivity(new Intent(this.context, PointActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if ("RECEIPT".equalsIgnoreCase(pushData.getPushContentTypeCd())) {
            // With a reference value the receipt opens in a web view for that order number;
            // without one ReceiptActivity opens.
            Intent intent = null;

            if (CommonUtil.isEmpty(pushData.getReferenceValue())) {
                intent = new Intent(this.context, ReceiptActivity.class);
            } else {
                intent = new Intent(this.context, PaycoWebViewActivity.class);
                intent.putExtra("type", 9);
                intent.putExtra("title", getString(R.string.menu_receipt));
                intent.putExtra("orderNo", pushData.getReferenceValue());
            }

            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if ("NOTIFICATION".equalsIgnoreCase(pushData.getPushContentTypeCd())) {
            Intent intent = new Intent(this.context, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 1);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
