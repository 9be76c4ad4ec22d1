/*
 * Drives the right-side drawer menu, which shows either a logged-in panel (member name, points,
 * coupon and notification badges) or a logged-out panel, and turns taps on menu entries into
 * intents that it hands to the host activity as pending. Each onResume registers a local broadcast
 * receiver and calls updateLoginState, which fills the panel from cached preferences and, when
 * logged in, requests member info. handleTokenResponse is the callback for every request this
 * fragment sends with itself as listener. The member-info reply stores the new point and coupon
 * values and then sends the notification list request, whose reply sets the push badge. A logout
 * reply either clears the login flag and tokens or shows an error, and onPause unregisters the
 * receiver so it stays paired with the resume/pause cycle.
 */
package com.fenlemex.dootamall.rightmenu;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;
import api.ResultListener;

import app.base.BaseActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.intro.LoginActivity;
import com.fenlemex.dootamall.main.MainActivity;
import com.fenlemex.dootamall.main.PushListActivity;
import com.fenlemex.dootamall.model.payco.ResponseMemberInfo;
import com.fenlemex.dootamall.model.payco.ResponsePushList;
import com.fenlemex.dootamall.mypage.MypageActivity;
import com.fenlemex.dootamall.mypage.ReceiptActivity;
import com.fenlemex.dootamall.mypage.SettingActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.webview.CommonWebviewActivity;

import util.CommonUtil;

import util.AppUtils;

import dialog.DialogCallback;

import handler.ClickDispatcher;
import receiver.TabMoveReceiver;

import api.ApiRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

import request.RequestParams;

import java.util.ArrayList;
import java.util.Date;

/**
 * 설명 : 우측 메뉴 Fragment class
 */
public class RightMenuFragment extends Fragment implements View.OnClickListener, ResultListener {

    /**
     * Host activity, cast in onCreateView; onClick reads its drawerLayout and writes its
     * pendingIntent, so the host must be a BaseActivity or the cast throws ClassCastException.
     */
    public BaseActivity activity;

    public View rootView;

    /**
     * Shown while logged in; updateLoginState keeps exactly one of this and beforeLoginLayout
     * visible.
     */
    public LinearLayout afterLoginLayout;
    public LinearLayout beforeLoginLayout;

    /**
     * Tapping this container opens the notification list; its icon is hidden while logged out.
     */
    public FrameLayout pushLayout;

    /**
     * Name views and the level icon are filled by CommonUtil.bindMemberName.
     */
    public TextView nameText;
    public TextView nameSuffixText;
    /**
     * Point text and coupon badge are written both from cached preferences (updateMemberInfo) and
     * from the member-info reply (handleTokenResponse).
     */
    public TextView pointText;
    public TextView couponBadge;
    /**
     * Notification badge, set only by the PUSH_LIST reply.
     */
    public TextView pushBadge;
    public ImageView pushIcon;
    public ImageView levelIcon;
    public ImageView vipIcon;

