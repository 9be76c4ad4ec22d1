/*
 * Runs the home screen: a full-screen background banner, a horizontally scrolling banner pager
 * with page dots and an arrow, a point shortcut and bottom menu links. On each resume it reads the
 * login flag. Responses then arrive in handleTokenResponse as a chain: main info first, then
 * optionally the intro popup list, then member info when logged in, ending in loadMainImages.
 * pendingPopupCheck marks a member info request that should only refresh the point display. The
 * pager's current page lives in scrollPosition and goes back to zero whenever the screen pauses.
 */
package com.fenlemex.dootamall.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import widget.CustomTypefaceSpan;
import listener.OnScrollChangedListener;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.base.DootaApplication;
import com.fenlemex.dootamall.intro.LoginActivity;
import com.fenlemex.dootamall.model.doota.ResponseBannerInfo;
import com.fenlemex.dootamall.model.doota.ResponseMainInfo;
import com.fenlemex.dootamall.model.payco.ResponseMemberInfo;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.ui.CustomHorizontalScrollView;
import com.fenlemex.dootamall.webview.CommonWebviewActivity;
import com.squareup.picasso.Picasso;

import util.AppUtils;
import api.ApiRequestHelper;

import request.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CommonUtil;

import app.base.BaseActivity;

import analytics.Analytics;

import mypage.history.BannerClickListener;
import mypage.history.BannerImageTarget;
import mypage.history.BannerPopupDialog;
import mypage.history.PointDialog;

import java.util.ArrayList;
import java.util.Date;

import api.ApiCategory;
import api.ApiClient;
import api.ApiResult;
import api.ApiType;

public class MainActivity extends BaseActivity implements BannerClickListener, OnScrollChangedListener {
    /**
     * Intro popup banners parsed from the MAIN_POPUP response, shown in a dialog on first launch
     * when no push intent is pending.
     */
    public ArrayList popupList;
    /**
     * Banners from the MAIN response; onTouch picks the tapped banner from this list by
     * scrollPosition.
     */
    public ArrayList bannerList;
    /**
     * Relative path of the background image; null or empty makes loadMainImages use the bundled
     * drawable instead.
     */
    public String bannerUrl;

    public ImageView mainImage;
    public ArrayList indicatorImages;
    public LinearLayout indicatorLayout;
    public CustomHorizontalScrollView scrollView;
    public BannerImageTarget bannerTarget;
    public LinearLayout viewPagerLayout;
    public LinearLayout arrowLayout;
    public ImageView arrowImage;
    /**
     * Index of the pager page shown, kept between 0 and the pager child count minus one by
     * onScrolled.
     */
    public int scrollPosition;
    public int pageWidth;
    public int pageOffset;
    public int pageHeight;
    public int pagerMargin;
    public int arrowMargin;

    public TextView navPointText;

    /**
     * Set by onInitViews so the next member info response only updates the point label and closes
     * the progress dialog; that response clears it, and later member info responses go on to
     * loadMainImages.
     */
    public boolean pendingPopupCheck;
    public boolean loggedIn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Sizes in pixels: each page is the screen width less 80 dp, pages are spaced by
        // pagerMargin, and onScrolled moves pageWidth + pagerMargin per page.
        pagerMargin = CommonUtil.dpToPx(20.0F, this);
        pageWidth = getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(80.0F, this);
        pageHeight = getResources().getDisplayMetrics().heightPixels - CommonUtil.dpToPx(212.0F, this);
        arrowMargin = CommonUtil.dpToPx(40.0F, this);

        mainImage = (ImageView) findViewById(R.id.iv_main_img);
        scrollView = (CustomHorizontalScrollView) findViewById(R.id.hsv_view_pager);
        viewPagerLayout = (LinearLayout) findViewById(R.id.ll_view_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        arrowLayout = (LinearLayout) findViewById(R.id.ll_arrow);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);

        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setOnScrollChangedListener(this);

        navPointText = (TextView) findViewById(R.id.tv_nav_point);
        // These five taps arrive in onClick, which passes any other view to the base class.
        findViewById(R.id.ll_nav_point).setOnClickListener(this);
        findViewById(R.id.ll_bottom_menu_store_info).setOnClickListener(this);
        findViewById(R.id.ll_bottom_menu_event).setOnClickListener(this);
        findViewById(R.id.ll_bottom_menu_coupon_box).setOnClickListener(this);
        findViewById(R.id.ll_bottom_menu_rezn).setOnClickListener(this);

