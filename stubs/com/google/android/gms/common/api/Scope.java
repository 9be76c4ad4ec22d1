// Stands in for Google Play services' Scope (play-services-basement; the code's (String, int) constructor is not
// the real one): an OAuth scope URI and its version, written as a SafeParcel.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AppUtils;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class Scope extends AbstractSafeParcelable {

    public static final Parcelable.Creator<Scope> CREATOR = new MediaParcelCreator(23);

    public final String scopeUri;
    public final int version;

    public Scope(String scopeUri, int version) {
        this.scopeUri = scopeUri;
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = AppUtils.beginObjectHeader(out, 20293);
        AppUtils.writeInt(out, 1, version);
        AppUtils.writeString(out, 2, scopeUri);
        AppUtils.endObjectHeader(out, start);
    }
}
