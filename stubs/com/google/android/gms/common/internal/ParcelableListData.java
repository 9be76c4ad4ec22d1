// Stands in for Google Play services' telemetry batch: a version and a list of TelemetryEventData, written as a
// SafeParcel.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AppUtils;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableListData extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ParcelableListData> CREATOR = new MediaParcelCreator(25);

    public final int version;
    public final List<TelemetryEventData> events;

    public ParcelableListData(int version, List<TelemetryEventData> events) {
        this.version = version;
        this.events = events;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = AppUtils.beginObjectHeader(out, 20293);
        AppUtils.writeInt(out, 1, version);
        AppUtils.writeTypedList(out, 2, events);
        AppUtils.endObjectHeader(out, start);
    }
}
