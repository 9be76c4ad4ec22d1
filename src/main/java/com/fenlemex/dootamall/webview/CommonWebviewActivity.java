/*
 * Hosts one WebView whose page is chosen by an integer page type taken from the launching intent.
 * onCreate reads the type and an optional item index, maps the type to a screen title and hands
 * that title to the base class init. onReady sets up the WebView, maps the same type to a site
 * path, and loads that path under the shop's mobile base address with a device cookie. Back
 * navigation walks the WebView history before closing the screen. onResume posts a task when a
 * shared member-info flag has been raised.
 */
package com.fenlemex.dootamall.webview;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenlemex.dootamall.R;

import util.AppUtils;

import app.base.BaseActivity;

import util.CommonUtil;

import task.ActivityTask;
import app.webclient.CommonWebViewClient;
import app.webclient.WebAppBridge;
import app.webclient.WebChromeClientImpl;

/**
 * 공통 웹뷰, 로딩되는 URL을 변경하여 여러페이지를 로딩.
 */
public class CommonWebviewActivity extends BaseActivity {

    /**
     * Page type from the intent; zero means no page. The title switch in onCreate and the URL
     * switch in onReady both key on it, so a new type needs a case in each.
     */
    public int pageType;
    /**
     * Read from the "idx" extra and used only by the detail and entry types 17, 18 and 20.
     */
    public String itemIdx, extraParam = "";

    public WebView webview;

