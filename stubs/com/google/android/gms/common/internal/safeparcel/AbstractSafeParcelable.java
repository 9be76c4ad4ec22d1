// Stands in for Google Play services' AbstractSafeParcelable: the base of the SafeParcel types, which have no
// special contents.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {

    @Override
    public final int describeContents() {
        return 0;
    }
}
