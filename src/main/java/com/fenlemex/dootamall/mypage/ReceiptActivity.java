/*
 * Lists the member's receipts for a date range, ten per request, and opens the selected receipt's
 * order in a web view. The range comes either from the three period tabs (1, 6 or 12 months back
 * from today, via initDateRange) or from the two date fields filled through calendar dialogs and
 * confirmed with the search button. Every request goes through requestReceipts, and its
 * RECEIPT_LIST reply is handled in handleTokenResponse, which fills receipts, refreshes the
 * adapter and switches between the list and the no-data view. Paging state is shared by all of
 * these: page, totalCount and loadingMore are reset before a new search and advanced by
 * onScrollStateChanged when the list is scrolled to its end.
 */
package com.fenlemex.dootamall.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseReceipt;
import com.fenlemex.dootamall.model.payco.ResponseReceiptList;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;
import com.google.android.material.tabs.TabLayout;

import mypage.history.HistoryAdapter;
import analytics.Analytics;
import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;
import app.base.BaseActivity;
import callback.SwitchCallback;
import util.CommonUtil;
import dialog.CalendarDialog;
import api.ApiRequestHelper;
import net.RequestType;
import picker.FromDateSelectedListener;
import request.RequestParams;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 영수증 확인
 */
public class ReceiptActivity extends BaseActivity implements AbsListView.OnScrollListener, TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener {
    /**
     * periodIndex is the selected tab position; initDateRange turns 0, 1 or 2 into a span of 1, 6
     * or 12 months.
     */
    public ListView listView;
    public TabLayout tabLayout;
    public TextView fromDateView, toDateView;
    public HistoryAdapter adapter;
    public String startDate, endDate;
    public int periodIndex = 0;

    /**
     * totalCount is the total taken from the page-1 reply; it decides whether more pages exist and
     * whether the no-data view is shown.
     */
    public int totalCount;
    public ArrayList<ResponseReceipt> receipts;
    public static final int DEFAULT_PERIOD_INDEX = 0;
    /**
     * page is 1-based and is reset to 1 before every fresh search, while onScrollStateChanged
     * raises it for each further page.
     */
    public int page = 1;
    /**
     * atListEnd is kept current by onScroll, and loadingMore stops a second page request while one
     * is still waiting for its reply.
     */
    public boolean atListEnd = false, loadingMore = false;

    /**
     * Only the first tab gets the selected fonts here, matching periodIndex 0; the other tabs keep
     * the layout's fonts until onTabSelected or onTabUnselected restyles them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        tabLayout = (TabLayout) findViewById(R.id.tl_tab);
        listView = (ListView) findViewById(R.id.lv_list);
        fromDateView = (TextView) findViewById(R.id.tv_date_from);
        toDateView = (TextView) findViewById(R.id.tv_date_to);

        LinearLayout tabView = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_month_item, null);
        ((TextView) tabView.findViewById(R.id.tv_tab_title)).setText("1");
        ((TextView) tabView.findViewById(R.id.tv_tab_title)).setTypeface(AppUtils.getFont(this, R.font.campton_semibold));
        ((TextView) tabView.findViewById(R.id.tv_tab_suffix)).setTypeface(AppUtils.getFont(this, R.font.notosans_kr_bold));

        LinearLayout tabView2 = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_month_item, null);
        ((TextView) tabView2.findViewById(R.id.tv_tab_title)).setText("6");

        LinearLayout tabView3 = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_month_item, null);
        ((TextView) tabView3.findViewById(R.id.tv_tab_title)).setText("12");

        // The layout must already define at least three tabs, or getTabAt returns null here.
        tabLayout.getTabAt(0).setCustomView(tabView);
        tabLayout.getTabAt(1).setCustomView(tabView2);
        tabLayout.getTabAt(2).setCustomView(tabView3);

        fromDateView.setOnClickListener(this);
        toDateView.setOnClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);

        touchAppState();
        // receipts must exist before any scroll callback, because onScrollStateChanged reads its
        // size before the first reply arrives.
        receipts = new ArrayList();

        init(this, getString(R.string.menu_receipt), false);
        // Sets the default one-month range and sends the first request.
        initDateRange();
    }

    /**
     * On the first start, onCreate has already sent a request; later resumes reload page 1 with
     * the dates already chosen.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // firstLaunch is cleared only after the first receipt reply, so the reload here starts
        // from the second resume onward.
        if (!super.firstLaunch) {
            page = 1;
            totalCount = 0;
            requestReceipts();
        }
    }

    public final void initDateRange() {
        Date today = new Date();
        endDate = CommonUtil.formatDate(today, "yyyyMMdd");
        int calcVal;
        // Any position other than 1 or 2 falls back to a one-month span.
        switch (periodIndex) {
            case 2:
                calcVal = 12;
                break;
            case 1:
                calcVal = 6;
                break;
            default:
                calcVal = 1;
                break;
        }
        // The span is passed as a negative count with unit 'M'; for example, periodIndex 2 gives
        // calcVal 12, so addDate receives -12.
        startDate = CommonUtil.formatDate(CommonUtil.addDate(today, (calcVal * -1), 'M'), "yyyyMMdd");

        // The fields hold the yyyyMMdd strings, and the search button reads them back from here.
        fromDateView.setText(startDate);
        toDateView.setText(endDate);

        // page is not reset here, so callers that need page 1 reset it first, as onTabSelected
        // does.
        requestReceipts();
    }

    @Override
    public void onClick(View v) {
        // A search uses whatever the two date fields show, which may be dates picked in the
        // calendar rather than a tab's range.
        if (v.getId() == R.id.iv_search) {
            startDate = fromDateView.getText().toString();
            endDate = toDateView.getText().toString();

            if (CommonUtil.isEmpty(startDate) || CommonUtil.isEmpty(endDate)) {
                CommonUtil.createAlertDialog(context, getString(R.string.info_set_date_calendar)).show();
                return;
            }

            page = 1;
            totalCount = 0;
            requestReceipts();
        } else if (v.getId() == R.id.tv_date_from) {
            // Each calendar dialog opens at the date its field currently shows; the picked date is
            // delivered through the listener passed in.
            new CalendarDialog(context, fromDateView.getText().toString(), new FromDateSelectedListener(this)).show();
        } else if (v.getId() == R.id.tv_date_to) {
            new CalendarDialog(context, toDateView.getText().toString(), new SwitchCallback(8, this)).show();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Sends one page request built from the current page, startDate and endDate, asking for 10
     * items per page; the reply comes back to handleTokenResponse.
     */
    public final void requestReceipts() {
        RequestParams params = new RequestParams(ApiCategory.RECEIPT_LIST);
        Analytics.getInstance();
        params.put("YOUR_COMPANY_CODE", "companyCode");
        params.put(AppUtils.getPrefString("pref_payco_member_no"), "memberNo");
        params.put(10, "perPage");
        params.put(page, "page");
        params.put(startDate, "startYmd");
        params.put(endDate, "endYmd");
        ApiClient.request(context, params, this);
    }

