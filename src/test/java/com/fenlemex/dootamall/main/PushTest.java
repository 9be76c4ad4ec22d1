/*
 * Robolectric tests for the push list screen, the Firebase messaging service's notifications and
 * AppSchemeActivity's routing. They use the base class's logIn, intent, start, settle, nextStarted
 * and server, so each check reads the state the app reached against StubServer. The list tests
 * build PushListActivity through openList and keep its controller in listScreen, so that one test
 * can pause and resume that same instance. The service tests start CustomFirebaseMessagingService
 * and read what the shadow NotificationManager received. The routing tests build AppSchemeActivity
 * with a chosen task-root flag, call create and take the next started intent as the routed screen.
 */
package com.fenlemex.dootamall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.fenlemex.dootamall.AppTest;
import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.intro.AppSchemeActivity;
import com.fenlemex.dootamall.intro.LoginActivity;
import com.fenlemex.dootamall.model.payco.ResponsePush;
import com.fenlemex.dootamall.mypage.MypageActivity;
import com.fenlemex.dootamall.mypage.PointActivity;
import com.fenlemex.dootamall.mypage.ReceiptActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.service.CustomFirebaseMessagingService;
import com.fenlemex.dootamall.webview.CommonWebviewActivity;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import api.ApiClient;
import mypage.history.BannerPopupDialog;
import stubserver.StubServer;
import util.AppUtils;
import util.CommonUtil;

/** The push list, the messaging service's notifications and AppSchemeActivity's routing. */
public class PushTest extends AppTest {
    /**
     * Holds the controller from the latest openList call, so
     * pushListPagesMarksNewRowsAndStoresNewestDate can pause and resume the activity it opened;
     * each openList call replaces it.
     */
    private ActivityController<PushListActivity> listScreen;

    /**
     * setup drives the activity through create, start and resume, and settle follows so the first
     * page request has finished before the callers assert ten rows.
     */
    private PushListActivity openList() {
        listScreen = Robolectric.buildActivity(PushListActivity.class, intent(PushListActivity.class)).setup();
        settle();
        return listScreen.get();
    }

    /**
     * Asks the adapter for a new row with no recycled view, so the row is built from the current
     * pushList and the stored last-read date at the time of the call.
     */
    private static View row(PushListActivity a, int i) {
        return a.adapter.getView(i, null, a.listView);
    }

    /**
     * The position is passed as both position and id. The result is null when the row starts no
     * activity, as row 5 does.
     */
    private static Intent click(PushListActivity a, int i) {
        a.listView.performItemClick(row(a, i), i, i);
        return nextStarted();
    }

