/*
 * Wraps one Intent so it can travel through a Parcel in the safe-parcel layout. writeToParcel is
 * the only write path, and CREATOR is used to read the object back.
 */
package messaging.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.media.MediaParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AppUtils;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Writes the intent as field 1 inside an object header; MediaParcelCreator type 21 reads the
 * same layout.
 */
public final class IntentParcelable extends AbstractSafeParcelable {

    public static final Parcelable.Creator<IntentParcelable> CREATOR = new MediaParcelCreator(21);
    public final Intent intent;

    public IntentParcelable(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // dest marks where the header began and must be handed to endObjectHeader after field 1 is
        // written, so the three calls must stay in this order.
        int dest = AppUtils.beginObjectHeader(out, 20293);
        AppUtils.writeParcelable(out, 1, this.intent, flags);
        AppUtils.endObjectHeader(out, dest);
    }
}