        findViewById(R.id.btn_sns_remove).setVisibility(View.GONE);

        // Created once and reused; loadMainImages loads the first banner image into it.
        bannerTarget = new BannerImageTarget(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Read on every resume so a login or logout elsewhere changes the point and coupon taps
        // and which requests the response chain sends.
        loggedIn = AppUtils.getBoolean("pref_login_status");

        init(this, false);
    }

    @Override
    public final void onPause() {
        // Returning to the screen always starts at the first page with the first dot lit.
        scrollPosition = 0;
        scrollView.smoothScrollTo(0, 0);
        resetPageIndicator();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_nav_point) {
            // Logged out users go to login instead of the point dialog; the coupon box below
            // follows the same rule.
            if (loggedIn) {
                PointDialog pointDialog = new PointDialog(this.context, R.style.DialogFullScreen);
                pointDialog.context = this.context;
                pointDialog.show();
            } else {
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } else if (v.getId() == R.id.ll_bottom_menu_store_info) {
            Intent intent = new Intent(this, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 8);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (v.getId() == R.id.ll_bottom_menu_event) {
            Intent intent = new Intent(this, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 7);
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (v.getId() == R.id.ll_bottom_menu_coupon_box) {
            if (loggedIn) {
                Intent intent = new Intent(this, CouponMainActivity.class);
                intent.putExtra("tabIndex", 0);
                intent.putExtra("subTabIndex", 0);
                intent.setData(Uri.parse("https://m.marketplace.example/shop"));
                startActivity(intent);
            } else {
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } else if (v.getId() == R.id.ll_bottom_menu_rezn) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://brand.example/home?utm_source=app&utm_medium=app_etc&utm_campaign=brand&utm_term=brand&utm_content=home"));
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public final void onReady() {
        // Logged out, the point label shows a prompt whose first two characters use one font and
        // the rest another; the string must have at least two characters or setSpan throws.
        if (!loggedIn) {
            navPointText.setTypeface(AppUtils.getFont(this.context, R.font.notosans_kr_medium));
            navPointText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            final String _point = getString(R.string.btn_point_card);
            final Typeface campton = AppUtils.getFont(this.context, R.font.campton_book);
            final Typeface notosans = AppUtils.getFont(this.context, R.font.notosans_kr_regular);
            SpannableStringBuilder ss = new SpannableStringBuilder(_point);
            ss.setSpan(new CustomTypefaceSpan(campton), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new CustomTypefaceSpan(notosans), 2, _point.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            navPointText.setText(ss);
        }

        // Start of the response chain; the progress dialog stays up until loadMainImages or the
        // pendingPopupCheck branch of the member info response dismisses it.
        showProgress(this.context);
        RequestParams params = new RequestParams(ApiType.MAIN);
        params.put(AppUtils.getPrefString("pref_payco_member_no"), "memberNo");
        ApiClient.request(this.context, params, this);
    }

    @Override
    public final void onInitViews() {
        pendingPopupCheck = true;
        showProgress(this.context);
        ApiRequestHelper.requestMemberInfo(this.context, this);
    }

    @Override
    public final void handleTokenResponse(ApiResult result) {
        super.handleTokenResponse(result);

        // MAIN response: store the banners, then choose the next request.
        if (result.type == ApiType.MAIN) {
            ResponseMainInfo mainInfo = null;
            JSONObject resultObj = new ApiRequestHelper(5).parseJson(result);
            if (resultObj != null) {
                mainInfo = new ResponseMainInfo(resultObj);
            }

            // A failed parse leaves bannerUrl and bannerList as they were from the last successful
            // response.
            if (mainInfo != null) {
                bannerUrl = mainInfo.getBannerUrl();
                bannerList = mainInfo.getArrBanner();
            }

            final String _noShowExpire = AppUtils.getPrefString("pref_intropop_noshow_end_time");
            CommonUtil.isEmpty(AppUtils.getPrefString("pref_intropop_noshow_end_time"));
            // The popup is requested only on first launch, when the application does not ask to
            // skip it and no no-show end time is stored or that time has passed. The current time,
            // formatted as yyyy-MM-dd HH:mm:ss, is compared as a string, which orders times
            // correctly only if the stored value uses the same fixed-width form.
            if (firstLaunch && !DootaApplication.instance.skipIntroPopup && (CommonUtil.isEmpty(_noShowExpire) || CommonUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss").compareTo(_noShowExpire) > 0)) {
                RequestParams params = new RequestParams(ApiType.MAIN_POPUP);
                String gradeCode = "";
                final String _gradeName = AppUtils.getPrefString("pref_payco_level_nm");
                // Grade code sent as viewMemType: a logged-in user's stored grade name maps
                // case-insensitively, for example VIP or vip to VI; an unknown name gives an empty
                // code, and no stored name or logged out gives N.
                if (!CommonUtil.isEmpty(_gradeName) && AppUtils.getBoolean("pref_login_status")) {
                    gradeCode = _gradeName.equalsIgnoreCase("NORMAL") ? "W" :
                            _gradeName.equalsIgnoreCase("VIP") ? "VI" :
                                    _gradeName.equalsIgnoreCase("EMPLOYEE") ? "VE" :
                                            _gradeName.equalsIgnoreCase("GLOBAL") ? "G" : "";
                } else {
                    gradeCode = "N";
                }

                params.put(gradeCode, "viewMemType");

                ApiClient.request(this.context, params, this);
            } else {
                // Without a popup request, go straight to member info when logged in, otherwise to
                // the images.
                if (loggedIn) {
                    ApiRequestHelper.requestMemberInfo(this.context, this);
                } else {
                    loadMainImages();
                }
            }
        } else if (result.type == ApiType.MAIN_POPUP) {
            // MAIN_POPUP response: a missing list or a null parse result leaves popupList empty
            // rather than null.
            ArrayList popList = new ArrayList();
            JSONObject resultObj = new ApiRequestHelper(5).parseJson(result);
            if (resultObj != null && resultObj.has("mainPopupList")) {
                JSONArray arrays = null;
                try {
                    arrays = resultObj.getJSONArray("mainPopupList");
                } catch (JSONException e) {
                    e.getLocalizedMessage();
                }

                for (int i = 0; arrays != null && i < arrays.length(); i++) {
                    ResponseBannerInfo info = null;

                    try {
                        info = new ResponseBannerInfo(arrays.getJSONObject(i));
                    } catch (JSONException e) {
                        e.getMessage();
                    }

                    popList.add(info);
                }
            }
            popupList = popList;

            if (loggedIn) {
                ApiRequestHelper.requestMemberInfo(this.context, this);
            } else {
                loadMainImages();
            }
        } else if (result.type == ApiCategory.MEMBER_INFO) {
            // MEMBER_INFO response: only the first entry is used; an empty list leaves the label
            // and the stored values unchanged.
            ArrayList<?> list = new ApiRequestHelper(7, 0).parseMemberList(this.context, result);
            if (list.size() > 0) {
                ResponseMemberInfo memberInfo = (ResponseMemberInfo) list.get(0);
                // Font and size switch from the logged-out prompt style to the balance style.
                navPointText.setTypeface(AppUtils.getFont(this.context, R.font.campton_book));
                navPointText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                navPointText.setText(CommonUtil.formatNumber(Integer.toString(memberInfo.getSavePointBalance())) + " " + getString(R.string.suffix_point));

                // Grade, coupon count and balance are cached in prefs; the stored grade feeds the
                // viewMemType mapping of the next popup request.
                AppUtils.putString("pref_payco_level_nm", memberInfo.getGradeCode());
                AppUtils.putString("pref_payco_coupon_cnt", Integer.toString(memberInfo.getCouponCount()));
                AppUtils.putString("pref_payco_point_amt", Integer.toString(memberInfo.getSavePointBalance()));
                memberInfo.getGradeCode();
                AppUtils.getPrefString("pref_payco_level_nm");
                AppUtils.getMemberNo();
                AppUtils.getMemberName();
                sendRefreshRightMenuBroadcast();
            }

            if (pendingPopupCheck) {
                dismissProgress();
                pendingPopupCheck = false;
            } else {
                loadMainImages();
            }
        }
    }

    /**
     * Last step of the chain: the background image, then the pager, then on first launch either a
     * pending push intent or the popup dialog.
     */
    public final void loadMainImages() {
        dismissProgress();
        if (CommonUtil.isEmpty(bannerUrl)) {
            mainImage.setImageResource(R.drawable.bg_main_visual);
        } else {
            Analytics.getInstance();
            String bannerLink = "https://www.storefront.example" + bannerUrl;
            // Resized to the full screen and center-cropped anchored to the top, so the top of a
            // tall image stays visible.
            Picasso.get().load(bannerLink).resize(this.context.getResources().getDisplayMetrics().widthPixels, this.context.getResources().getDisplayMetrics().heightPixels).centerCrop(Gravity.TOP).into(mainImage);
        }

        if (bannerList != null && bannerList.size() > 0) {
            // The pager is rebuilt page by page from the first banner by bannerTarget.
            viewPagerLayout.removeAllViews();
            indicatorLayout.removeAllViews();
            ResponseBannerInfo bannerInfo = (ResponseBannerInfo) bannerList.get(0);
            Analytics.getInstance();
            String bannerLink = "https://www.storefront.example" + bannerInfo.getImgInfo();
            Picasso.get().load(bannerLink).into(bannerTarget);
        } else {
            // No banners: hide the pager, dots and arrow and clear old pages.
            indicatorLayout.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
            viewPagerLayout.removeAllViews();
            indicatorLayout.removeAllViews();
            scrollView.setVisibility(View.GONE);
        }

        // firstLaunch is cleared at the end, so later calls skip both the push intent and the
        // popup.
        if (firstLaunch) {
            Intent intent = CommonUtil.getPushIntent(this.context);
            // A pending push intent takes priority; the popup dialog is not shown in that case.
            if (intent != null) {
                startActivity(intent);
            } else {
                if (popupList != null && popupList.size() > 0) {
                    BannerPopupDialog bannerPopup = new BannerPopupDialog(this.context, R.style.DialogFullScreen);
                    bannerPopup.context = this.context;
                    bannerPopup.listener = this;
                    bannerPopup.bannerList = popupList;
                    bannerPopup.show();
                }
            }

            firstLaunch = false;
        }
    }

    /**
     * Called from onPause along with scrolling back to page 0: first dot on, others off, arrow
     * shown.
     */
    public final void resetPageIndicator() {
        arrowLayout.setVisibility(View.VISIBLE);
        arrowImage.setVisibility(View.VISIBLE);
        if (indicatorImages != null && indicatorImages.size() > 0) {
            for (int i = 0; i < indicatorImages.size(); i++) {
                if (i == 0) {
                    ((ImageView) indicatorImages.get(i)).setImageResource(R.drawable.page_on);
                } else {
                    ((ImageView) indicatorImages.get(i)).setImageResource(R.drawable.page_off);
                }
            }
        }
    }

    /**
     * A drag on the banner pager moves one page: to the next when dragged left, to the previous
     * when dragged right. The indicator dot follows, and the arrow hides on the last page.
     */
    @Override
    public final void onScrolled(float x, float startX) {
        // Clamped at both ends, so a drag past the first or last page scrolls back to the current
        // page. Example: with pageWidth 1000 px and pagerMargin 60 px, moving to page 2 scrolls to
        // 2 x 1060 = 2120 px.
        if (x < startX && scrollPosition < viewPagerLayout.getChildCount() - 1) {
            scrollPosition++;
        } else if (x > startX && scrollPosition > 0) {
            scrollPosition--;
        }
        scrollView.smoothScrollTo(scrollPosition * (pageWidth + pagerMargin), 0);
        // Dots are redrawn from scrollPosition each time; a null indicatorImages skips this.
        for (int i = 0; indicatorImages != null && i < indicatorImages.size(); i++) {
            ((ImageView) indicatorImages.get(i)).setImageResource(i == scrollPosition ? R.drawable.page_on : R.drawable.page_off);
        }
        arrowImage.setVisibility(scrollPosition == viewPagerLayout.getChildCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A tap on the banner pager opens the link of the banner shown.
     */
    @Override
    public final void onTouch(float x, float startX) {
        // A null bannerList or a scrollPosition past its end ignores the tap.
        if (bannerList != null && scrollPosition < bannerList.size()) {
            handleBannerLink((ResponseBannerInfo) bannerList.get(scrollPosition));
        }
    }
}
