/*
 * Checks under Robolectric that parcelable values survive being written to a Parcel and read back
 * with a given creator, and that the PlatformApiHelper wrappers reach their framework calls. Each
 * parcel test builds a value, passes it through roundTrip with the creator under test and asserts
 * on the fields of the object that comes back. The tests share no state; roundTrip is the one
 * shared path.
 */
package android.support.v4.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import messaging.parcel.IntentParcelable;
import messaging.parcel.MessengerParcelable;

@RunWith(RobolectricTestRunner.class)
public class MediaParcelCreatorTest {
    /**
     * The extras key under which the description's URI travels; the compat description must lift
     * it out into getMediaUri and leave it out of its own extras.
     */
    private static final String URI_KEY = "android.support.v4.media.description.MEDIA_URI";

    /**
     * Writes value as a one-element typed array and reads it back with creator, so the creator's
     * newArray and createFromParcel both run. The raw Creator lets a test read a value back as
     * another type, such as a framework MediaDescription returned as MediaDescriptionCompat; the
     * unchecked cast yields whatever type the caller assigns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T roundTrip(Parcelable value, Parcelable.Creator creator) {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedArray(new Parcelable[]{value}, 0);
        // Rewinds to the start; without it the read would begin after the written data.
        parcel.setDataPosition(0);
        Object[] read = parcel.createTypedArray((Parcelable.Creator<Parcelable>) creator);
        // Recycling here is fine because read[0] is already an object built from the parcel.
        parcel.recycle();
        return (T) read[0];
    }

    @Test // types 21 and 22: the cloud-messaging intent and messenger come back from their parcels
    public void messagingParcels() {
        IntentParcelable intent = roundTrip(new IntentParcelable(new Intent("push").putExtra("k", "v")), IntentParcelable.CREATOR);
        assertEquals("push", intent.intent.getAction());
        assertEquals("v", intent.intent.getStringExtra("k"));
        // The messenger comes back equal to the original, with a fresh Binder as its target.
        MessengerParcelable messenger = new MessengerParcelable(new Binder());
        assertEquals(messenger, roundTrip(messenger, MessengerParcelable.CREATOR));
    }

    @Test // type 1: a media description whose URI travels in the extras
    public void mediaDescriptionUriInExtras() {
        Uri uri = Uri.parse("https://media.example/a.mp3");
        Bundle extras = new Bundle();
        extras.putParcelable(URI_KEY, uri);
        extras.putString("k", "v");
        // The extras hold both the URI and an ordinary entry, so one round trip checks that the
        // URI is moved out and the entry stays.
        MediaDescription framework = new MediaDescription.Builder().setMediaId("id").setTitle("title").setExtras(extras).build();
        MediaDescriptionCompat compat = roundTrip(framework, new MediaParcelCreator(1));
        assertEquals("id", compat.getMediaId());
        assertEquals("title", compat.getTitle().toString());
        assertEquals(uri, compat.getMediaUri());
        assertEquals("v", compat.getExtras().getString("k"));
        assertFalse(compat.getExtras().containsKey(URI_KEY));
        extras.remove("k");
        // Now the extras hold only the URI and this flag; the compat still gets the URI but
        // reports null extras, so the flag marks extras that stand for none.
        extras.putBoolean("android.support.v4.media.description.NULL_BUNDLE_FLAG", true);
        framework = new MediaDescription.Builder().setMediaId("id").setExtras(extras).build();
        compat = roundTrip(framework, new MediaParcelCreator(1));
        assertEquals(uri, compat.getMediaUri());
        assertNull(compat.getExtras());
    }

    @Test // type 24: a SafeParcel status with its message and connection result
    public void safeParcelStatus() {
        // The constructor arguments 1, 8, "busy", null and ConnectionResult(4) must come back, in
        // that order, as versionCode, statusCode, statusMessage, pendingIntent and
        // connectionResult.
        Status status = roundTrip(new Status(1, 8, "busy", null, new ConnectionResult(4)), Status.CREATOR);
        assertEquals(1, status.versionCode);
        assertEquals(8, status.statusCode);
        assertEquals("busy", status.statusMessage);
        assertNull(status.pendingIntent);
        assertEquals(4, status.connectionResult.statusCode);
    }

    @Test // PlatformApiHelper: each wrapper reaches its platform call
    public void platformWrappers() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PlatformApiHelper.getUiModeManager(context) instanceof UiModeManager);
        assertTrue(PlatformApiHelper.getUserManagerService(context) instanceof UserManager);
        MediaDescription.Builder builder = new MediaDescription.Builder();
        PlatformApiHelper.setBuilderMediaUri(builder, Uri.parse("content://m/1"));
        assertEquals(Uri.parse("content://m/1"), builder.build().getMediaUri());
        ColorDrawable drawable = new ColorDrawable();
        PlatformApiHelper.setDrawableLayoutDirection(drawable, View.LAYOUT_DIRECTION_RTL);
        assertEquals(View.LAYOUT_DIRECTION_RTL, drawable.getLayoutDirection());
        FrameLayout group = new FrameLayout(context);
        // Three indicators are asked for but only top and bottom are expected back, so the left
        // one is dropped.
        PlatformApiHelper.setScrollIndicatorsCompat(group, View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM | View.SCROLL_INDICATOR_LEFT);
        assertEquals(View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM, group.getScrollIndicators());
    }
}