    public static final int PAGE_TYPE_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);

        // widget
        webview = (WebView) findViewById(R.id.wv_webview);

        // intent
        Intent i = getIntent();
        // With no intent the screen closes, and pageType keeps its default of zero.
        if (i == null) {
            finish();
        } else {
            pageType = i.getIntExtra("intentKeyPageType", PAGE_TYPE_NONE);
            itemIdx = i.getStringExtra("idx");
        }

        // A missing extra falls back to PAGE_TYPE_NONE, so a launch without a type also finishes.
        if (pageType == PAGE_TYPE_NONE)
            finish();

        String title = null;
        // Types 1 and 18 share the notice title, and types 7, 17 and 20 share the event title. Any
        // other value has no case, so the title stays null.
        switch (pageType) {
            case 1:
            case 18:
                title = getString(R.string.menu_notice); // 공지사항
                break;
            case 2:
                title = getString(R.string.menu_qna); // QnA
                break;
            case 3:
                title = getString(R.string.menu_faq); // FAQ
                break;
            case 4:
                title = getString(R.string.menu_service_info); // 이용안내
                break;
            case 5:
                title = getString(R.string.menu_store_info); // 스토어 안내
                break;
            case 6:
                title = getString(R.string.menu_membership); // 멤버십및쿠폰 포인트
                break;
            case 19:
                title = getString(R.string.title_vip); // 전용카드 모바일 신청
                break;
            case 7:
            case 17:
            case 20:
                title = getString(R.string.menu_event); // 이벤트
                break;
            case 8:
                title = getString(R.string.menu_floor_info); // 층별 정보
                break;
            case 9:
                title = getString(R.string.menu_fnb); // F/B
                break;
            case 10:
                title = getString(R.string.menu_facilities); // 편의시설 및 문화센터
                break;
            case 11:
                title = getString(R.string.menu_gift); // TOWER GIFT 및 H카드
                break;
            case 12:
                title = getString(R.string.menu_work_time); // 영업시간
                break;
            case 13:
                title = getString(R.string.menu_recruit); // 채용정보
                break;
            case 14:
                title = getString(R.string.menu_map); // 매장찾기
                break;
            case 15:
                title = getString(R.string.menu_sfk); // 삼팔광땡
                break;
            case 16:
                title = getString(R.string.title_addr_search); // 주소검색
                break;
        }

        // Passes the computed title, which may be null, to the base class setup.
        init(this, title, false);
    }

    @Override
    public final void onReady() {
        WebSettings ws = webview.getSettings(); // 웹뷰 설정
        // Page scripts reach the bridge object under the name WebViewBridge. It is registered
        // before any page is loaded, so the first page already sees it.
        webview.addJavascriptInterface(new WebAppBridge(this), "WebViewBridge"); //자바스크립트에서 Android method 사용하기 위한 자바스크립트 인터페이스
        webview.setVerticalScrollBarEnabled(true); //스크롤바 표시
        // Remote debugging of the page is switched on only when the app is built as debuggable.
        webview.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); // for debugging (debuggable builds only)
        ws.setJavaScriptEnabled(true); // 자바스크립트 사용
        ws.setJavaScriptCanOpenWindowsAutomatically(true); // 자바스크립트에서 새창을 띄우는것의 허용 여부
        ws.setDomStorageEnabled(true); // Specify whether the DOM storage API is enabled.
        // An https page may not load any http resources.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // https에 http 컨텐츠 로딩을 허용하지 않음.
        ws.setBuiltInZoomControls(true); // 화면 확대/축소 허용 여부
        ws.setDisplayZoomControls(false); // 줌 버튼 보여주기 비활성화
        webview.setWebViewClient(new CommonWebViewClient(this, 0)); // 웹뷰 클라이언트 설정
        webview.setWebChromeClient(new WebChromeClientImpl(this, 0)); // 웹뷰 크롬 클라이언트 설정

        String loadUrl = null;
        // Each case yields a path relative to the mobile base. A type with no case leaves loadUrl
        // null, and the screen then finishes below.
        switch(pageType) { // 페이지 타입에 따른 URL 매핑
            case 1: // 공지사항
                loadUrl = "/customer/notice_list.do";
                break;
            case 2: // QnA
                loadUrl = "/customer/inquiry.do";
                break;
            case 3: // FAQ
                loadUrl = "/customer/faq.do";
                break;
            case 4: // 이용안내
                loadUrl = "/etc/policy5.do";
                break;
            case 5: // 스토어 안내
                loadUrl = "/store/store.do";
                break;
            case 6: // 멤버십및쿠폰 포인트
                loadUrl = "/member/membership.do";
                break;
            case 19: // 전용카드 모바일 신청
                loadUrl = "/member/membershipVip.do";
                break;
            case 7: // 이벤트
                loadUrl = "/event/event.do";
                break;
            case 8: // 층별 정보
                loadUrl = "/store/floor.do";
                break;
            case 9: // F/B
                loadUrl = "/store/dining.do";
                break;
            case 10: // 편의시설 및 문화센터
                loadUrl = "/store/amenities.do";
                break;
            case 11: // TOWER GIFT, H카드
                loadUrl = "/store/voucher.do";
                break;
            case 12: // 영업시간
                loadUrl = "/store/business_hours.do";
                break;
            case 13: // 채용정보
                loadUrl = "/customer/job_list.do";
                break;
            case 14: // 매장찾기
                loadUrl = "/store/location.do";
                break;
            case 15: // 삼팔광땡
                loadUrl = "/mall/sfk.do";
                break;
            case 16: // 주소검색
                loadUrl = "/common/zip_m.do";
                break;
            case 18: // 공지사항 상세
                // For example, type 18 with idx "42" gives "/customer/notice_view.do?idx=42".
                loadUrl = "/customer/notice_view.do" + "?idx=" + itemIdx;
                break;
            case 17:
                loadUrl = "/event/event_view.do" + "?idx=" + itemIdx; // 이벤트 상세
                break;
            case 20:
                // A logged-in user gets the encrypted member number as the id value. Otherwise the
                // id parameter is sent empty.
                if(AppUtils.getBoolean("pref_login_status")) { // 이벤트 응모
                    // 회원번호 암호화
                    String memberNo = AppUtils.getPrefString("pref_payco_member_no");
                    // Encrypts the stored member number with AppUtils.aesEncrypt and the given key
                    // and IV before it goes into the query string.
                    memberNo = AppUtils.aesEncrypt(memberNo, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
                    loadUrl = "/event/" + itemIdx + "?id=" + memberNo;
                } else {
                    loadUrl = "/event/" + itemIdx + "?id=";
                }
                break;
        }

        // The base is prefixed before the check, so the check has to test loadUrl and not fullUrl,
        // which is never empty.
        String fullUrl = "https://www.shop.example/m" + loadUrl;
        if(CommonUtil.isEmpty(loadUrl)) // empty 체크
            finish();
        else {
            // The cookie is set for the exact address before loading, so the first request already
            // carries it.
            CookieManager.getInstance().setCookie(fullUrl, "device=a"); // 모바일 기기 쿠키 삽입
            webview.loadUrl(fullUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar's left icon goes through the same history-aware back handling as the
            // system back key.
            case R.id.iv_nav_left: // 왼쪽 네비게이션 클릭
                onBackPressed();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // Steps back within the WebView while it has history, and closes the screen only at the
        // first page.
        if (webview != null && webview.canGoBack())
            webview.goBack();
        else
            finish();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // memberInfoChanged is a static flag on AppUtils that other screens can set. It is cleared
        // before the task is posted, so one change triggers the task once.
        if (AppUtils.memberInfoChanged) { // 회원정보 변경 플래그 확인
            AppUtils.memberInfoChanged = false; // 플래그 초기화
            // Posting to the view runs the task on the UI thread after work already queued on the
            // view.
            webview.post(new ActivityTask(this, 0));
        }
    }
}
