// Stands in for Google Play services' account resolution response: a version, the account accessor binder, the
// connection result and two flags, written as a SafeParcel.
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AppUtils;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.ConnectionResult;

public final class ParcelableBinderData extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ParcelableBinderData> CREATOR = new MediaParcelCreator(28);

    public final int version;
    public final IBinder binder;
    public final ConnectionResult connectionResult;
    public final boolean saveDefaultAccount;
    public final boolean fromCrossClientAuth;

    public ParcelableBinderData(int version, IBinder binder, ConnectionResult connectionResult, boolean saveDefaultAccount, boolean fromCrossClientAuth) {
        this.version = version;
        this.binder = binder;
        this.connectionResult = connectionResult;
        this.saveDefaultAccount = saveDefaultAccount;
        this.fromCrossClientAuth = fromCrossClientAuth;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = AppUtils.beginObjectHeader(out, 20293);
        AppUtils.writeInt(out, 1, version);
        AppUtils.writeIBinder(out, 2, binder);
        AppUtils.writeParcelable(out, 3, connectionResult, flags);
        AppUtils.writeBoolean(out, 4, saveDefaultAccount);
        AppUtils.writeBoolean(out, 5, fromCrossClientAuth);
        AppUtils.endObjectHeader(out, start);
    }
}
