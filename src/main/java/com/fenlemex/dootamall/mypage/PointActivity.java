/*
 * The points screen sends two requests from onReady: the balance and the first history page. Both
 * replies arrive in handleTokenResponse, which is shared with other request types and filters them
 * out. The balance reply fills the totals and keeps the expiry list for the expiry screen. History
 * replies fill the list. Scrolling to the bottom requests the next page through page and
 * loadingMore.
 */
package com.fenlemex.dootamall.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponsePointBalanceInfo;
import com.fenlemex.dootamall.model.payco.ResponsePointBalanceList;
import com.fenlemex.dootamall.model.payco.ResponsePointExpiryInfo;
import com.fenlemex.dootamall.model.payco.ResponsePointHistoryInfo;
import com.fenlemex.dootamall.model.payco.ResponsePointHistoryList;

import org.json.JSONObject;

import java.util.ArrayList;

import api.ApiCategory;
import api.ApiClient;
import api.ApiRequestHelper;
import api.ApiResult;
import app.base.BaseActivity;
import mypage.history.HistoryAdapter;
import request.RequestParams;
import util.AppUtils;
import util.CommonUtil;

/**
 * 포인트: the balance (POINT_BALANCE) over the point history (POINT_HISTORY, 10 rows a page, paged
 * like the receipt list), and the link to the points about to expire.
 */
public class PointActivity extends BaseActivity implements AbsListView.OnScrollListener {
    public ListView listView;
    public HistoryAdapter adapter;
    /**
     * The history rows shown. Page 1 replaces this list; later pages append to it.
     */
    public ArrayList<ResponsePointHistoryInfo> items = new ArrayList<>();
    /**
     * Starts empty, so tapping the expiry link before the balance reply opens an empty list.
     */
    public ArrayList<ResponsePointExpiryInfo> expiryList = new ArrayList<>();
    /**
     * The server's total row count, set only from the page 1 reply. It decides whether more pages
     * exist and whether the no-data layout shows.
     */
    public int totalCount;
    public int page = 1;
    /**
     * atListEnd is updated by onScroll. loadingMore stops a second page request while one is in
     * flight.
     */
    public boolean atListEnd = false, loadingMore = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);

        listView = findViewById(R.id.lv_list);
        listView.setOnScrollListener(this);
        findViewById(R.id.ll_point_expiry).setOnClickListener(this);

        init(this, getString(R.string.title_point), false);
    }

    @Override
    public final void onReady() {
        // The progress shown here is dismissed by the history reply or by a reply that fails to
        // parse, not by the balance reply.
        showProgress(context);
        RequestParams params = new RequestParams(ApiCategory.POINT_BALANCE);
        params.put("YOUR_COMPANY_CODE", "companyCode");
        params.put(AppUtils.getPrefString("pref_payco_member_no"), "memberNo");
        ApiClient.request(context, params, this);
        // Both requests go out together, so the two replies may arrive in either order.
        requestHistory();
    }

    /**
     * Uses the current page, so callers set page before calling. With perPage 10, page 3 asks for
     * rows 21 to 30.
     */
    public final void requestHistory() {
        RequestParams params = new RequestParams(ApiCategory.POINT_HISTORY);
        params.put("YOUR_COMPANY_CODE", "companyCode");
        params.put(AppUtils.getPrefString("pref_payco_member_no"), "memberNo");
        params.put(10, "perPage");
        params.put(page, "page");
        ApiClient.request(context, params, this);
    }

    @Override
    public final void handleTokenResponse(ApiResult apiResult) {
        super.handleTokenResponse(apiResult);
        // Replies to other request types have already been handled by the base class and stop
        // here.
        if (apiResult.type != ApiCategory.POINT_BALANCE && apiResult.type != ApiCategory.POINT_HISTORY) {
            return;
        }
        JSONObject json = new ApiRequestHelper(7, 0).parseJson(apiResult);
        if (json == null) {
            dismissProgress();
            // Clearing the flag lets the next idle scroll at the bottom try again.
            loadingMore = false;
            return;
        }
        if (apiResult.type == ApiCategory.POINT_BALANCE) {
            ResponsePointBalanceList balance = new ResponsePointBalanceList(json);
            int restPoint = 0;
            int expectPoint = 0;
            // The totals add up every balance entry. For example, rest points 1000 and 500 show as
            // 1500, formatted by CommonUtil.
            for (ResponsePointBalanceInfo info : balance.getArrPoint()) {
                restPoint += info.getRestPoint();
                expectPoint += info.getExtinctionExpectPoint();
            }
            ((TextView) findViewById(R.id.tv_point)).setText(CommonUtil.formatNumber(restPoint) + " P");
            ((TextView) findViewById(R.id.tv_expire_point)).setText(CommonUtil.formatNumber(expectPoint) + " P");
            expiryList = balance.getArrPointExpiry();
        } else {
            dismissProgress();
            ResponsePointHistoryList history = new ResponsePointHistoryList(json);
            // Page 1 replaces the list and the total; later pages append.
            if (page == 1) {
                totalCount = history.getTotalCount();
                // The list object is replaced, not refilled, on the first page.
                items = history.getArrPoint();
            } else {
                items.addAll(history.getArrPoint());
            }
            // The adapter is created on the first history reply. Later replies only notify it.
            if (adapter == null) {
                adapter = new HistoryAdapter(this);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Because totalCount comes only from page 1, later pages don't change which view is
            // shown.
            listView.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
            noDataLayout.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            loadingMore = false;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_point_expiry) {
            Intent intent = new Intent(this, PointExpiryActivity.class);
            // Passed as a Serializable extra, which PointExpiryActivity reads back with
            // getSerializableExtra.
            intent.putExtra("expiryList", expiryList);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            super.onClick(view);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page is requested only when scrolling has stopped at the bottom, the server has more
        // rows, and no request is pending. For example, with totalCount 25, pages 2 and 3 load,
        // then 25 > 25 fails and loading stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atListEnd && totalCount > items.size() && !loadingMore) {
            loadingMore = true;
            // page advances before the request, because requestHistory reads it.
            page++;
            requestHistory();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row counts as visible when the first visible index plus the visible count
        // reaches the total. For example, 5 + 5 >= 10 is true. An empty list never counts as the
        // end.
        atListEnd = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }
}
