/*
 * Shows a coupon box with three tabs: held coupons, which are paged and filtered to usable or
 * used, downloadable coupons, and an event-coupon registration form. onReady sends the request for
 * the current tab. Replies return through handleTokenResponse, which fills couponList or
 * downloadList, sets totalCount and calls updateTabContent to switch the visible views. pageNo,
 * totalCount, subTabIndex and loading are shared by the scroll listener, the click handlers,
 * resetTab and the response handler. Callers set pageNo to 1 and totalCount to 0 before a fresh
 * load, so the reply replaces the list instead of appending to it.
 */
package com.fenlemex.dootamall.mypage.coupon;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseCouponDownloadInfo;
import com.fenlemex.dootamall.model.payco.ResponseCouponInfo;
import com.fenlemex.dootamall.model.payco.ResponseCouponList;
import com.google.android.material.tabs.TabLayout;

import app.base.BaseActivity;
import app.coupon.CouponClickListener;
import app.coupon.CouponDialogListener;
import app.coupon.CouponListAdapter;
import app.coupon.CouponNavDialogListener;
import app.coupon.CouponTabListener;

import compat.ReceiverHelper;
import receiver.TabMoveReceiver;
import util.AppUtils;
import api.ApiRequestHelper;

import request.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.StringUtil;
import util.CommonUtil;

import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;
import api.ApiType;

