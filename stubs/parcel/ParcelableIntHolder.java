// Stands in for a library view state that MediaParcelCreator type 11 builds: one int, which the creator reads after
// the constructor.
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

public final class ParcelableIntHolder implements Parcelable {

    public static final Parcelable.Creator<ParcelableIntHolder> CREATOR = new MediaParcelCreator(11);

    public int value;

    public ParcelableIntHolder(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(value);
    }
}
