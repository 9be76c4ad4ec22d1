// Stands in for a library state that MediaParcelCreator type 9 builds: it holds one Parcelable.
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

public final class ParcelableHolder implements Parcelable {

    public static final Parcelable.Creator<ParcelableHolder> CREATOR = new MediaParcelCreator(9);

    public Parcelable value;

    public ParcelableHolder(Parcel in) {
        value = in.readParcelable(ParcelableHolder.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(value, flags);
    }
}
