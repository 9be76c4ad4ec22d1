// Stands in for a library view state that MediaParcelCreator type 10 builds: one boolean, which the creator reads
// after the constructor.
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

public final class ParcelableBoolHolder implements Parcelable {

    public static final Parcelable.Creator<ParcelableBoolHolder> CREATOR = new MediaParcelCreator(10);

    public boolean value;

    public ParcelableBoolHolder(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte((byte) (value ? 1 : 0));
    }
}
