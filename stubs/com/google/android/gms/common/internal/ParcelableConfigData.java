// Stands in for Google Play services' telemetry configuration: a version, whether invocations and timing are
// reported, the batch period and the batch size, written as a SafeParcel. MediaParcelCreator builds it for type 29
// and any type it doesn't know.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AppUtils;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableConfigData extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ParcelableConfigData> CREATOR = new MediaParcelCreator(29);

    public final int version;
    public final boolean invocationsEnabled;
    public final boolean timingEnabled;
    public final int batchPeriod;
    public final int maxBatchSize;

    public ParcelableConfigData(int version, boolean invocationsEnabled, boolean timingEnabled, int batchPeriod, int maxBatchSize) {
        this.version = version;
        this.invocationsEnabled = invocationsEnabled;
        this.timingEnabled = timingEnabled;
        this.batchPeriod = batchPeriod;
        this.maxBatchSize = maxBatchSize;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = AppUtils.beginObjectHeader(out, 20293);
        AppUtils.writeInt(out, 1, version);
        AppUtils.writeBoolean(out, 2, invocationsEnabled);
        AppUtils.writeBoolean(out, 3, timingEnabled);
        AppUtils.writeInt(out, 4, batchPeriod);
        AppUtils.writeInt(out, 5, maxBatchSize);
        AppUtils.endObjectHeader(out, start);
    }
}
