/*
 * Carries a Messenger across a Parcel by writing only its binder. Equality and hashing both go
 * through that binder, so two wrappers built from the same IBinder compare equal and hash alike.
 */
package messaging.parcel;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.media.MediaParcelCreator;

public final class MessengerParcelable implements Parcelable {

    public static final Parcelable.Creator<MessengerParcelable> CREATOR = new MediaParcelCreator(22);

    public final Messenger messenger;

    public MessengerParcelable(IBinder b) {
        this.messenger = new Messenger(b);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Any argument that is not a MessengerParcelable fails the cast and is reported as unequal
        // instead of throwing.
        try {
            IBinder iBinderA = messenger.getBinder();
            IBinder iBinderB = ((MessengerParcelable) obj).messenger.getBinder();
            return iBinderA.equals(iBinderB);
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return messenger.getBinder().hashCode();
    }

    @Override
    public final void writeToParcel(Parcel out, int type) {
        // Only the strong binder goes into the parcel, and the type argument is not used.
        out.writeStrongBinder(messenger.getBinder());
    }
}
