/*
 * Drives the coupon screens under Robolectric against the base test's stub server, checking both
 * what the views show and what the server's coupon and member records hold afterwards. Each test
 * logs in first, opens the box activity with tab and sub-tab extras, and reaches further screens
 * by taking the next started intent and starting that activity itself, since Robolectric does not
 * launch started activities on its own. The helpers read views, the latest alert dialog and the
 * server lists, and the click helpers call settle after each click so queued work finishes before
 * anything is asserted. A small content provider answers contact queries for the gift screen's
 * contact picker.
 */
package com.fenlemex.dootamall.mypage.coupon;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlemex.dootamall.AppTest;
import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseCouponInfo;
import com.fenlemex.dootamall.mypage.PointActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.coupon.MemberSelectDialog;
import stubserver.StubServer;

/** The coupon box, details, download, PIN registration, gifts and staff use, logged in. */
public class CouponTest extends AppTest {
    /**
     * Two 16-digit PINs the stub server tells apart: the tests show the first registers coupon K7
     * and the second adds 1500 points.
     */
    static final String COUPON_PIN = "1234567890123456", POINT_PIN = "6543210987654321";

    /**
     * Answers every contacts query with the same two rows, whatever the URI, selection or sort
     * order.
     */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so the caller must ask for
            // exactly two columns, name then number; with any other count addRow throws
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"Hana Choi", "010-5555-0000"});
            cursor.addRow(new Object[]{"Jiwon Lee", "010-9876-5432"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Runs before every test, so each screen below opens as a logged-in member.
     */
    @Before
    public void login() throws Exception {
        logIn();
    }

    /**
     * Opens the box on tab 0, owned coupons, with sub-tab 0, the usable ones; callers override
     * subTabIndex to open the used list directly.
     */
    static Intent boxIntent() {
        return intent(CouponMainActivity.class).putExtra("tabIndex", 0).putExtra("subTabIndex", 0);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Casts the view, so the id must belong to a TextView or a subclass.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Settling after the click lets the request and dialog that the click starts finish before the
     * caller asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Always reads the most recent alert dialog, so a check must follow the step that opened it.
     */
    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /**
     * Collects the coupon ids in the order the box currently lists them.
     */
    static List<String> ids(CouponMainActivity box) {
        List<String> ids = new ArrayList<>();
        for (Object c : box.couponList) ids.add(((ResponseCouponInfo) c).getCouponId());
        return ids;
    }

    /**
     * Finds the box row whose coupon id and issue reason both match, since one id can appear under
     * several reasons (K2 as EVENT and as GIFT).
     */
    static Intent open(CouponMainActivity box, String id, String reason) {
        for (int i = 0; i < box.couponList.size(); i++) {
            ResponseCouponInfo c = (ResponseCouponInfo) box.couponList.get(i);
            // The row is clicked through the list view so the activity's own item-click handler
            // builds the detail intent.
            if (c.getCouponId().equals(id) && c.getIssueReason().equals(reason)) box.couponListView.performItemClick(null, i, i);
        }
        return nextStarted();
    }

    /** Types Jiwon's contact, lets the focus loss check it and picks the second member of the list shown. */
    static MemberSelectDialog pickMember(CouponGiftActivity gift) {
        gift.nameEdit.setText("Jiwon");
        gift.phoneEdit.setText("010-9876-5432");
        // Focusing the phone field and then the message field makes the phone field lose focus,
        // which starts the member check.
        gift.phoneEdit.requestFocus();
        gift.messageEdit.requestFocus();
        settle();
        MemberSelectDialog members = (MemberSelectDialog) ShadowDialog.getLatestDialog();
        // Position 1 picks the second member in the dialog; confirm then applies that choice to
        // the gift screen.
        members.listView.performItemClick(null, 1, 1);
        members.findViewById(R.id.tv_btn_confirm).performClick();
        return members;
    }

    /**
     * Looks up a coupon the stub server holds for a member by id and reason; returns null when
     * there is none, so assertNotNull proves an issue happened.
     */
    JSONObject held(String member, String id, String reason) throws Exception {
        for (JSONObject c : server.coupons)
            if (c.getString("memberNo").equals(member) && c.getString("couponId").equals(id) && c.getString("issueReason").equals(reason)) return c;
        return null;
    }

    /**
     * Coupon numbers are unique in the server list, so this returns the exact record a screen
     * works on.
     */
    JSONObject coupon(String couponNo) throws Exception {
        for (JSONObject c : server.coupons) if (c.getString("couponNo").equals(couponNo)) return c;
        return null;
    }

    // Tab 0 pages the owned coupons, the dropdown switches to used ones, the empty view, rows open details, the footer
    @Test
    public void ownedCouponsPageSwitchAndOpen() throws Exception {
        // Nine copies of the last coupon with new coupon numbers ending 0 to 8 push the usable
        // count past one page.
        JSONObject proto = server.coupons.get(server.coupons.size() - 1);
        for (int i = 0; i < 9; i++) server.coupons.add(new JSONObject(proto.toString()).put("couponNo", "800000000000000" + i));
        CouponMainActivity box = start(CouponMainActivity.class, boxIntent());
        // The first page holds 10 of the 13 usable coupons, and the tab badge shows the full total
        // of 13; so the server held 4 before the copies.
        assertEquals(10, box.couponList.size());
        assertEquals("13", ((TextView) box.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_badge)).getText().toString());
        // The adapter counts one more row than the list: the loading footer at position 10, which
        // must not be clickable.
        assertEquals(11, box.couponListView.getAdapter().getCount());
        assertFalse(box.couponListView.getAdapter().isEnabled(10));
        // First visible 5 plus 6 visible reaches the 11th and last row, so the next idle state
        // loads the next page and brings the list to 13.
        box.onScroll(box.couponListView, 5, 6, 11);
        box.onScrollStateChanged(box.couponListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(13, box.couponList.size());
        // A second idle at the end must not fetch again once all 13 are loaded, so pageNo stays at
        // 2.
        box.onScrollStateChanged(box.couponListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, box.pageNo);

        Intent detail = open(box, "K1", "EVENT");
        assertEquals(CouponActiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(held(StubServer.MEMBER_NO, "K1", "EVENT").getString("couponNo"), detail.getStringExtra("couponNo"));
        // K1 as EVENT is the coupon that needs a staff password, and the row passes that flag on
        // to the detail.
        assertEquals("Y", detail.getStringExtra("passwordUseYn"));

        // The dropdown opens on the use-flag label and closes on a choice; choosing used reloads
        // the list with the 3 used coupons.
        click(box, R.id.tv_sel_use_flag);
        assertEquals(View.VISIBLE, box.dropdownLayout.getVisibility());
        click(box, R.id.tv_used);
        assertEquals(View.GONE, box.dropdownLayout.getVisibility());
        assertEquals(str(R.string.txt_coupon_used), box.useFlagText.getText().toString());
        assertEquals(3, box.couponList.size());
        assertEquals(CouponUsedDetailActivity.class.getName(), open(box, "K4", "EVENT").getComponent().getClassName());

        // With the server list emptied, reloading the usable list shows the empty view and hides
        // the list.
        server.coupons.clear();
        click(box, R.id.tv_sel_use_flag);
        click(box, R.id.tv_can_use);
        assertEquals(View.VISIBLE, box.noDataLayout.getVisibility());
        assertEquals(View.GONE, box.couponListView.getVisibility());
    }

    // Tab 1 downloads from the row icon (OK goes to the box) and from the download detail screen
    @Test
    public void downloadFromRowAndDetail() throws Exception {
        CouponMainActivity box = start(CouponMainActivity.class, boxIntent());
        box.tabLayout.getTabAt(1).select();
        settle();
        // Tab 1 lists the 2 coupons the member can still download.
        assertEquals(2, box.downloadList.size());
        // The adapter builds a fresh row view so its download icon can be clicked without the row
        // being laid out.
        box.downloadAdapter.getView(0, null, box.couponListView).findViewById(R.id.iv_row_down).performClick();
        settle();
        assertEquals(str(R.string.info_coupon_download_completed), message());
        assertNotNull(held(StubServer.MEMBER_NO, "K5", "DOWNLOAD"));
        // OK on the completion dialog switches the box back to tab 0 and reloads it, so K5 is now
        // owned.
        press(BUTTON_POSITIVE);
        assertEquals(0, box.tabIndex);
        assertTrue(ids(box).contains("K5"));

        box.tabLayout.getTabAt(1).select();
        settle();
        // K5 has left the download list, so the remaining row is K6.
        assertEquals(1, box.downloadList.size());
        box.couponListView.performItemClick(null, 0, 0);
        Intent toDetail = nextStarted();
        CouponDownloadDetailActivity detail = start(CouponDownloadDetailActivity.class, toDetail);
        assertEquals("Birthday 20% off", text(detail, R.id.tv_coupon_nm));
        assertEquals(toDetail.getStringExtra("downPeriod"), text(detail, R.id.tv_coupon_period));
        // The period shown is the downPeriod extra passed from the row, a start and an end joined
        // by a tilde.
        assertTrue(text(detail, R.id.tv_coupon_period).contains(" ~ "));
        click(detail, R.id.tv_download_coupon);
        assertEquals(str(R.string.info_coupon_download_completed), message());
        assertNotNull(held(StubServer.MEMBER_NO, "K6", "DOWNLOAD"));
        press(BUTTON_POSITIVE);
        // OK after a download from the detail closes the detail instead of switching tabs.
        assertTrue(detail.isFinishing());
    }

    // Tab 2 registers a coupon PIN and returns to the box; CouponRegistActivity's point PIN leads to points
    @Test
    public void pinRegistersCouponOrPoints() throws Exception {
        CouponMainActivity box = start(CouponMainActivity.class, boxIntent());
        box.tabLayout.getTabAt(2).select();
        settle();
        // Tab 2 swaps the coupon list container for the PIN form.
        assertEquals(View.VISIBLE, box.registLayout.getVisibility());
        assertEquals(View.GONE, box.couponContainer.getVisibility());
        box.authNumText.setText(COUPON_PIN);
        click(box, R.id.tv_regist_event_coupon);
        assertEquals(str(R.string.info_completed_regist_coupon), message());
        press(BUTTON_POSITIVE);
        assertEquals(0, box.tabIndex);
        assertTrue(ids(box).contains("K7"));

        // The balance is read before registration so the 1500 points can be checked as a
        // difference.
        int points = server.members.get(StubServer.MEMBER_NO).getInt("savePointBalance");
        CouponRegistActivity regist = start(CouponRegistActivity.class, intent(CouponRegistActivity.class));
        regist.authNumText.setText(POINT_PIN);
        click(regist, R.id.tv_regist_event_coupon);
        assertEquals(points + 1500, server.members.get(StubServer.MEMBER_NO).getInt("savePointBalance"));
        press(BUTTON_POSITIVE);
        // A point PIN sends the member to the points screen and closes the registering screen.
        assertEquals(PointActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(regist.isFinishing());
    }

    // The active detail shows the coupon and its barcode, opens the gift screen, uses a coupon without password, and closes on finishKey
    @Test
    public void activeDetailShowsGiftsUsesAndCloses() throws Exception {
        CouponMainActivity box = start(CouponMainActivity.class, boxIntent());
        CouponActiveDetailActivity detail = start(CouponActiveDetailActivity.class, open(box, "K2", "EVENT"));
        assertEquals("Free drink", text(detail, R.id.tv_coupon_nm));
        // The barcode label groups the coupon number with spaces; removing them must give the
        // number back.
        assertEquals(detail.couponNo, text(detail, R.id.tv_barcode).replace(" ", ""));
        ImageView barcode = detail.findViewById(R.id.iv_barcode);
        // The barcode image is drawn off the main thread, so the test waits until the drawable
        // appears.
        waitUntil(() -> barcode.getDrawable() != null);
        assertNotNull(barcode.getDrawable());
        assertEquals(View.VISIBLE, shown(detail, R.id.fl_staff_area));

        click(detail, R.id.tv_send_gift);
        Intent gift = nextStarted();
        assertEquals(CouponGiftActivity.class.getName(), gift.getComponent().getClassName());
        // The gift screen receives the whole coupon object in a bundle under keyBundle, not just
        // its number.
        assertEquals(detail.couponNo, ((ResponseCouponInfo) gift.getBundleExtra("keyBundle").getSerializable("couponInfo")).getCouponNo());

        // A coupon without a staff password is used straight from the detail after a confirm
        // dialog, then the detail closes on OK.
        click(detail, R.id.tv_manage_coupon_use);
        assertEquals(str(R.string.info_confirm_coupon_manage_to_use), message());
        press(BUTTON_POSITIVE);
        assertEquals(str(R.string.info_completed_coupon_manage_to_use), message());
        assertEquals("Y", coupon(detail.couponNo).getString("couponUseYn"));
        press(BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());

        // With a password the same button opens the staff-use screen, passing the coupon number,
        // instead of asking to confirm.
        CouponActiveDetailActivity withPassword = start(CouponActiveDetailActivity.class, open(box, "K1", "EVENT"));
        click(withPassword, R.id.tv_manage_coupon_use);
        Intent use = nextStarted();
        assertEquals(CouponManageUseActivity.class.getName(), use.getComponent().getClassName());
        assertEquals(withPassword.couponNo, use.getStringExtra("couponNo"));
        // The detail listens for the finishKey broadcast, which lets another screen close it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("finishKey"));
        settle();
        assertTrue(withPassword.isFinishing());
    }

    // The used detail shows a gifted, a used and an expired coupon
    @Test
    public void usedDetailShowsGiftedUsedExpired() {
        // Sub-tab 1 opens the box directly on the used coupons.
        CouponMainActivity box = start(CouponMainActivity.class, boxIntent().putExtra("subTabIndex", 1));
        CouponUsedDetailActivity gifted = start(CouponUsedDetailActivity.class, open(box, "K4", "EVENT"));
        // A gifted coupon labels the other party as receiver and shows the name, number and
        // message sent with it.
        assertEquals(str(R.string.txt_gifted), text(gifted, R.id.tv_coupon_state));
        assertEquals(str(R.string.txt_rcvr), text(gifted, R.id.tv_gift_name_title));
        assertEquals("Jiwon Lee", text(gifted, R.id.tv_sender_nm));
        assertEquals("010-9876-5432", text(gifted, R.id.tv_sender_no));
        assertEquals("Enjoy!", text(gifted, R.id.tv_msg));

        CouponUsedDetailActivity used = start(CouponUsedDetailActivity.class, open(box, "K3", "EVENT"));
        assertEquals(str(R.string.txt_used), text(used, R.id.tv_coupon_state));
        // The use date is formatted as year.month.day hour:minute.
        assertTrue(text(used, R.id.tv_used_date).matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d"));
        assertEquals("Central Store", text(used, R.id.tv_used_store));
        // A plainly used coupon hides the gift block, and an expired one hides the use date.
        assertEquals(View.GONE, shown(used, R.id.ll_gift_info));

        CouponUsedDetailActivity expired = start(CouponUsedDetailActivity.class, open(box, "K2", "EVENT"));
        assertEquals(str(R.string.txt_expired), text(expired, R.id.tv_coupon_state));
        assertEquals(View.GONE, shown(expired, R.id.ll_used_date));
    }

    // Gift: contact picker, member check with the picker of members sharing a number, byte counter, send, completion
    @Test
    public void giftPicksContactChecksMemberAndSends() throws Exception {
        // Reading contacts needs this permission; the provider is registered under the real
        // contacts authority so the picker's queries reach it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        CouponMainActivity box = start(CouponMainActivity.class, boxIntent());
        CouponActiveDetailActivity detail = start(CouponActiveDetailActivity.class, open(box, "K2", "EVENT"));
        click(detail, R.id.tv_send_gift);
        CouponGiftActivity gift = start(CouponGiftActivity.class, nextStarted());
        assertEquals("Free drink", text(gift, R.id.tv_coupon_nm));

        click(gift, R.id.iv_contact);
        ShadowActivity.IntentForResult pick = shadowOf(gift).getNextStartedActivityForResult();
        assertEquals(ContactListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker was started for a result, so the test starts it itself and later hands its
        // result back.
        ContactListActivity contacts = start(ContactListActivity.class, pick.intent);
        assertEquals(2, contacts.lvList.getAdapter().getCount());
        contacts.lvList.performItemClick(null, 0, 0);
        click(contacts, R.id.tv_btn_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        // Delivering the picker's result fills the gift form and runs the member check, which
        // marks the first contact as not a member.
        shadowOf(gift).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        settle();
        assertEquals("Hana Choi", gift.nameEdit.getText().toString());
        assertEquals(str(R.string.suffix_is_not_member), gift.memberCheckText.getText().toString());

        MemberSelectDialog members = pickMember(gift);
        // The member dialog lists 3 members sharing the typed number, and confirming closes it and
        // marks the chosen one.
        assertEquals(3, members.listView.getAdapter().getCount());
        assertFalse(members.isShowing());
        assertEquals(str(R.string.suffix_is_member), gift.memberCheckText.getText().toString());
        assertEquals("Jiwon Lee", gift.selectedMember.getName());

        gift.messageEdit.setText("Hi \uC548\uB155");
        // Five characters count as 9, so the counter counts bytes, with each escaped character
        // weighing more than one.
        assertEquals("9", gift.byteCountText.getText().toString());
        // Moving the box to tab 1 first shows that a completed gift sends the box back to tab 0.
        box.tabLayout.getTabAt(1).select();
        settle();
        click(gift, R.id.tv_go_gift);
        assertEquals(str(R.string.info_completed_coupon_gift), message());
        // Sending marks the sender's coupon as gifted and issues a GIFT copy of K2 to the friend.
        assertEquals("Y", coupon(detail.couponNo).getString("couponGiftSendYn"));
        assertNotNull(held(StubServer.FRIEND_NO, "K2", "GIFT"));
        press(BUTTON_POSITIVE);
        assertTrue(gift.isFinishing());
        assertTrue(detail.isFinishing());
        assertEquals(0, box.tabIndex);
    }

    // A wrong staff password shows the server's message; the right one uses the coupon, closes the details, and the box reloads
    @Test
    public void staffPasswordUsesCoupon() throws Exception {
        // The box is built with a controller so the test can later pause and resume it.
        ActivityController<CouponMainActivity> boxCtl = Robolectric.buildActivity(CouponMainActivity.class, boxIntent()).setup();
        settle();
        CouponMainActivity box = boxCtl.get();
        CouponActiveDetailActivity detail = start(CouponActiveDetailActivity.class, open(box, "K1", "EVENT"));
        click(detail, R.id.tv_manage_coupon_use);
        CouponManageUseActivity use = start(CouponManageUseActivity.class, nextStarted());
        use.authNumInput.setText("0000");
        click(use, R.id.tv_confirm);
        // A wrong password shows the server's own message and leaves the coupon unused.
        assertEquals("The password is incorrect.", message());
        assertEquals("N", held(StubServer.MEMBER_NO, "K1", "EVENT").getString("couponUseYn"));

        use.authNumInput.setText("1234");
        click(use, R.id.tv_confirm);
        assertEquals("Y", held(StubServer.MEMBER_NO, "K1", "EVENT").getString("couponUseYn"));
        // The right password closes the staff-use screen and the detail, then opens the used
        // detail for the same coupon.
        assertTrue(use.isFinishing());
        assertTrue(detail.isFinishing());
        Intent next = nextStarted();
        assertEquals(CouponUsedDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(detail.couponNo, next.getStringExtra("couponNo"));
        // Resuming the box reloads the list, and the used K1 drops out of the usable coupons.
        boxCtl.pause().resume();
        settle();
        assertFalse(ids(box).contains("K1"));
    }

    // rules: the download dialog's Cancel reloads the badge and list; a refused download shows the server's message, also from a detail without info
    @Test
    public void downloadCancelReloadsAndFailureShowsMessage() throws Exception {
        CouponMainActivity box = start(CouponMainActivity.class, boxIntent());
        box.tabLayout.getTabAt(1).select();
        settle();
        // One row view is kept so the same coupon's icon can be clicked twice.
        View icon = box.downloadAdapter.getView(0, null, box.couponListView).findViewById(R.id.iv_row_down);
        icon.performClick();
        settle();
        // The first download's completion dialog is kept before the second click opens a newer
        // dialog.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        icon.performClick();
        settle();
        // Downloading the same coupon again is refused; the failure text joins a failure line, an
        // error label and the server's message, and the progress indicator is hidden.
        assertEquals(str(R.string.info_coupon_download_failed) + "\n" + str(R.string.txt_error_contents) + " The coupon cannot be downloaded.", message());
        assertFalse(box.progressHud.isShowing());
        // Cancel keeps the box on tab 1 but reloads it: the badge rises from 4 to 5 with the
        // downloaded coupon, and 1 download remains.
        done.getButton(BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, box.tabIndex);
        assertEquals("5", ((TextView) box.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_badge)).getText().toString());
        assertEquals(1, box.downloadList.size());

        // A detail opened with only a coupon id shows the same refusal on download.
        CouponDownloadDetailActivity gone = start(CouponDownloadDetailActivity.class, intent(CouponDownloadDetailActivity.class).putExtra("couponId", "K9"));
        click(gone, R.id.tv_download_coupon);
        assertEquals(str(R.string.info_coupon_download_failed) + "\n" + str(R.string.txt_error_contents) + " The coupon cannot be downloaded.", message());
    }

    // rules: PIN input on both screens: empty alerts, unknown and repeated PINs show the server's message, the routes after success
    @Test
    public void pinErrorsAndRoutes() {
        CouponMainActivity box = start(CouponMainActivity.class, boxIntent());
        box.tabLayout.getTabAt(2).select();
        // An empty PIN only shows a toast and sends no request.
        click(box, R.id.tv_regist_event_coupon);
        assertEquals(str(R.string.info_input_event_coupon_num), ShadowToast.getTextOfLatestToast());
        box.authNumText.setText("1111");
        click(box, R.id.tv_regist_event_coupon);
        assertEquals("Invalid coupon number.", message());
        box.authNumText.setText(POINT_PIN);
        click(box, R.id.tv_regist_event_coupon);
        press(BUTTON_POSITIVE);
        assertEquals(PointActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After a point PIN the box closes as well, so points are routed the same way from both
        // screens.
        assertTrue(box.isFinishing());

        CouponRegistActivity regist = start(CouponRegistActivity.class, intent(CouponRegistActivity.class));
        // The toast record is reset so the next check can't read the box's earlier toast.
        ShadowToast.reset();
        click(regist, R.id.tv_regist_event_coupon);
        assertEquals(str(R.string.info_input_event_coupon_num), ShadowToast.getTextOfLatestToast());
        regist.authNumText.setText(COUPON_PIN);
        click(regist, R.id.tv_regist_event_coupon);
        press(BUTTON_POSITIVE);
        assertEquals(CouponMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The registering screen stays open after a coupon PIN, so the same PIN can be tried again
        // and the server rejects it.
        click(regist, R.id.tv_regist_event_coupon);
        assertEquals("Already registered PIN.", message());
        click(regist, R.id.tv_check_my_coupon);
        assertEquals(CouponMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // rules: a received gift shows its sender and can't be gifted again; gift and staff-use inputs alert; a non-member can't receive,
    // also when typed over a picked member; an unanswered gift is not shown as sent
    @Test
    public void giftAndUseInputRules() throws Exception {
        CouponMainActivity box = start(CouponMainActivity.class, boxIntent());
        // A coupon received as a gift shows its sender and message, and its send-gift button is
        // hidden.
        CouponActiveDetailActivity received = start(CouponActiveDetailActivity.class, open(box, "K2", "GIFT"));
        assertEquals(View.GONE, shown(received, R.id.tv_send_gift));
        assertEquals(View.VISIBLE, shown(received, R.id.ll_gift_info));
        assertEquals("Jiwon Lee", text(received, R.id.tv_sender_nm));
        assertEquals("A drink on me.", text(received, R.id.tv_msg));

        CouponActiveDetailActivity detail = start(CouponActiveDetailActivity.class, open(box, "K3", "EVENT"));
        // K3 has no staff area in its detail.
        assertEquals(View.GONE, shown(detail, R.id.fl_staff_area));
        click(detail, R.id.tv_send_gift);
        CouponGiftActivity gift = start(CouponGiftActivity.class, nextStarted());
        // Sending with an empty name and phone alerts before any request.
        click(gift, R.id.tv_go_gift);
        assertEquals(str(R.string.info_input_a_contact_name_and_phone), message());
        pickMember(gift);
        // Typing a non-member over the picked member is checked again by the server, which refuses
        // it, so the coupon stays unsent.
        gift.nameEdit.setText("Hana Choi");
        gift.phoneEdit.setText("010-5555-0000");
        click(gift, R.id.tv_go_gift);
        assertEquals("Coupons can be gifted to members only.", message());
        assertEquals("N", coupon(detail.couponNo).getString("couponGiftSendYn"));

        Intent useIntent = intent(CouponManageUseActivity.class).putExtra("couponId", "K1").putExtra("couponNo", held(StubServer.MEMBER_NO, "K1", "EVENT").getString("couponNo"));
        CouponManageUseActivity use = start(CouponManageUseActivity.class, useIntent);
        click(use, R.id.tv_confirm);
        // The staff-use screen also needs a password before it sends anything.
        assertEquals(str(R.string.info_input_auth_num), ShadowToast.getTextOfLatestToast());

        // With the server stopped the send gets no answer and the gift screen shows its general
        // system error.
        server.stop();
        click(gift, R.id.tv_go_gift);
        assertEquals(str(R.string.info_system_error), message());
    }
}
