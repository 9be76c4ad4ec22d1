/*
 * Loads the shop's event page named by the link's "link" query parameter into the hosting
 * CommonWebviewActivity's web view, adding the member number as the id parameter.
 */
package app.webclient;

import android.net.Uri;

import com.fenlemex.dootamall.webview.CommonWebviewActivity;

import util.AppUtils;

/**
 * 앱스킴 /goEvent 링크의 이벤트 페이지 로딩 (mode 1: 비로그인, 회원번호 없이)
 */
public final class EventLinkRunnable implements Runnable {

    public final CommonWebViewClient client;
    public final Uri                 uri;
    public final int                 mode;

    public EventLinkRunnable(CommonWebViewClient client, Uri uri, int mode) {
        this.client = client;
        this.uri = uri;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Mode 1 keeps this empty, so the page gets an id parameter with no value; any other mode
        // sends the encrypted stored member number.
        String memberNo = "";
        if (mode != 1) { // 회원번호 암호화
            memberNo = AppUtils.aesEncrypt(AppUtils.getPrefString("pref_payco_member_no"), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        }
        ((CommonWebviewActivity) client.activity).webview.loadUrl("https://www.shop.example/m/event/" + uri.getQueryParameter("link") + "?id=" + memberNo);
    }
}
