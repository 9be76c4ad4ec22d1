// Stands in for Google Play services' AbstractSafeParcelable (obfuscated parcel.ParcelableBase): the base of the
// SafeParcel types, which have no special contents.
package parcel;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {

    @Override
    public final int describeContents() {
        return 0;
    }
}