    /**
     * A null key skips the extra check. The extra is compared with equals on the boxed value, so 7
     * has to arrive as an Integer and "20240001" as a String.
     */
    private static void assertOpens(Intent started, Class<?> cls, String key, Object value) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        if (key != null) assertEquals(value, started.getExtras().get(key));
    }

    /**
     * Uses the same extra keys that the notification's content intent carries, pushTypeKey and
     * referenceValueKey, as messagePostsNotificationAndNewTokenIsStored asserts.
     */
    private static Intent push(String type, String reference) {
        return intent(AppSchemeActivity.class).putExtra("pushTypeKey", type).putExtra("referenceValueKey", reference);
    }

    /**
     * appRunning false makes the activity its task's root, which is the case where routing goes
     * through MainActivity. Only create runs, so the activity has to decide and finish inside
     * onCreate, and the assertTrue checks that it did.
     */
    private static Intent route(Intent in, boolean appRunning) {
        ActivityController<AppSchemeActivity> c = Robolectric.buildActivity(AppSchemeActivity.class, in);
        shadowOf(c.get()).setIsTaskRoot(!appRunning);
        c.create();
        assertTrue(c.get().isFinishing());
        return nextStarted();
    }

    private static List<Notification> posted() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * String.valueOf turns a missing extra into the text "null" instead of throwing, so a missing
     * field shows up as a failed equality.
     */
    private static String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test // Pages of 10, next page at the end, new marks, leaving stores the newest date, logged out closes
    public void pushListPagesMarksNewRowsAndStoresNewestDate() throws Exception {
        logIn();
        PushListActivity a = openList();
        // The first page holds 10 rows. Once rows exist, emptyLayout is the visible one and
        // noDataLayout is hidden.
        assertEquals(10, a.pushList.size());
        assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
        assertEquals(View.GONE, a.noDataLayout.getVisibility());
        assertEquals("Message 1 about coupon", ((ResponsePush) a.pushList.get(0)).getContent());

        // Selecting the last loaded row and idling the looper lays the list out at its end, so the
        // idle scroll event that follows asks for the next page: 10 rows plus 2 gives 12.
        a.listView.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        a.onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(12, a.pushList.size());
        assertEquals("Message 12 about normal", ((ResponsePush) a.pushList.get(11)).getContent());

        // Row 0 is taken as the newest push, because the list is newest first.
        String newest = ((ResponsePush) a.pushList.get(0)).getCompleteYmdt();
        // With row 2's date stored as last read, row 1 is newer and shows the new mark, while row
        // 2 with an equal date does not. The mark therefore needs a strictly newer date.
        AppUtils.putString("pref_last_push_read_date", ((ResponsePush) a.pushList.get(2)).getCompleteYmdt());
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.iv_row_new).getVisibility());
        assertEquals(View.INVISIBLE, row(a, 2).findViewById(R.id.iv_row_new).getVisibility());
        // Row 5 is also the row whose click starts nothing in pushRowOpensScreenByType.
        assertEquals(View.INVISIBLE, row(a, 5).findViewById(R.id.iv_more).getVisibility());

        // Pausing overwrites the last-read date with the newest row's date, not with the value
        // stored above.
        listScreen.pause();
        assertEquals(newest, AppUtils.getPrefString("pref_last_push_read_date"));
        // Clearing the login flag before resume makes the screen finish itself on resume.
        AppUtils.putBoolean("pref_login_status", false);
        listScreen.resume();
        assertTrue(a.isFinishing());
    }

    @Test // A member without pushes sees the empty view
    public void pushListShowsEmptyViewWithoutPushes() throws Exception {
        logIn();
        // StubServer holds no pushes for FRIEND_NO, so the first page is empty and noDataLayout
        // takes over.
        AppUtils.putString("pref_payco_member_no", StubServer.FRIEND_NO);
        PushListActivity a = openList();
        assertEquals(0, a.pushList.size());
        assertEquals(View.GONE, a.emptyLayout.getVisibility());
        assertEquals(View.VISIBLE, a.noDataLayout.getVisibility());
    }

    @Test // A later page that fails keeps the loaded list, and the next scroll asks that page again
    public void failedLaterPageKeepsListAndIsAskedAgain() throws Exception {
        logIn();
        PushListActivity a = openList();
        a.listView.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing listens on port 1 of the loopback address, so the next page request fails while
        // the 10 loaded rows stay.
        ApiClient.baseUrl = "http://127.0.0.1:1";
        a.onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
        assertEquals(View.GONE, a.noDataLayout.getVisibility());
        // After the real base URL is restored, scrolling to the end again gives 12 rows. The
        // failed page was therefore asked for again, not skipped.
        ApiClient.baseUrl = server.baseUrl();
        a.listView.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        a.onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(12, a.pushList.size());
    }

    @Test // A row opens its screen by pushContentTypeCd
    public void pushRowOpensScreenByType() throws Exception {
        logIn();
        PushListActivity a = openList();
        assertOpens(click(a, 0), CouponMainActivity.class, null, null);
        assertOpens(click(a, 1), CommonWebviewActivity.class, "intentKeyPageType", 7);
        assertOpens(click(a, 2), PointActivity.class, null, null);
        assertOpens(click(a, 3), PaycoWebViewActivity.class, "orderNo", "20240001");
        assertOpens(click(a, 4), CommonWebviewActivity.class, "intentKeyPageType", 1);
        assertNull(click(a, 5));
        // Clicks read pushList at click time, so replacing an entry changes where that row leads.
        // A RECEIPT push with no reference opens ReceiptActivity.
        a.pushList.set(0, new ResponsePush(new JSONObject().put("pushContentTypeCd", "RECEIPT")));
        assertOpens(click(a, 0), ReceiptActivity.class, null, null);
        // Both an unknown type and an empty type start no screen.
        for (String type : new String[]{"AUTHENTICATION", ""}) {
            a.pushList.set(0, new ResponsePush(new JSONObject().put("pushContentTypeCd", type)));
            assertNull(click(a, 0));
        }
    }

    @Test // A message posts its notification; a new token is stored unsaved
    public void messagePostsNotificationAndNewTokenIsStored() throws Exception {
        // The message fields travel as intent extras to startCommand. The second start, which
        // carries only a token extra, is treated as a new token.
        Intent message = new Intent().putExtra("pushType", "RECEIPT").putExtra("title", "Receipt")
                .putExtra("body", "Your receipt is ready").putExtra("referenceValue", "20240001");
        Robolectric.buildService(CustomFirebaseMessagingService.class, message).create().startCommand(0, 1);
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("push", n.getChannelId());
        assertEquals("Receipt", text(n, Notification.EXTRA_TITLE));
        assertEquals("Your receipt is ready", text(n, Notification.EXTRA_TEXT));
        assertEquals("Your receipt is ready", text(n, Notification.EXTRA_BIG_TEXT));
        assertEquals(R.drawable.noticon, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The saved intent of the PendingIntent shows the renamed keys: pushType becomes
        // pushTypeKey and referenceValue becomes referenceValueKey.
        Intent content = shadowOf(n.contentIntent).getSavedIntent();
        assertOpens(content, AppSchemeActivity.class, "pushTypeKey", "RECEIPT");
        assertEquals("20240001", content.getStringExtra("referenceValueKey"));

        // The flag is set to true first, so the assertFalse below shows that the new token reset
        // it.
        AppUtils.putBoolean("pref_is_push_token_saved", true);
        Robolectric.buildService(CustomFirebaseMessagingService.class, new Intent().putExtra("token", "new-token")).create().startCommand(0, 2);
        assertEquals("new-token", AppUtils.getPrefString("pref_push_token"));
        assertFalse(AppUtils.getBoolean("pref_is_push_token_saved"));
    }

    @Test // The notification part without data, data over it, no notification for an empty body
    public void messageTakesNotificationPartOnlyWithoutDataAndNeedsBody() {
        CustomFirebaseMessagingService s = Robolectric.buildService(CustomFirebaseMessagingService.class).create().get();
        // The data map is empty, so the title and body come from the notification part.
        s.onMessageReceived(new RemoteMessage(new HashMap<>(), new RemoteMessage.Notification("Hello", "From the console")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Map<String, String> data = new HashMap<>();
        data.put("title", "Data title");
        data.put("body", "Data body");
        // The data map holds a title and a body, so its values win and "Part" is never shown.
        s.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("Part", "Part body")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // This message has a title but no body, and it posts nothing.
        s.onMessageReceived(new RemoteMessage(Collections.singletonMap("title", "No body"), null));
        // A set makes the check independent of posting order. Exactly the two expected lines must
        // appear.
        Set<String> shown = new HashSet<>();
        for (Notification n : posted()) shown.add(text(n, Notification.EXTRA_TITLE) + ": " + text(n, Notification.EXTRA_TEXT));
        assertEquals(new HashSet<>(Arrays.asList("Hello: From the console", "Data title: Data body")), shown);
    }

    @Test // Each push type and an app-scheme link open their screen; a kept intent opens on MainActivity's first start
    public void appSchemeRoutesPushesAndLinksAndReplaysOnFirstStart() {
        assertOpens(route(push("COUPON", null), true), CouponMainActivity.class, null, null);
        assertOpens(route(push("EVENT", null), true), CommonWebviewActivity.class, "intentKeyPageType", 7);
        assertOpens(route(push("LOGIN", null), true), LoginActivity.class, null, null);
        assertOpens(route(push("MYPAGE", null), true), MypageActivity.class, null, null);
        assertOpens(route(push("POINT", null), true), PointActivity.class, null, null);
        assertOpens(route(push("RECEIPT", null), true), ReceiptActivity.class, null, null);
        // A RECEIPT push with a reference opens the e-receipt with that orderNo instead of
        // ReceiptActivity.
        assertOpens(route(push("RECEIPT", "20240001"), true), PaycoWebViewActivity.class, "orderNo", "20240001");
        assertOpens(route(push("NOTIFICATION", null), true), CommonWebviewActivity.class, "intentKeyPageType", 1);
        // NORMAL opens nothing, yet route still requires the activity to finish.
        assertNull(route(push("NORMAL", null), true));

        // The manifest resolves the app scheme to AppSchemeActivity, and the link's path chooses
        // the screen: notice goes to page type 1, point to PointActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dootamall://app/notice"));
        assertEquals(AppSchemeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertOpens(route(link, true), CommonWebviewActivity.class, "intentKeyPageType", 1);
        assertOpens(route(new Intent(Intent.ACTION_VIEW, Uri.parse("dootamall://app/point")), true), PointActivity.class, null, null);

        // With the app not running, the push is routed to MainActivity and kept in
        // CommonUtil.pushIntent. MainActivity's first start opens the kept screen and clears that
        // field.
        Intent main = route(push("EVENT", null), false);
        assertOpens(main, MainActivity.class, null, null);
        start(MainActivity.class, main);
        assertOpens(nextStarted(), CommonWebviewActivity.class, "intentKeyPageType", 7);
        assertNull(CommonUtil.pushIntent);
        // No BannerPopupDialog may show on a start that replays a push.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof BannerPopupDialog);
    }
}