    @Override
    public final void onReady() {

    }

    @Override
    public final void handleTokenResponse(ApiResult apiResult) {
        super.handleTokenResponse(apiResult);
        RequestType type = apiResult.type;
        if (type == ApiCategory.RECEIPT_LIST) {
            String json = new ApiRequestHelper(7, 0).getResponseBody(context, apiResult);
            JSONObject jsonObject = null;
            ResponseReceiptList responseInfo = null;
            if (json != null) {
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                responseInfo = new ResponseReceiptList(jsonObject);
            }

            // Page 1 replaces both the list and the total. Later pages append and keep the total
            // from page 1. A failed request changes neither, and a failed later page is asked for again
            // on the next scroll.
            if (responseInfo == null) {
                // For example, if page 3 fails, page drops back to 2, and the next scroll to the
                // end raises it to 3 again; a failed page 1 stays at 1.
                page = Math.max(page - 1, 1);
            } else if (page == 1) {
                totalCount = responseInfo.getTotalCount();
                receipts = responseInfo.getArrReceipt();
            } else {
                receipts.addAll(responseInfo.getArrReceipt());
            }

            dismissProgress();

            // The adapter is created once, on the first reply; later replies only notify it of the
            // change.
            if (adapter == null) {
                adapter = new HistoryAdapter(this);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // A fresh search sets totalCount to 0 beforehand, so a failed page 1 also leads to the
            // no-data view.
            if (totalCount == 0) {
                listView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
            if (firstLaunch) {
                firstLaunch = false;
            }
            // loadingMore is cleared after every receipt reply, failed ones included, so a later
            // scroll can request again.
            if (loadingMore) {
                loadingMore = false;
            }
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Restores the regular fonts on the tab that lost selection.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title)).setTypeface(AppUtils.getFont(context, R.font.campton_book));
        ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_suffix)).setTypeface(AppUtils.getFont(context, R.font.notosans_kr_regular));
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_title)).setTypeface(AppUtils.getFont(context, R.font.campton_semibold));
        ((TextView) tab.getCustomView().findViewById(R.id.tv_tab_suffix)).setTypeface(AppUtils.getFont(context, R.font.notosans_kr_bold));
        // The tab position feeds initDateRange directly, so tab order must match its 0, 1, 2
        // cases.
        periodIndex = tab.getPosition();

        // Paging restarts before initDateRange computes the new range and sends its request.
        page = 1;
        totalCount = 0;
        touchAppState();
        initDateRange();
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // For example, with totalCount 25 and 20 receipts loaded, stopping at the end requests
            // page 3; once 25 are loaded, nothing more is requested.
            if (atListEnd && totalCount > receipts.size() && !loadingMore) {
                loadingMore = true;
                page++;
                requestReceipts();
            }
        }
    }

    @Override
    public final void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last item is visible; an empty list never counts as being at its end.
        atListEnd = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes receipts directly, so the list rows must follow the same order as
        // receipts.
        Intent intent = new Intent(this, PaycoWebViewActivity.class);
        intent.putExtra("type", 9);
        intent.putExtra("orderNo", ((ResponseReceipt) this.receipts.get(position)).getOrderNo());
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
