// Stands in for Google Play services' telemetry method invocation: one call's method key, result and connection
// codes, start and end times, module, entry point, service id and latency, written as a SafeParcel.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AppUtils;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class TelemetryEventData extends AbstractSafeParcelable {

    public static final Parcelable.Creator<TelemetryEventData> CREATOR = new MediaParcelCreator(26);

    public final int methodKey;
    public final int resultCode;
    public final int connectionCode;
    public final long startTime;
    public final long endTime;
    public final String moduleId;
    public final String entryPoint;
    public final int serviceId;
    public final int latency;

    public TelemetryEventData(int methodKey, int resultCode, int connectionCode, long startTime, long endTime, String moduleId, String entryPoint, int serviceId, int latency) {
        this.methodKey = methodKey;
        this.resultCode = resultCode;
        this.connectionCode = connectionCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.moduleId = moduleId;
        this.entryPoint = entryPoint;
        this.serviceId = serviceId;
        this.latency = latency;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = AppUtils.beginObjectHeader(out, 20293);
        AppUtils.writeInt(out, 1, methodKey);
        AppUtils.writeInt(out, 2, resultCode);
        AppUtils.writeInt(out, 3, connectionCode);
        AppUtils.writeLong(out, 4, startTime);
        AppUtils.writeLong(out, 5, endTime);
        AppUtils.writeString(out, 6, moduleId);
        AppUtils.writeString(out, 7, entryPoint);
        AppUtils.writeInt(out, 8, serviceId);
        AppUtils.writeInt(out, 9, latency);
        AppUtils.endObjectHeader(out, start);
    }
}