    /*************************************************************************************
     * 리시버 정의
     *************************************************************************************/
    public final TabMoveReceiver refreshReceiver = new TabMoveReceiver(3, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken before inflation so that onClick and other callbacks have the host ready.
        activity = (BaseActivity) getActivity();

        // 화면 기본 설정
        rootView = inflater.inflate(R.layout.fragment_right_menu, container, false);

        afterLoginLayout = rootView.findViewById(R.id.ll_right_menu_after_login);
        beforeLoginLayout = rootView.findViewById(R.id.ll_right_menu_before_login);

        pushLayout = rootView.findViewById(R.id.fl_right_menu_push);

        TextView tvEn = rootView.findViewById(R.id.tv_en);
        // OR-ing the underline flag into the current paint flags keeps any flags already set on
        // the view.
        tvEn.setPaintFlags(tvEn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        nameText = rootView.findViewById(R.id.tv_right_menu_nm);
        nameSuffixText = rootView.findViewById(R.id.tv_right_menu_nm_suffix);
        levelIcon = rootView.findViewById(R.id.iv_level);
        vipIcon = rootView.findViewById(R.id.iv_right_menu_vip);
        pointText = rootView.findViewById(R.id.tv_right_menu_point);
        couponBadge = rootView.findViewById(R.id.tv_right_menu_coupon_badge);
        pushBadge = rootView.findViewById(R.id.tv_right_menu_push_badge);
        pushIcon = rootView.findViewById(R.id.iv_right_menu_push);

        // Fills the panel from cached values if logged in, but does not switch the two login
        // layouts; onResume does that through updateLoginState.
        updateMemberInfo();

        // 클릭 리스너 설정
        pushLayout.setOnClickListener(this);
        // Every view below is handled by this fragment's onClick, which picks the target by view
        // id.
        rootView.findViewById(R.id.iv_right_menu_logo).setOnClickListener(this);
        rootView.findViewById(R.id.iv_right_menu_setting).setOnClickListener(this);
        rootView.findViewById(R.id.iv_right_menu_close).setOnClickListener(this);
        rootView.findViewById(R.id.iv_right_menu_mypage).setOnClickListener(this);
        rootView.findViewById(R.id.iv_right_menu_login).setOnClickListener(this);
        rootView.findViewById(R.id.iv_right_menu_vip).setOnClickListener(this);
        rootView.findViewById(R.id.iv_right_menu_register).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_coupon).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_receipt).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_event).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_membership).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_store_search).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_floor_info).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_fnb).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_facilities).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_gift).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_work_time).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_qna).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_map).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_insta).setOnClickListener(this);
        rootView.findViewById(R.id.ll_right_menu_rezn).setOnClickListener(this);
        // The text links at the bottom of the menu; tv_right_menu_qna leads to the same page as
        // ll_right_menu_qna.
        rootView.findViewById(R.id.tv_right_menu_notice).setOnClickListener(this);
        rootView.findViewById(R.id.tv_right_menu_qna).setOnClickListener(this);
        rootView.findViewById(R.id.tv_right_menu_faq).setOnClickListener(this);
        rootView.findViewById(R.id.tv_right_menu_service_info).setOnClickListener(this);
        rootView.findViewById(R.id.tv_en).setOnClickListener(this);

        // 로그아웃 버튼
        rootView.findViewById(R.id.iv_right_menu_logout).setOnClickListener(new ClickDispatcher(3, this));

        // With attachToRoot false, the inflated view is returned here for the framework to attach.
        return rootView;
    }

    /**
     * Called on every resume, so the panel switches right after the user logs in or out in another
     * screen.
     */
    public final void updateLoginState(){
        // The stored login flag is the only source of the logged-in state in this class.
        if(AppUtils.getBoolean("pref_login_status")){
            afterLoginLayout.setVisibility(View.VISIBLE);
            beforeLoginLayout.setVisibility(View.GONE);
            pushIcon.setVisibility(View.VISIBLE);

            // Cached values are shown first so the panel is filled right away, then refreshed from
            // the server through handleTokenResponse.
            updateMemberInfo();

            //memberInfo 조회
            ApiRequestHelper.requestMemberInfo(getContext(), this);
        }else {
            // Logged-out branch: the coupon badge and push icon are hidden along with the member
            // panel, and no request is sent.
            beforeLoginLayout.setVisibility(View.VISIBLE);
            afterLoginLayout.setVisibility(View.GONE);
            couponBadge.setVisibility(View.GONE);
            pushIcon.setVisibility(View.GONE);
        }
    }

    /**
     * This reads only cached preferences and makes no network call. It does nothing while logged
     * out, so it is safe to call from onCreateView() before the login state is applied.
     */
    public final void updateMemberInfo(){
        // Reads only local preferences, so the values shown may lag the server until
        // handleTokenResponse updates them.
        if (AppUtils.getBoolean("pref_login_status")){
            CommonUtil.bindMemberName(getContext(), nameText, nameSuffixText, levelIcon, 99);

            // The stored point amount is turned into a string and passed to
            // CommonUtil.formatNumber before display.
            pointText.setText(CommonUtil.formatNumber(Integer.toString(AppUtils.getPointAmount())));

            // The badge appears only for a positive count; zero or a negative count hides it.
            if (AppUtils.getCouponCount() > 0) {
                couponBadge.setText(Integer.toString(AppUtils.getCouponCount()));
                couponBadge.setVisibility(View.VISIBLE);
            }else {
                couponBadge.setVisibility(View.GONE);
            }

            // The VIP icon is shown only when the stored level name equals "EMPLOYEE", ignoring
            // case.
            if(AppUtils.getPrefString("pref_payco_level_nm").equalsIgnoreCase("EMPLOYEE"))
                vipIcon.setVisibility(View.VISIBLE);
            else
                vipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Results are told apart by result.type; any type other than MEMBER_INFO, PUSH_LIST or LOGOUT
     * is ignored.
     */
    @Override
    public final void handleTokenResponse(ApiResult result) {
        if(result.type == ApiCategory.MEMBER_INFO){
            // 회원정보 조회 콜백 처리
            ApiRequestHelper apiHelper = new ApiRequestHelper(7, 0);
            // The reply is parsed into a list; only its first entry is used below.
            ArrayList<ResponseMemberInfo> member = apiHelper.parseMemberList(getContext(), result);

            // Cached values serve as defaults, so an empty reply leaves the display on what was
            // already stored.
            int totalPoint = AppUtils.getPointAmount();
            int totalCount = AppUtils.getCouponCount();
            // If the member list is empty, the stored point and coupon values stay unchanged, and
            // the texts below show them.
            if (member.size() > 0) {
                // Only the first member record counts; any further entries are ignored.
                ResponseMemberInfo responseMemberInfo = member.get(0);

                totalPoint = responseMemberInfo.getSavePointBalance();
                totalCount = responseMemberInfo.getCouponCount();

                // Values are stored as strings under the preference keys, and later cached reads
                // in updateMemberInfo go through AppUtils.
                AppUtils.putString("pref_payco_point_amt", Integer.toString(totalPoint));
                AppUtils.putString("pref_payco_coupon_cnt", Integer.toString(totalCount));
            }

            // totalPoint is the stored balance here whenever no member record came back.
            pointText.setText(CommonUtil.formatNumber(Integer.toString(totalPoint)));

            // This tests the stored count, which equals totalCount: the new count when a member
            // record came back, else the old stored count.
            if (AppUtils.getCouponCount() > 0) {
                // The badge shows totalCount, the same value the stored count now holds.
                couponBadge.setText(Integer.toString(totalCount));
                couponBadge.setVisibility(View.VISIBLE);
            }else {
                couponBadge.setVisibility(View.GONE);
            }

            // 알림 조회
            Context context = getContext();
            // Sent as the company code on the notification request.
            String companyCode = "YOUR_COMPANY_CODE";
            // Member key identifying whose notifications are listed.
            String payCoMemberNo = AppUtils.getPrefString("pref_payco_member_no");

            // RequestParams.put takes the value first and the key second.
            RequestParams requestParams = new RequestParams(ApiCategory.PUSH_LIST);
            requestParams.put(companyCode, "companyCd");
            requestParams.put(payCoMemberNo, "memberKey");
            // Asks for the first page with at most 10 entries.
            requestParams.put(10, "pageSize");
            requestParams.put(1, "page");
            // Without a stored last-read time no time window is sent, so the request has only
            // company, member and paging fields.
            if(!CommonUtil.isEmpty(AppUtils.getPrefString("pref_last_push_read_date"))){
                // The window ends now; both ends use the "yyyy-MM-dd HH:mm" pattern.
                Date endTime = new Date();
                String endTimeTxt = CommonUtil.formatDate(endTime, "yyyy-MM-dd HH:mm");
                // Earliest allowed start, found by shifting now with addDate by -90 in unit 'D'.
                String startTimeTxt = CommonUtil.formatDate(CommonUtil.addDate(endTime, -90, 'D'), "yyyy-MM-dd HH:mm");
                // The stored last-read time is parsed with seconds, shifted by 60 in unit 'S', and
                // formatted back to minutes.
                String lastPushStartTime = CommonUtil.formatDate(CommonUtil.addDate(CommonUtil.parseDate(AppUtils.getPrefString("pref_last_push_read_date"), "yyyy-MM-dd HH:mm:ss"), 60, 'S'), "yyyy-MM-dd HH:mm");
                // Both strings share a fixed-width, most-significant-first pattern, so string
                // order equals time order and the later of the two becomes startYmdt; for example,
                // with the same day, a start of 09:59 against a last-read value of 10:01 picks
                // 10:01, and on a tie the value is the same either way.
                requestParams.put((startTimeTxt.compareTo(lastPushStartTime) <= 0) ? lastPushStartTime : startTimeTxt, "startYmdt");
                requestParams.put(endTimeTxt, "endYmdt");
            }
            // Sends the notification request with this fragment as listener; its reply comes back
            // here as PUSH_LIST.
            ApiClient.request(context, requestParams, this);
        }else if(result.type == ApiCategory.PUSH_LIST){
            // 알림 조회 콜백 처리
            ApiRequestHelper apiHelper = new ApiRequestHelper(7, 0);
            // A null body leaves notificationList null, so the count below stays 0 and the badge
            // is hidden.
            String responseBody = apiHelper.getResponseBody(getContext(), result);
            ResponsePushList notificationList = null;
            if (responseBody != null){
                JSONObject jsonObject = null;
                try {
                    // On a parse error the exception is printed and jsonObject stays null when it
                    // is passed to ResponsePushList.
                    jsonObject = new JSONObject(responseBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notificationList = new ResponsePushList(jsonObject);
            }

            // The list's total count is shown as the unread number.
            long unreadNotificationCount = 0;
            if (notificationList != null) {
                unreadNotificationCount = notificationList.getTotalCount();
            }

            // The badge appears only for a positive count.
            if (unreadNotificationCount > 0) {
                pushBadge.setText(Long.toString(unreadNotificationCount));
                pushBadge.setVisibility(View.VISIBLE);
            }else{
                pushBadge.setVisibility(View.GONE);
            }
        }else if(result.type == ApiCategory.LOGOUT){
            // Handles the reply to a logout request.
            ApiRequestHelper apiHelper = new ApiRequestHelper(7, 0);
            Context context = getContext();
            // logout API 처리
            JSONObject responseBody = apiHelper.getResponseJson(result);
            // Stays null when the reply has no JSON body.
            String errorMessage = null;
            if (responseBody != null){
                // The system error text is the default, so a body with neither a usable code nor a
                // message still reports an error.
                errorMessage = context.getString(R.string.info_system_error);
                try {
                    // A code of 0 means success and clears the message; otherwise the server's
                    // message, if present, replaces the default.
                    if (responseBody.has("code") && responseBody.getInt("code") == 0) {
                        errorMessage = "";
                    } else if (responseBody.has("message")) {
                        errorMessage = responseBody.getString("message");
                    }
                } catch (JSONException e) {
                    // A JSONException, for example a non-integer code, leaves errorMessage at
                    // whatever it held before.
                    e.getMessage();
                }
            }

            // An empty message counts as a successful logout.
            if(CommonUtil.isEmpty(errorMessage)) {
                // The login flag is cleared first so that later reads of it see the logged-out
                // state.
                AppUtils.putBoolean("pref_login_status", false);
                AppUtils.putString("pref_payco_access_token_no", null);
                AppUtils.putString("pref_payco_refresh_token_no", null);

                // 로그아웃 완료 메시지 출력
                CommonUtil.createConfirmDialog(getContext(), requireContext().getString(R.string.info_completed_logout), new DialogCallback(3, this)).show();
            }else {
                // On failure the stored login state and tokens are left as they were.
                CommonUtil.createAlertDialog(getContext(), errorMessage).show();
            }
        }
    }

    /**
     * Builds the intent for the tapped entry but does not start it; it closes the drawer and hands
     * the intent to the host as pendingIntent.
     */
    @Override
    public final void onClick(View view) {
        // Stays null for an id with no branch below, and that null is then stored as the pending
        // intent.
        Intent intent = null;
        int id = view.getId();

        if(id == R.id.iv_right_menu_logo){
            // NEW_TASK with CLEAR_TASK replaces the whole task with a fresh main screen.
            intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }else if(id == R.id.fl_right_menu_push){
            intent = new Intent(activity, PushListActivity.class);
            // CLEAR_TOP removes any activities above an existing instance of the target instead of
            // stacking a duplicate.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.iv_right_menu_setting){
            intent = new Intent(activity, SettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.iv_right_menu_mypage){
            // Login-only entries send a logged-out user to the login screen instead.
            if(AppUtils.getBoolean("pref_login_status")) {
                intent = new Intent(activity, MypageActivity.class);
            }else {
                intent = new Intent(activity, LoginActivity.class);
            }
            // The flag is added after the branch, so it applies to whichever intent was chosen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.iv_right_menu_login){
            intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.iv_right_menu_vip){
            // CommonWebviewActivity entries differ only in the intentKeyPageType integer they
            // pass.
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 19);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.iv_right_menu_register){
            intent = new Intent(activity, LoginActivity.class);
            // Opens the login screen with moveType set to 1, which sets this entry apart from the
            // plain login button.
            intent.putExtra("moveType", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_coupon){
            if(AppUtils.getBoolean("pref_login_status")) {
                intent = new Intent(activity, CouponMainActivity.class);
                // Opens the coupon screen with tabIndex and subTabIndex both set to 0.
                intent.putExtra("tabIndex", 0);
                intent.putExtra("subTabIndex", 0);
            }else {
                intent = new Intent(activity, LoginActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_receipt){
            if(AppUtils.getBoolean("pref_login_status")) {
                intent = new Intent(activity, ReceiptActivity.class);
            }else {
                intent = new Intent(activity, LoginActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_event){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 7);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_membership){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 6);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_store_search){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 5);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_floor_info){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 8);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_fnb){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 9);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_facilities){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 10);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_gift){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 11);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_work_time){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 12);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if((id == R.id.ll_right_menu_qna) || (id == R.id.tv_right_menu_qna)){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_map){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 14);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.ll_right_menu_insta){
            // External links use a VIEW intent with a web URI and no CLEAR_TOP flag, after passing
            // through CommonUtil.prepareIntent.
            intent = new Intent(Intent.ACTION_VIEW);
            CommonUtil.prepareIntent(intent);
            intent.setData(Uri.parse("https://www.instagram.com/example_store/"));
        }else if(id == R.id.ll_right_menu_rezn){
            intent = new Intent(Intent.ACTION_VIEW);
            CommonUtil.prepareIntent(intent);
            intent.setData(Uri.parse("https://www.outlet.example/home?utm_source=storeapp&utm_medium=app_etc&utm_campaign=brand&utm_term=brand&utm_content=home"));
        }else if(id == R.id.tv_right_menu_notice){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.tv_right_menu_faq){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 3);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.tv_right_menu_service_info){
            intent = new Intent(activity, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 4);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else if(id == R.id.tv_en){
            intent = new Intent(Intent.ACTION_VIEW);
            CommonUtil.prepareIntent(intent);
            intent.setData(Uri.parse("https://www.store.example/m/en/main/main.do"));
        }

        // Drawer layout 닫기(GONE 되는 시간이 있으므로, 바로 닫지 않고 보류시킨다)
        if (activity.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // Closes every open drawer, not just the right one.
            activity.drawerLayout.closeDrawers();
        }
        // Overwrites any earlier pending intent with this tap's intent.
        activity.pendingIntent = intent;
    }

    @Override
    public final void onPause() {
        // The receiver is unregistered here, which is paired with its registration in onResume().
        super.onPause();

        // 리시버 해제
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public final void onResume() {
        // The receiver is registered after super.onResume, and updateLoginState runs after it.
        super.onResume();

        // 우측 메뉴 갱신 리시버 등록
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("broadcastRefreshRightMenu"));

        // Refreshes the panel on every resume, which also sends a new member-info request when
        // logged in.
        updateLoginState();
    }
}
