package com.fenlemex.dootamall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;

import api.ApiClient;
import api.PaycoIdApi;
import stubserver.StubServer;
import util.AppUtils;

/** Shared by the tests: starts the stub server, points the app at it and lets the replies arrive. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public StubServer server;

    @Before
    public void startServer() throws Exception {
        // Picasso's singleton outlives a test, and a load an earlier test started could hold this test's.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        // Clearing the static singleton makes the next Picasso use in this test build a fresh
        // instance.
        picasso.setAccessible(true);
        picasso.set(null, null);
        // Android installs the manifest's providers at start; Robolectric only on first use.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fenlemex.dootamall.com.squareup.picasso");
        server = new StubServer().start();
        // Both API clients read these static base URLs, so they are set before any activity sends
        // a request.
        ApiClient.baseUrl = server.baseUrl();
        PaycoIdApi.baseUrl = server.baseUrl();
        // An installed app is signed (LoginActivity logs the key hash); Robolectric's package has no signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("0102")};
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Leaves the prefs as the login chain does: tokens the server issued, the member from REGISTER_PUSH, logged in. */
    public void logIn() throws Exception {
        JSONObject token = server.issueToken(StubServer.MEMBER_NO);
        JSONObject member = server.members.get(StubServer.MEMBER_NO);
        AppUtils.putString("pref_payco_access_token_no", token.getString("access_token"));
        AppUtils.putString("pref_payco_refresh_token_no", token.getString("refresh_token"));
        AppUtils.putString("pref_payco_member_no", StubServer.MEMBER_NO);
        AppUtils.putString("pref_payco_membership_no", member.getString("membershipNo"));
        AppUtils.putString("pref_payco_member_nm", member.getString("name"));
        AppUtils.putBoolean("pref_register_status", true);
        AppUtils.putBoolean("pref_login_status", true);
    }

    /** Runs the main looper until the replies of the requests in flight have been handled. */
    public static void settle() {
        // 20 rounds of 50 ms looper time and 10 ms real sleep: 1 s on the looper, about 200 ms of
        // wall time for stub replies to be posted back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
        // Runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads, such as image loads), 10 s at most. */
    public static void waitUntil(BooleanSupplier condition) {
        // Never fails by itself; callers assert the condition afterwards to report a timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) settle();
    }

    /** Starts an activity with the intent and waits for its first replies. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    public static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The activity the app started last (each call takes one off, newest first), or null. */
    public static Intent nextStarted() {
        // Returns null once every started intent has been taken.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
