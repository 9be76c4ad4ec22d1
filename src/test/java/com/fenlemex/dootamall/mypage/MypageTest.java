/*
 * Robolectric tests for the my-page screens, run as a member who is logged in against StubServer.
 * The @Before hook logs in before each test. Each test starts an activity through the base class,
 * clicks views by id with the click helper (which settles afterwards), and then checks the
 * displayed text, the latest alert dialog, the next started intent or the member JSON that the
 * server now holds. The static helpers read text and drawables. They also answer dialogs and pick
 * dates, and several of them lean on the shared Robolectric shadows for the latest dialog and the
 * next started activity. Failure cases come from an expired access token, a stopped server or
 * missing input.
 */
package com.fenlemex.dootamall.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenlemex.dootamall.AppTest;
import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.main.MainActivity;
import com.fenlemex.dootamall.mypage.coupon.CouponMainActivity;
import com.fenlemex.dootamall.webview.CommonWebviewActivity;
import com.fenlemex.dootamall.webview.PaycoWebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.StubServer;
import util.AppUtils;

/** My page, member info, settings, receipts, points, withdrawal and staff check, logged in against the stub server. */
public class MypageTest extends AppTest {
    /**
     * Runs before every test, so each screen starts with the stored login that StubServer accepts.
     */
    @Before
    public void member() throws Exception {
        logIn();
    }

    /**
     * Formats a string resource with the given arguments, the same way the screens build their
     * messages.
     */
    static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through the decor view, so views outside the content layout are
     * found too.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * settle follows the click so that any request the click started has finished before the
     * caller asserts.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * Reads the message of the latest alert dialog, which may be an earlier one if the action
     * showed none.
     */
    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Presses the positive button and settles, so whatever that button starts, such as closing the
     * screen, has already happened.
     */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Drawables loaded from the same resource share a ConstantState, so comparing them tells which
     * resource is shown without comparing pixels.
     */
    static boolean shows(Drawable d, int res) {
        return d.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(res).getConstantState();
    }

    /**
     * A toggle counts as checked when its left compound drawable, at index 0, is the checkbox_on
     * image.
     */
    static boolean checked(TextView v) {
        return shows(v.getCompoundDrawables()[0], R.drawable.checkbox_on);
    }

    /**
     * Returns the live JSON that StubServer holds for the member, so a read after a save sees what
     * the app sent.
     */
    JSONObject me() {
        return server.members.get(StubServer.MEMBER_NO);
    }

