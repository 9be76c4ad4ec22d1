/*
 * Watches page loads in a PaycoWebViewActivity and turns them into stored preferences, results and
 * navigation. A page starting on a /login/select URL closes the activity. A page finishing on the
 * manage/complete URL is handled by the activity's authType: store and return the OAuth code,
 * record registration, finish, or reopen member info or withdraw with a password-confirmed flag.
 * Other finished pages set authType from their path and refresh the title, so a later completion
 * follows the last flow page seen.
 */
package app.webclient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import analytics.Analytics;

import com.fenlemex.dootamall.mypage.MemberInfoActivity;
import com.fenlemex.dootamall.mypage.WithdrawActivity;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;
import com.kakao.ad.common.json.CompleteRegistration;
import com.kakao.ad.common.json.Event;
import com.kakao.ad.tracker.KakaoAdTracker;

import util.AppUtils;

import java.util.Objects;

public final class PaycoWebViewClient extends WebViewClient {

    public final PaycoWebViewActivity activity;

    public PaycoWebViewClient(PaycoWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        error.getDescription().toString();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Objects.toString(view);
        // This is a substring test, so any URL containing this path closes the activity as soon as
        // loading starts.
        if (url.contains("/login/select")) {
            activity.finish();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Objects.toString(view);

        // The progress indicator is dismissed for every finished page, before any URL checks.
        activity.dismissProgress();
        Analytics analytics = Analytics.getInstance();

        if (url.contains("https://www.shop.example/manage/complete")) {

            Uri uri = Uri.parse(url);
            String code;

            // authType 6 stores and returns the code only when state is dtLogin or kcSnsConnect;
            // with any other state the activity stays open.
            if (activity.authType == 6) {
                code = uri.getQueryParameter("code");

                String state;
                state = uri.getQueryParameter("state");
                if ("dtLogin".equals(state) || "kcSnsConnect".equals(state)) {
                    AppUtils.putString("pref_payco_oauth_token", code);
                    Intent intent = new Intent();
                    intent.putExtra("oauthCode", code);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } else if (activity.authType == 1) {
                // Sign-up completion stores the registration flag and the code, then sends a
                // CompleteRegistration event to the ad tracker before finishing.
                code = uri.getQueryParameter("code");
                AppUtils.putBoolean("pref_register_status", true);
                AppUtils.putString("pref_payco_oauth_token", code);
                final Event event = new CompleteRegistration();
                event.tag = "tag";
                KakaoAdTracker.getInstance().sendEvent(event);
                activity.finish();
            } else if (activity.authType == 7) {
                AppUtils.putBoolean("pref_register_status", true);
            } else if (activity.authType == 2 || activity.authType == 3 || activity.authType == 4 || activity.authType == 5) {
                //회원정보찾기 완료
                activity.finish();
            } else if (activity.authType == 8) {
                // With CLEAR_TOP, a MemberInfoActivity already in the task is brought to the top
                // instead of a new one being stacked, and it receives pwd_confirmed.
                Intent intent = new Intent(activity, MemberInfoActivity.class);
                intent.putExtra("pwd_confirmed", true);
                activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
            } else if (activity.authType == 10) {
                Intent intent = new Intent(activity, WithdrawActivity.class);
                intent.putExtra("pwd_confirmed", true);
                activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
            }
        } else {
            // The checks run in order and use substrings, so "/join" matches any URL containing it
            // that none of the earlier paths matched.
            if (url.contains("/find-id/certification")) {
                activity.authType = 2;
                activity.setNavTitle(activity.getTitleForType());
            } else if (url.contains("/reset-password/profile-form")) {
                activity.authType = 3;
                activity.setNavTitle(activity.getTitleForType());
            } else if (url.contains("/join")) {
                activity.authType = 1;
                activity.setNavTitle(activity.getTitleForType());
            } else if (url.contains("/oauth2/authorize")) {
                activity.authType = 6;
                activity.setNavTitle(activity.getTitleForType());
            }
        }
    }


}