public class CouponMainActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	public static final int TAB_ALL = 0;
	public TabLayout tabLayout;
	public FrameLayout couponContainer;
	public ListView couponListView;
	public CouponListAdapter couponAdapter;
	public CouponListAdapter downloadAdapter;
	public TextView useFlagText;
	public TextView authNumText;
	public LinearLayout registLayout;
	public LinearLayout dropdownLayout;
	/**
	 * 0 is the held-coupon tab, 1 the download tab and 2 the registration form; onReady and
	 * updateTabContent branch on this value, and tab 2 sends no request.
	 */
	public int tabIndex = 0;
	/**
	 * TAB_ALL (0) asks for usable coupons and 1 for used ones; the held-coupon badge is only
	 * touched while this is 0.
	 */
	public int subTabIndex = 0;
	/**
	 * One-based page of the held-coupon list; page 1 replaces couponList and rebinds the adapter,
	 * while later pages append and notify.
	 */
	public int pageNo = 1;
	/**
	 * Written by onScroll and read by onScrollStateChanged to decide whether to fetch the next
	 * page.
	 */
	public boolean lastItemVisible = false;
	/**
	 * While true, the next held-coupon reply only sets the tab badge and chains a download-list
	 * request; it is cleared only when that reply has a count above zero.
	 */
	public boolean firstLoad;
	/**
	 * Blocks a second page request until some reply arrives in handleTokenResponse.
	 */
	public boolean loading = false;

	/**
	 * Server total for held coupons, or the item count of the download list; 0 makes
	 * updateTabContent show the no-data layout.
	 */
	public int totalCount;
	/**
	 * True means the usable/used dropdown is hidden; tapping the label flips it.
	 */
	public boolean canUseFlag = true;

	public ArrayList couponList;
	public ArrayList downloadList;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	public final TabMoveReceiver tabMoveReceiver = new TabMoveReceiver(2, this);

	/**
	 * 쿠폰함 탭 리셋.
	 */
	public static void resetTab(CouponMainActivity activity) {
		// Resets paging and the filter to usable coupons before selecting the first tab; no
		// request is sent from here.
		TabLayout tabLayout = activity.tabLayout;

		// 리셋 정보 설정
		activity.totalCount = 0;
		activity.pageNo = 1;
		activity.subTabIndex = 0;

		// 첫 번째탭을 선택
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
		tabLayout.selectTab(firstTab, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_main);

		Intent intent = getIntent();
		// Both extras default to 0 when the intent lacks them, giving the usable held-coupon view.
		tabIndex = intent.getIntExtra("tabIndex", TAB_ALL);
		subTabIndex = intent.getIntExtra("subTabIndex", TAB_ALL);

		tabLayout = findViewById(R.id.tl_tab);
		couponContainer = findViewById(R.id.fl_coupon);
		LinearLayout couponLayout = findViewById(R.id.ll_coupon);
		registLayout = findViewById(R.id.ll_regist);
		dropdownLayout = findViewById(R.id.ll_dropdown);
		couponListView = findViewById(R.id.lv_list);
		useFlagText = findViewById(R.id.tv_sel_use_flag);
		authNumText = findViewById(R.id.et_auth_num);

		// 드랍다운 메뉴 설정
		useFlagText.setText(getString(subTabIndex == TAB_ALL ? R.string.txt_coupon_can_use : R.string.txt_coupon_used));

		LinearLayout noticeLayout = findViewById(R.id.ll_notice);

		// 공지사항을 설정 한다.
		CommonUtil.setNotice(this, noticeLayout, getString(R.string.info_regist_event_coupon_num_notice), R.color.colorTxtBlur);
		// The footer is added as not selectable, but it still counts in the totalItemCount that
		// onScroll receives.
		View footerView = getLayoutInflater().inflate(R.layout.footer_coupon_list, null, false);

		// 리스트 푸터 설정
		couponListView.addFooterView(footerView, null, false);

		// 탭 추가
		RelativeLayout tabLayout1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_item, null);
		((TextView) tabLayout1.findViewById(R.id.tv_tab_title)).setText(getString(R.string.title_coupon));
		((TextView) tabLayout1.findViewById(R.id.tv_tab_title)).setTypeface(AppUtils.getFont(this, R.font.notosans_kr_bold));

		RelativeLayout tabLayout2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_item, null);
		((TextView) tabLayout2.findViewById(R.id.tv_tab_title)).setText(getString(R.string.title_coupon_down));

		RelativeLayout tabLayout3 = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_item, null);
		((TextView) tabLayout3.findViewById(R.id.tv_tab_title)).setText(getString(R.string.title_event_coupon_regist));

		// 탭 설정
		tabLayout.getTabAt(0).setCustomView(tabLayout1);
		// The layout's TabLayout must already hold three tabs, since getTabAt returns null for an
		// index it lacks.
		tabLayout.getTabAt(1).setCustomView(tabLayout2);
		tabLayout.getTabAt(2).setCustomView(tabLayout3);

		// 리스너 설정
		couponListView.setOnScrollListener(this);
		couponListView.setOnItemClickListener(this);
		useFlagText.setOnClickListener(this);
		findViewById(R.id.tv_can_use).setOnClickListener(this);
		findViewById(R.id.tv_used).setOnClickListener(this);
		findViewById(R.id.tv_regist_event_coupon).setOnClickListener(new CouponClickListener(0, this));
		tabLayout.addOnTabSelectedListener(new CouponTabListener(this));

		BaseActivity.touchAppState();
		
		// 탭 이동 리시버 등록
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above registration goes through ReceiverHelper; older versions call
            // registerReceiver directly with the same action filter.
            ReceiverHelper.registerReceiver(this, tabMoveReceiver, new IntentFilter("moveTabToFirstBroadcast"));
        } else {
            registerReceiver(tabMoveReceiver, new IntentFilter("moveTabToFirstBroadcast"));
        }
		
		// 쿠폰 및 다운로드 쿠폰 목록 설정
		couponList = new ArrayList();
		downloadList = new ArrayList();

		// 타이틀 및 버튼영역을 설정 한다.
		init(this, getString(R.string.title_coupon_box), false);
	}

	@Override
	public void onDestroy() {
		// 탭 이동 리시버 제거
		unregisterReceiver(tabMoveReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 등록하기에 있지 않으며 첫로딩이 아닌경우에 데이터를 업데이트 한다.
		if (!firstLaunch && tabIndex != 2) {
			// 페이지와 개수 설정
			pageNo = 1;
			totalCount = 0;

            // firstLaunch is cleared by the first updateTabContent, so every later resume, such as
            // a return from a detail screen, reloads page 1 of the current tab.
            onReady();
		}
	}

	@Override
	public void onReady() {
		// 등록하기에 있지 않은 경우 데이터를 가져온다.
		if (tabIndex != 2) {
			// 다이얼로그 오픈
			showProgress(context);

			// 탭에 따라 데이터를 가져온다.
			// 보유쿠폰 탭
			if (tabIndex == 0) {
				// The third argument is true for usable coupons and false for used ones.
				ApiRequestHelper.requestCouponList(context, this, subTabIndex == TAB_ALL, pageNo);
			} else {
				// This request carries no page number, so the download list arrives whole in one
				// reply.
				RequestParams params = new RequestParams(ApiType.COUPON_DOWNLOAD_LIST);
				ApiRequestHelper.addDefaultParams(params);
				ApiClient.request(context, params, this);
			}
		}
	}

	@Override
	public void handleTokenResponse(ApiResult result) {
		super.handleTokenResponse(result);
		// Any reply type clears the guard, so the next scroll to the end can request another page.
		loading = false;

		// 보유 쿠폰 목록 조회 API
		if (result.type == ApiCategory.GET_COUPON_LIST) {
			String response = new ApiRequestHelper(7, 0).getResponseBody(context, result);
			JSONObject objResponse = null;
			ResponseCouponList respCoupon = null;

			if (response != null) {
				try {
					objResponse = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				respCoupon = new ResponseCouponList(objResponse);
			}

			// 첫로딩에서 전체 개수를 가져오는 경우
			if (firstLoad) {
				// Only a positive total sets the badge and moves on to the download list; a zero
				// or failed reply leaves firstLoad set.
				if (respCoupon != null && respCoupon.getTotalCouponCount() > 0) {
					int count = respCoupon.getTotalCouponCount();
					TextView badgeText = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_badge);
					badgeText.setText(Integer.toString(count));
					firstLoad = false;

					// 페이지 번호를 초기화 하고 다운로드 쿠폰 목록을 가져온다.
					pageNo = 1;
					totalCount = 0;

					RequestParams params = new RequestParams(ApiType.COUPON_DOWNLOAD_LIST);
					ApiRequestHelper.addDefaultParams(params);
					ApiClient.request(context, params, this);
				}
			} else {
				// 결과가 있는 경우 리스트에 추가 한다.
				if (respCoupon != null && respCoupon.getTotalCouponCount() > 0) {
					// 전체 개수를 저장
					totalCount = respCoupon.getTotalCouponCount();

					// Page 1 swaps in the reply's list; for example, 20 held rows plus a second
					// page of 20 gives 40.
					if (pageNo == 1) {
						couponList = respCoupon.getArrCoupon();
					} else {
						couponList.addAll(respCoupon.getArrCoupon());
					}
				}

				// 탭 화면을 업데이트 한다.
				updateTabContent();
				// A later page that failed or came back empty is asked for again on the next scroll.
				if (pageNo > 1 && (respCoupon == null || respCoupon.getTotalCouponCount() == 0)) {
					pageNo--;
				}
			}
		} else if (result.type == ApiType.COUPON_DOWNLOAD_LIST) {
			// 쿠폰 다운로드 목록 조회 API
			ArrayList result1 = new ArrayList();
			String data = result.resultData;

			if (data != null) {
				try {
					JSONObject objData = new JSONObject(data);
					JSONArray arrCoupons = objData.getJSONArray("list");

					// Each element of "list" becomes one ResponseCouponDownloadInfo; if an element
					// fails to parse, the elements added before it are kept.
					if (arrCoupons.length() > 0) {
						for (int i = 0; i < arrCoupons.length(); i++) {
							result1.add(new ResponseCouponDownloadInfo(arrCoupons.getJSONObject(i)));
						}
					}
				} catch (JSONException e) {
					e.toString();
				}
			}

			// An empty or unparsable reply leaves downloadList and totalCount as they were;
			// callers have usually reset totalCount to 0, which shows the no-data layout.
			if (result1.size() > 0) {
				// 전체 개수를 저장
				totalCount = result1.size();

				// 결과가 있는 경우 리스트에 추가 한다.
				if (pageNo == 1) {
					downloadList = result1;
				} else {
					downloadList.addAll(result1);
				}
			}

			updateTabContent();
		} else if (result.type == ApiCategory.COUPON_DOWNLOAD) {
			// 쿠폰 다운로드 API 결과를 처리
			dismissProgress();
			// An empty error message means the download succeeded.
			String errMessage = new ApiRequestHelper(7, 0).parseErrorMessage(context, result);

			if (CommonUtil.isEmpty(errMessage)) {
				// 쿠폰 다운로드 성공 다이얼로그 오픈
				CommonUtil.createTwoButtonDialog(context, getString(R.string.info_coupon_download_completed), getString(R.string.btn_cancel), new CouponDialogListener(this, 0), getString(R.string.btn_confirm), new CouponDialogListener(this, 1)).show();
			} else {
				// 쿠폰 다운로드 실패 다이얼로그 오픈
				String message = getString(R.string.info_coupon_download_failed) + '\n' + getString(R.string.txt_error_contents) + " " + errMessage;
				// The failure text puts the error contents label and the server message on a
				// second line under the failure notice.
				CommonUtil.createAlertDialog(context, message).show();
			}
		} else if (result.type == ApiCategory.COUPON_REGISTER) {
			// 이벤트 쿠폰 등록 API 대해 처리
			// 로딩 다이얼로그를 닫는다.
			dismissProgress();

			// Element 0 holds the error text, empty on success, and element 1 a Y/N flag compared
			// case-insensitively and handed to CouponNavDialogListener.
			String[] errMessage = new ApiRequestHelper(7, 0).parseRegistResult(this.context, result);


            if (CommonUtil.isEmpty(errMessage[0])) {
				boolean chk = "Y".equalsIgnoreCase(errMessage[1]);
				CommonUtil.createConfirmDialog(context, getString(R.string.info_completed_regist_coupon), new CouponNavDialogListener(this, chk, 0)).show();
			} else {
				CommonUtil.createAlertDialog(context, errMessage[0]).show();
			}
		}
	}

	/**
	 * 쿠폰함 탭 화면을 업데이트 한다.
	 */
	public void updateTabContent() {
		// 데이터 업데이트가 완료 되었으므로 다이얼로그를 닫는다.
		dismissProgress();

		// 첫 로딩인 경우 해제 한다.
		if (this.firstLaunch) {
			// From here on onResume reloads data whenever the activity comes back.
			this.firstLaunch = false;
		}

		// 보유쿠폰 탭
		if (tabIndex == 0) {
			// 어댑터가 비어 있는 경우 어댑터를 생성하고 아닌경우 업데이트만 수행
			if (couponAdapter == null) {
				couponAdapter = new CouponListAdapter(this, 0);
			}

			// 데이터가 첫페이지인 경우 리스트에 어댑터를 설정 아닌경우 리스트 어댑터를 업데이트 한다.
			if (pageNo == 1) {
				// Page 1 sets the adapter again because couponList was replaced by a new list;
				// later pages only notify.
				couponListView.setAdapter(couponAdapter);
			} else {
				couponAdapter.notifyDataSetChanged();
			}

			// The badge lives in the custom view set on the held-coupon tab in onCreate.
			TextView badgeText = tabLayout.getTabAt(tabIndex).getCustomView().findViewById(R.id.tv_tab_badge);

			if (totalCount == 0) {
				// 쿠폰 리스트가 없는 경우
				couponListView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);

				// 뱃지도 없애야 한다.
				if (subTabIndex == TAB_ALL) {
					// The badge shows the usable-coupon count, so the used filter leaves it
					// unchanged.
					badgeText.setVisibility(View.GONE);
				}
			} else {
				// 쿠폰 리스트가 있는 경우
				couponListView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);

				// 뱃지 개수를 업데이트 한다.
				if (subTabIndex == TAB_ALL) {
					badgeText.setVisibility(View.VISIBLE);
					badgeText.setText(Integer.toString(totalCount));
				}
			}

			useFlagText.setVisibility(View.VISIBLE);
			couponContainer.setVisibility(View.VISIBLE);
			registLayout.setVisibility(View.GONE);
			// 다운로드 쿠폰 탭
		} else if (tabIndex == 1) {
			if (downloadAdapter == null) {
				downloadAdapter = new CouponListAdapter(this, 1);
			}

			if (pageNo == 1) {
				couponListView.setAdapter(downloadAdapter);
			} else {
				downloadAdapter.notifyDataSetChanged();
			}

			useFlagText.setVisibility(View.GONE);
			// The usable/used dropdown belongs only to the held-coupon tab.
			dropdownLayout.setVisibility(View.GONE);

			if (totalCount == 0) {
				couponListView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				couponListView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			}

			couponContainer.setVisibility(View.VISIBLE);
			registLayout.setVisibility(View.GONE);
		} else if (tabIndex == 2) {
			// The registration field is cleared every time tab 2 is shown.
			authNumText.setText("");
			useFlagText.setVisibility(View.GONE);
			couponContainer.setVisibility(View.GONE);
			dropdownLayout.setVisibility(View.GONE);
			registLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible row 5, 6 rows visible and 11 in all (footer included) gives 11 >=
		// 11, so the end counts as reached.
		lastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
	}

	@Override
	public void onClick(View view) {
		// 사용 가능 쿠폰선택 드랍다운 열고 닫기
		if (view.getId() == R.id.tv_sel_use_flag) {
			// Each tap on the label opens or closes the dropdown.
			canUseFlag = !canUseFlag;
			dropdownLayout.setVisibility(canUseFlag ? View.GONE : View.VISIBLE);
		} else if (view.getId() == R.id.tv_can_use) { // 사용가능 쿠폰만 보기 선택시
			canUseFlag = true;
			dropdownLayout.setVisibility(View.GONE);

			// A reload happens only when the filter actually changes; choosing the current filter
			// just closes the dropdown.
			if (subTabIndex != TAB_ALL) {
				subTabIndex = TAB_ALL;
				totalCount = 0;
				pageNo = 1;
				useFlagText.setText(getString(R.string.txt_coupon_can_use));
				onReady();
			}
		} else if (view.getId() == R.id.tv_used) { // 사용완료 쿠폰만 보기 선택시
			canUseFlag = true;
			dropdownLayout.setVisibility(View.GONE);

			if (subTabIndex != 1) {
				subTabIndex = 1;
				totalCount = 0;
				pageNo = 1;
				useFlagText.setText(getString(R.string.txt_coupon_used));
				onReady();
			}
		} else {
			super.onClick(view);
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long l) {
		// 리스트 클릭
		// 보유쿠폰 리스트
		if (tabIndex == 0) {
			// pos indexes the data list directly. The footer row is not selectable.
			ResponseCouponInfo couponInfo = (ResponseCouponInfo) couponList.get(pos);

			// 유효 시작 일자를 가공하여 상세 화면에 넘길 일자를 계산
			String startDate = CommonUtil.formatDate(CommonUtil.addDate(CommonUtil.parseDate(couponInfo.getValidStartDate(), "yyyyMMddHHmmss"), -1, 'Y'), "yyyyMMdd");
			Intent couponDetail;

			// 미사용 쿠폰인 경우
			if (subTabIndex == TAB_ALL) {
				// The usable filter opens the active-coupon detail, and the used filter opens the
				// used-coupon detail.
				couponDetail = new Intent(CouponMainActivity.this, CouponActiveDetailActivity.class);
				// 사용된 쿠폰인 경우
			} else {
				couponDetail = new Intent(CouponMainActivity.this, CouponUsedDetailActivity.class);
			}

			// The start date passed on is the parsed start date moved by addDate with -1 and 'Y',
			// then formatted as yyyyMMdd.
			couponDetail.putExtra("couponId", couponInfo.getCouponId());
			couponDetail.putExtra("couponNo", couponInfo.getCouponNo());
			couponDetail.putExtra("couponValideStartDt", startDate);
			couponDetail.putExtra("couponGiftYn", couponInfo.getCouponGiftYn());
			couponDetail.putExtra("passwordUseYn", couponInfo.getPasswordUseYn());
			// FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of the detail screen in the task
			// come to the front, with the activities above it closed.
			startActivity(couponDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			// 다운로드 쿠폰 리스트
		} else if (tabIndex == 1) {
			// As on the held tab, pos indexes downloadList directly.
			ResponseCouponDownloadInfo couponDownloadInfo = (ResponseCouponDownloadInfo) downloadList.get(pos);

			// 다운로드 기간의 시작일과 종료일을 설정
			// 시작 일자
			String period = "";
			if (!CommonUtil.isEmpty(couponDownloadInfo.getIssueStartDate())) {
				period = couponDownloadInfo.getIssueStartDate();
			}
			// 종료 일자
			if (!CommonUtil.isEmpty(couponDownloadInfo.getIssueEndDate())) {
				// With both dates present the result is "start ~ end"; with only an end date it
				// becomes " ~ end".
				period = StringUtil.builderOf(period, " ~ ").append(couponDownloadInfo.getIssueEndDate()).toString();
			}

			// 다운로드 쿠폰 상세 화면으로 이동
			Intent couponDownloadDetail = new Intent(CouponMainActivity.this, CouponDownloadDetailActivity.class);
			couponDownloadDetail.putExtra("couponId", couponDownloadInfo.getCouponId());
			couponDownloadDetail.putExtra("downPeriod", period);
			startActivity(couponDownloadDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 스크롤이 끝에 도착한 경우 데이터를 업데이트 한다.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastItemVisible && tabIndex == 0 && totalCount > couponList.size() && !loading) {
			// Example: totalCount 35 and 20 loaded rows, so pageNo becomes 2 and onReady asks for
			// the next page, with loading blocking repeats until a reply.
			loading = true;
			// 페이지 번호를 증가 시키고 실제 데이터를 가져온다.
			pageNo++;
			onReady();
		}
	}
}