    /**
     * Fails with an exception when nothing was started, because getComponent is called on a null
     * intent.
     */
    static Intent opened(Class<?> cls) {
        Intent i = nextStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * pwd_confirmed true is required, because without it the screen closes at once, as
     * memberInfoNeedsPasswordCheck shows.
     */
    static MemberInfoActivity memberInfo() {
        return start(MemberInfoActivity.class, intent(MemberInfoActivity.class).putExtra("pwd_confirmed", true));
    }

    /**
     * Months are zero-based as in DatePickerDialog, so (2000, 0, 1) shows up as "20000101".
     */
    static void pickDate(Activity a, int id, int y, int m, int d) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    // MypageActivity shows the member from the prefs the home screen stored, each entry opens its screen.
    @Test
    public void mypageShowsMemberAndOpensEachScreen() {
        // Starting the home screen stores the member prefs that MypageActivity displays. The loop
        // then empties the queue of started intents, so the later opened calls see only my-page's
        // own starts.
        start(MainActivity.class, intent(MainActivity.class));
        while (nextStarted() != null) ;
        MypageActivity m = start(MypageActivity.class, intent(MypageActivity.class));
        assertEquals("Minsu Kim", text(m, R.id.tv_nm));
        assertEquals("VIP", text(m, R.id.tv_grade));
        // The point balance is shown with a thousands separator and a " P" suffix.
        assertEquals("12,500 P", text(m, R.id.tv_point));
        assertEquals("4", text(m, R.id.tv_coupon));

        click(m, R.id.ll_point);
        opened(PointActivity.class);
        click(m, R.id.ll_coupon);
        Intent coupon = opened(CouponMainActivity.class);
        // The coupon screen opens on its first tab and first sub-tab.
        assertEquals(0, coupon.getIntExtra("tabIndex", -1));
        assertEquals(0, coupon.getIntExtra("subTabIndex", -1));
        click(m, R.id.ll_receipt);
        opened(ReceiptActivity.class);
        click(m, R.id.ll_setting);
        opened(SettingActivity.class);
        click(m, R.id.ll_member_info);
        // Member info opens the web page with type 8, and withdrawal opens it with type 10.
        assertEquals(8, opened(PaycoWebViewActivity.class).getIntExtra("type", 0));
        click(m, R.id.ll_withdraw);
        assertEquals(10, opened(PaycoWebViewActivity.class).getIntExtra("type", 0));
        click(m, R.id.ll_staff_auth);
        opened(StaffAuthActivity.class);
    }

    // MemberInfoActivity loads, edits (toggles, job, address), opens password/phone pages and saves; notice only on success.
    @Test
    public void memberInfoLoadsEditsAndSaves() throws Exception {
        MemberInfoActivity a = memberInfo();
        assertEquals("Minsu Kim", text(a, R.id.tv_nm));
        assertEquals("1990.01.01", text(a, R.id.tv_birth));
        assertEquals(str(R.string.txt_male), text(a, R.id.tv_gender));
        assertEquals("minsu@example.com", a.etEmail.getText().toString());
        assertEquals("Unit 101", a.etAddr2.getText().toString());
        assertEquals("정보통신", a.tvJob.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_nation).getVisibility());
        assertTrue(checked(a.tvSmsAllow) && !checked(a.tvEmailAllow) && checked(a.tvPushAllow) && !checked(a.tvMailAllow));
        // writeObject throws NotSerializableException if any field reachable from the loaded
        // member cannot be serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(a.memberInfo);  // the loaded member serializes

        a.tvSmsAllow.performClick();
        a.tvEmailAllow.performClick();
        assertTrue(!checked(a.tvSmsAllow) && checked(a.tvEmailAllow));

        a.tvJob.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        assertEquals("언론", a.tvJob.getText().toString());

        // The address search opens CommonWebviewActivity with page type 16 for a result. The zip
        // and address that come back fill the form and are saved below.
        click(a, R.id.iv_addr_modify);
        ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CommonWebviewActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(16, search.intent.getIntExtra("intentKeyPageType", 0));
        shadowOf(a).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("intentKeyZip", "06000").putExtra("intentKeyAddr", "1 Test-ro"));
        assertEquals("1 Test-ro", a.etAddr.getText().toString());

        click(a, R.id.iv_pwd_modify);
        assertEquals(4, opened(PaycoWebViewActivity.class).getIntExtra("type", 0));
        click(a, R.id.iv_phone_modify);
        assertEquals(5, opened(PaycoWebViewActivity.class).getIntExtra("type", 0));

        // StubServer already has this e-mail for another member, so the save is refused with an
        // alert and the screen stays open.
        a.etEmail.setText("jiwon@example.com");
        click(a, R.id.tv_memberinfo_modify);
        assertEquals(str(R.string.memberInfo_error_duplicate_email), alert());
        ok();
        assertFalse(a.isFinishing());

