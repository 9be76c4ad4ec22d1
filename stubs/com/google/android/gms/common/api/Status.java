// Stands in for Google Play services' Status (play-services-basement; the code's five-argument constructor is not
// public there): a call's status code, message, resolution intent and connection result, written as a SafeParcel.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AppUtils;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.ConnectionResult;

public final class Status extends AbstractSafeParcelable {

    public static final Parcelable.Creator<Status> CREATOR = new MediaParcelCreator(24);

    /**
     * Fields are public here, and the getters and isSuccess that Play services' Status provides
     * are absent, so code that calls them won't compile against this class.
     */
    public final int versionCode;
    public final int statusCode;
    public final String statusMessage;
    public final PendingIntent pendingIntent;
    public final ConnectionResult connectionResult;

    public Status(int versionCode, int statusCode, String statusMessage, PendingIntent pendingIntent, ConnectionResult connectionResult) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.pendingIntent = pendingIntent;
        this.connectionResult = connectionResult;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = AppUtils.beginObjectHeader(out, 20293);
        AppUtils.writeInt(out, 1, statusCode);
        AppUtils.writeString(out, 2, statusMessage);
        AppUtils.writeParcelable(out, 3, pendingIntent, flags);
        AppUtils.writeParcelable(out, 4, connectionResult, flags);
        AppUtils.writeInt(out, 1000, versionCode);
        AppUtils.endObjectHeader(out, start);
    }
}
