package com.fenlemex.dootamall.intro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenlemex.dootamall.main.MainActivity;
import com.fenlemex.dootamall.mypage.MypageActivity;
import com.fenlemex.dootamall.mypage.PointActivity;
import com.fenlemex.dootamall.mypage.ReceiptActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.webview.CommonWebviewActivity;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;

import util.CommonUtil;

/**
 * Opens the screen a push (extras pushTypeKey, referenceValueKey) or an app-scheme link (data Uri,
 * path /coupon, /event, /login, /mypage, /point or /notice) names, the way PushListActivity routes a
 * push. When the app isn't running, MainActivity starts first and opens the kept intent.
 */
public class AppSchemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        route(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        route(intent);
    }

    public final void route(Intent data) {
        // Push extras are read first. A data Uri, when present, replaces the push type but leaves
        // referenceValueKey as it was.
        String pushType = data.getStringExtra("pushTypeKey");
        String referenceValue = data.getStringExtra("referenceValueKey");
        if (data.getData() != null) {
            String path = data.getData().getPath();
            // /notice maps to NOTIFICATION; any other path drops every slash, so /coupon becomes
            // coupon, matched ignoring case. A null path becomes "null" and matches nothing.
            pushType = "/notice".equalsIgnoreCase(path) ? "NOTIFICATION" : String.valueOf(path).replace("/", "");
        }

        // An unknown or missing type leaves intent null, so no screen opens unless the task-root
        // case below starts MainActivity.
        Intent intent = null;
        if ("COUPON".equalsIgnoreCase(pushType)) {
            intent = new Intent(this, CouponMainActivity.class);
        } else if ("EVENT".equalsIgnoreCase(pushType)) {
            intent = new Intent(this, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 7);
        } else if ("LOGIN".equalsIgnoreCase(pushType)) {
            intent = new Intent(this, LoginActivity.class);
        } else if ("MYPAGE".equalsIgnoreCase(pushType)) {
            intent = new Intent(this, MypageActivity.class);
        } else if ("POINT".equalsIgnoreCase(pushType)) {
            intent = new Intent(this, PointActivity.class);
        } else if ("RECEIPT".equalsIgnoreCase(pushType)) {
            // RECEIPT without an order number opens the receipt list; with one, it opens the PAYCO
            // page type 9 for that order.
            if (CommonUtil.isEmpty(referenceValue)) {
                intent = new Intent(this, ReceiptActivity.class);
            } else {
                intent = new Intent(this, PaycoWebViewActivity.class);
                intent.putExtra("type", 9);
                intent.putExtra("orderNo", referenceValue);
            }
        } else if ("NOTIFICATION".equalsIgnoreCase(pushType)) {
            intent = new Intent(this, CommonWebviewActivity.class);
            intent.putExtra("intentKeyPageType", 1);
        }

        // Alone in its task, the app isn't running: the intent is kept for MainActivity's first
        // start, and MainActivity is opened instead.
        if (isTaskRoot()) {
            CommonUtil.pushIntent = intent;
            intent = new Intent(this, MainActivity.class);
        }
        if (intent != null) {
            // CLEAR_TOP reuses an open copy of the screen instead of stacking another.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // This always finishes, so the routing screen never stays in the back stack.
        finish();
    }
}