        a.etEmail.setText("minsu.kim@example.com");
        click(a, R.id.tv_memberinfo_modify);
        // The success notice joins three strings with line breaks; the second and third each take
        // another string as their argument.
        assertEquals(str(R.string.dlg_receive_001) + "\n" + str(R.string.dlg_receive_002, str(R.string.dlg_receive_005)) + "\n"
                + str(R.string.dlg_receive_003, str(R.string.dlg_receive_004)), alert());
        JSONObject m = me();
        assertEquals("minsu.kim@example.com", m.getString("email"));
        assertFalse(m.getBoolean("isAllowedSmsPromotion"));
        assertTrue(m.getBoolean("isAllowedEmailPromotion"));
        assertEquals("06000", m.getJSONObject("address").getString("zipCode"));
        assertEquals("1 Test-ro", m.getJSONObject("address").getString("address"));
        // The list index 4 picked above is saved as the code JOB5.
        assertEquals("JOB5", m.getJSONObject("additionalInformation").getString("extra1"));
        ok();
        assertTrue(a.isFinishing());
    }

    // SettingActivity version label, push settings load and save, update button, contacts row.
    @Test
    public void settingLoadsSavesPushSwitchesAndChecksVersion() throws Exception {
        SettingActivity s = start(SettingActivity.class, intent(SettingActivity.class));
        // The version label is the prefix followed by " v1.0".
        assertEquals(str(R.string.prefix_app_version) + " v1.0", text(s, R.id.tv_version_nm));
        assertTrue(shows(s.contactsButton.getDrawable(), R.drawable.switch_off));
        assertTrue(shows(s.pushInfoSwitch.getDrawable(), R.drawable.switch_on));
        assertTrue(shows(s.pushAdsSwitch.getDrawable(), R.drawable.switch_off));
        // StubServer reports a newer version, so the update button is shown.
        assertEquals(str(R.string.setting_info_has_new_version), text(s, R.id.tv_version_info));
        assertEquals(View.VISIBLE, s.updateButton.getVisibility());

        // Each switch click saves at once. Turning the info switch off stores N for all three
        // flags and turns every push switch off.
        click(s, R.id.iv_push_ads);
        assertEquals("Y", me().getString("adReceiveYn"));
        assertTrue(shows(s.pushAdsSwitch.getDrawable(), R.drawable.switch_on));
        click(s, R.id.iv_push_night_ads);
        assertEquals("Y", me().getString("nightReceiveYn"));
        click(s, R.id.iv_push_info);
        assertEquals("NNN", me().getString("pushReceiveYn") + me().getString("adReceiveYn") + me().getString("nightReceiveYn"));
        assertTrue(shows(s.pushInfoSwitch.getDrawable(), R.drawable.switch_off) && shows(s.pushAdsSwitch.getDrawable(), R.drawable.switch_off)
                && shows(s.pushNightAdsSwitch.getDrawable(), R.drawable.switch_off));

        click(s, R.id.iv_update);
        // The update button opens the market page for this package.
        assertEquals("market://details?id=" + s.getPackageName(), nextStarted().getDataString());

        // The contacts row opens the app's details settings for a result. On return, the switch
        // follows the permission, which is granted just before the result arrives.
        click(s, R.id.iv_contacts);
        ShadowActivity.IntentForResult settings = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + s.getPackageName(), settings.intent.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(s).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(shows(s.contactsButton.getDrawable(), R.drawable.switch_on));
    }

    // ReceiptActivity pages the month's receipts, tabs reload page 1, rows draw by status and open the e-receipt;
    // a failed page keeps the list and is asked for again.
    @Test
    public void receiptListPagesTabsAndOpensReceipt() {
        ReceiptActivity r = start(ReceiptActivity.class, intent(ReceiptActivity.class));
        // totalCount is 12 while the first page holds 10. onScroll with first 0, visible 10 and
        // total 10 marks the end of the list, so the idle event loads page 2.
        assertEquals(12, r.totalCount);
        assertEquals(10, r.receipts.size());
        r.onScroll(r.listView, 0, 10, 10);
        r.onScrollStateChanged(r.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(12, r.receipts.size());
        assertEquals(12, r.listView.getAdapter().getCount());
        // A new search starts again at page 1, which holds 10 rows.
        click(r, R.id.iv_search);
        assertEquals(10, r.receipts.size());

        // Row 0 is approved and row 2 is cancelled. A cancelled row shows the cancel icon and
        // strikes through its date.
        View approved = r.adapter.getView(0, null, r.listView), cancelled = r.adapter.getView(2, null, r.listView);
        assertEquals(View.GONE, approved.findViewById(R.id.iv_pay_cancel).getVisibility());
        assertEquals(0, ((TextView) approved.findViewById(R.id.tv_row_date)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("10,000" + str(R.string.suffix_won), text(approved, R.id.tv_row_amt));
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.iv_pay_cancel).getVisibility());
        assertTrue((((TextView) cancelled.findViewById(R.id.tv_row_date)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // Clicking row 1 opens the e-receipt page, type 9, with that row's order number.
        r.listView.performItemClick(null, 1, 1);
        Intent receipt = opened(PaycoWebViewActivity.class);
        assertEquals(9, receipt.getIntExtra("type", 0));
        assertEquals("20240002", receipt.getStringExtra("orderNo"));

        // Tab 1 sets the start date to six months before today in yyyyMMdd form and reloads, which
        // gives 13 receipts.
        r.tabLayout.getTabAt(1).select();
        settle();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -6);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(from.getTime()), text(r, R.id.tv_date_from));
        assertEquals(13, r.totalCount);
        assertEquals(10, r.receipts.size());
        // With the server stopped, the next page fails. The 10 rows stay and page remains 1, so a
        // later scroll asks for page 2 again.
        server.stop();
        r.onScroll(r.listView, 0, 10, 10);
        r.onScrollStateChanged(r.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(10, r.receipts.size());
        assertEquals(1, r.page);
    }

    // PointActivity shows the balance and pages the history; PointExpiryActivity lists the expiring points.
    @Test
    public void pointHistoryPagesAndExpiryLists() {
        PointActivity p = start(PointActivity.class, intent(PointActivity.class));
        assertEquals("12,500 P", text(p, R.id.tv_point));
        // The points due to expire are shown apart from the balance.
        assertEquals("5,100 P", text(p, R.id.tv_expire_point));
        assertEquals(10, p.items.size());
        // The same end-of-list scroll as on the receipts screen loads the second page, giving 12
        // rows.
        p.onScroll(p.listView, 0, 10, 10);
        p.onScrollStateChanged(p.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(12, p.listView.getAdapter().getCount());

        // Gains are shown with a plus sign. Uses are shown with a minus sign in colorTxtRed.
        View plus = p.adapter.getView(0, null, p.listView), minus = p.adapter.getView(2, null, p.listView);
        assertEquals("+500", text(plus, R.id.tv_row_point));
        assertEquals("Central Store", text(plus, R.id.tv_row_store_nm));
        assertEquals("-700", text(minus, R.id.tv_row_point));
        assertEquals(p.getColor(R.color.colorTxtRed), ((TextView) minus.findViewById(R.id.tv_row_point)).getCurrentTextColor());
        plus.performClick();
        // A history row opens the web page with the row's order number.
        assertEquals("T0", opened(PaycoWebViewActivity.class).getStringExtra("orderNo"));

        click(p, R.id.ll_point_expiry);
        // The intent that ll_point_expiry started is used to start the expiry screen, so it
        // receives the same extras.
        PointExpiryActivity e = start(PointExpiryActivity.class, opened(PointExpiryActivity.class));
        ListView expiring = e.findViewById(R.id.lv_list);
        assertEquals(6, expiring.getAdapter().getCount());
        View row = expiring.getAdapter().getView(0, null, null);
        assertEquals("D-25", text(row, R.id.tv_d_day));
        assertEquals("500 P", text(row, R.id.tv_point));
    }

    // WithdrawActivity shows points and coupons, links to them, needs the agreement, withdraws and logs out.
    @Test
    public void withdrawShowsBenefitsAndWithdraws() {
        WithdrawActivity w = start(WithdrawActivity.class, intent(WithdrawActivity.class).putExtra("pwd_confirmed", true));
        assertEquals("Minsu Kim", text(w, R.id.tv_nm));
        assertEquals("12,500 P", text(w, R.id.tv_point));
        assertEquals("4", text(w, R.id.tv_coupon));
        click(w, R.id.ll_point);
        opened(PointActivity.class);
        click(w, R.id.ll_coupon);
        assertEquals(0, opened(CouponMainActivity.class).getIntExtra("tabIndex", -1));

        // Without the agreement, the request only shows an alert and the member stays on the
        // server.
        click(w, R.id.tv_request_withdraw);
        assertEquals(str(R.string.wd_info_check_agree), alert());
        assertTrue(server.members.containsKey(StubServer.MEMBER_NO));

        click(w, R.id.tv_agree);
        click(w, R.id.tv_request_withdraw);
        // The member is removed on the server before the completion alert. Confirming it clears
        // the login flag, opens MainActivity and closes the screen.
        assertFalse(server.members.containsKey(StubServer.MEMBER_NO));
        assertEquals(str(R.string.wd_info_completed_withdraw), alert());
        ok();
        assertFalse(AppUtils.getBoolean("pref_login_status"));
        opened(MainActivity.class);
        assertTrue(w.isFinishing());
    }

    // StaffAuthActivity sends the check to the picked company's domain and closes after the confirmation.
    @Test
    public void staffAuthSendsMailCheck() {
        StaffAuthActivity s = start(StaffAuthActivity.class, intent(StaffAuthActivity.class));
        // Picking a company sets the mail domain suffix that is shown after the typed name.
        click(s, R.id.tv_seoul_design);
        assertEquals("@seoul-design.example", text(s, R.id.tv_mail_suffix));
        s.emailField.setText("hong");
        click(s, R.id.tv_agree);
        click(s, R.id.tv_send_mail);
        assertEquals(str(R.string.info_completed_staff_auth), alert());
        ok();
        assertTrue(s.isFinishing());
    }

    // FenlemexStaffActivity opens.
    @Test
    public void fenlemexStaffOpens() {
        assertFalse(start(FenlemexStaffActivity.class, intent(FenlemexStaffActivity.class)).isFinishing());
    }

    // Without pwd_confirmed, member info closes before any request.
    @Test
    public void memberInfoNeedsPasswordCheck() {
        // The screen closes before any request is made. context and memberInfo stay null, which
        // shows that onCreate returned before setting them.
        MemberInfoActivity a = start(MemberInfoActivity.class, intent(MemberInfoActivity.class));
        assertTrue(a.isFinishing());
        assertNull(a.context);
        assertNull(a.memberInfo);
    }

    // A foreign member gets the nation row, no address, job or postal rows, and the save sends no address.
    @Test
    public void foreignMemberShowsNationAndSavesNoAddress() throws Exception {
        // Storing tokens issued for member 100003 makes the app load that member instead of the
        // default one.
        JSONObject token = server.issueToken("100003");
        AppUtils.putString("pref_payco_access_token_no", token.getString("access_token"));
        AppUtils.putString("pref_payco_refresh_token_no", token.getString("refresh_token"));
        MemberInfoActivity a = memberInfo();
        assertEquals("해외동포", text(a, R.id.tv_nation));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_nation).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_addr).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_job).getVisibility());
        assertEquals(View.GONE, a.tvMailAllow.getVisibility());
        // An empty detail line would stop a domestic save, but the foreign save goes through, and
        // the server keeps its old detailAddress because no address is sent.
        a.etAddr2.setText("");
        click(a, R.id.tv_memberinfo_modify);
        assertEquals(str(R.string.info_memberinfo_modify_completed), alert());
        assertEquals("Unit 101", server.members.get("100003").getJSONObject("address").getString("detailAddress"));
    }

    // The save checks the e-mail and the domestic address lines before sending.
    @Test
    public void memberInfoSaveChecksInputs() throws Exception {
        MemberInfoActivity a = memberInfo();
        // "minsu@" fails the e-mail check with a toast. A detail line of a single space also
        // counts as empty.
        a.etEmail.setText("minsu@");
        click(a, R.id.tv_memberinfo_modify);
        assertEquals(str(R.string.info_input_email), ShadowToast.getTextOfLatestToast());
        a.etEmail.setText("new@example.com");
        a.etAddr2.setText(" ");
        click(a, R.id.tv_memberinfo_modify);
        assertEquals(str(R.string.info_input_detail_addr), ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server, so the stored e-mail is unchanged.
        assertEquals("minsu@example.com", me().getString("email"));
    }

    // A failed or unanswered push save alerts and keeps the switches; a failed settings load alerts and closes.
    @Test
    public void settingFailedSaveAlertsAndKeepsSwitches() throws Exception {
        SettingActivity s = start(SettingActivity.class, intent(SettingActivity.class));
        // With an expired token the server refuses and its message is shown. The switch and
        // savedPushConfig both keep N.
        AppUtils.putString("pref_payco_access_token_no", "expired");
        click(s, R.id.iv_push_ads);
        assertEquals("Please log in again.", alert());
        assertTrue(shows(s.pushAdsSwitch.getDrawable(), R.drawable.switch_off));
        assertEquals("N", s.savedPushConfig.getAdReceiveYn());
        // With the server stopped, the save gets no answer and shows the system error instead.
        server.stop();
        click(s, R.id.iv_push_ads);
        assertEquals(str(R.string.info_system_error), alert());
        assertEquals("N", s.savedPushConfig.getAdReceiveYn());
        // Reloading the settings with the server stopped shows an alert, and confirming it closes
        // the screen.
        SettingActivity.requestPushConfig(s);
        settle();
        ok();
        assertTrue(s.isFinishing());
    }

    // The date pickers set the range, an empty date alerts, and a range without receipts shows the empty view.
    @Test
    public void receiptSearchChecksDatesAndShowsEmptyView() {
        ReceiptActivity r = start(ReceiptActivity.class, intent(ReceiptActivity.class));
        // Picking January 2000 with zero-based month 0 gives a range that has no receipts, so the
        // list hides and noDataLayout shows.
        pickDate(r, R.id.tv_date_from, 2000, 0, 1);
        pickDate(r, R.id.tv_date_to, 2000, 0, 31);
        assertEquals("20000101", text(r, R.id.tv_date_from));
        assertEquals("20000131", text(r, R.id.tv_date_to));
        click(r, R.id.iv_search);
        assertEquals(0, r.totalCount);
        assertEquals(View.GONE, r.listView.getVisibility());
        assertEquals(View.VISIBLE, r.noDataLayout.getVisibility());

        // An empty start date stops the search with an alert before any request.
        r.fromDateView.setText("");
        click(r, R.id.iv_search);
        assertEquals(str(R.string.info_set_date_calendar), alert());
    }

    // Withdrawal, staff check and member info load show the server's message when it refuses.
    @Test
    public void refusedWithdrawalAndStaffCheckShowServerMessage() {
        // An agreed withdrawal with an expired token is refused with the server's message, and the
        // member stays on the server.
        WithdrawActivity w = start(WithdrawActivity.class, intent(WithdrawActivity.class).putExtra("pwd_confirmed", true));
        AppUtils.putString("pref_payco_access_token_no", "expired");
        click(w, R.id.tv_agree);
        click(w, R.id.tv_request_withdraw);
        assertEquals("Please log in again.", alert());
        assertTrue(server.members.containsKey(StubServer.MEMBER_NO));

        StaffAuthActivity s = start(StaffAuthActivity.class, intent(StaffAuthActivity.class));
        // The checks run in order: first the e-mail field, then the agreement, and only then the
        // request, which is refused for the unknown member number 999999.
        click(s, R.id.tv_send_mail);
        assertEquals(str(R.string.info_staff_check_info), alert());
        s.emailField.setText("hong");
        click(s, R.id.tv_send_mail);
        assertEquals(str(R.string.info_need_employee_email_agree), alert());
        AppUtils.putString("pref_payco_member_no", "999999");
        click(s, R.id.tv_agree);
        click(s, R.id.tv_send_mail);
        assertEquals("Please log in again.", alert());

        MemberInfoActivity a = memberInfo();
        AppUtils.putString("pref_payco_access_token_no", "expired");
        // Calling onReady again reruns the member load with the expired token. Confirming the
        // alert closes the screen.
        a.onReady();
        settle();
        assertEquals("Please log in again.", alert());
        ok();
        assertTrue(a.isFinishing());
    }
}
