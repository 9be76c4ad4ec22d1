// Stands in for Google Play services' SafeParcel reader and writer. Each field starts with a header int: field id in
// the low 16 bits, size in the high 16 bits, or 0xFFFF there and the size in the next int. An object is field 20293
// holding its fields.
package com.google.android.gms.common.internal.safeparcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class AppUtils {

    public static int readSize(Parcel in, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : in.readInt();
    }

    public static void skipUnknownField(Parcel in, int header) {
        int size = readSize(in, header);
        in.setDataPosition(in.dataPosition() + size);
    }

    public static void ensureSize(Parcel in, int header, int expected) {
        int size = readSize(in, header);
        if (size != expected) {
            // SafeParcelReader throws its ParseException here; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("Expected size " + expected + " got " + size);
        }
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int validateObjectHeader(Parcel in) {
        int header = in.readInt();
        int size = readSize(in, header);
        if ((char) header != 20293) {
            throw new IllegalStateException("Expected object header, got " + Integer.toHexString(header));
        }
        // Unlike SafeParcelReader, this end is not checked against the parcel's data size.
        return in.dataPosition() + size;
    }

    public static void ensureAtEnd(Parcel in, int end) {
        if (in.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }

    public static int readInt(Parcel in, int header) {
        ensureSize(in, header, 4);
        return in.readInt();
    }

    public static boolean readBoolean(Parcel in, int header) {
        ensureSize(in, header, 4);
        return in.readInt() != 0;
    }

    public static String createString(Parcel in, int header) {
        int size = readSize(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = in.readString();
        in.setDataPosition(start + size);
        return value;
    }

    public static Object createParcelable(Parcel in, int header, Parcelable.Creator creator) {
        int size = readSize(in, header);
        int start = in.dataPosition();
        if (size == 0) {
            return null;
        }
        Object value = creator.createFromParcel(in);
        in.setDataPosition(start + size);
        return value;
    }

    /** Starts a field of unknown size; returns the position after its size placeholder. */
    public static int beginObjectHeader(Parcel out, int id) {
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    /** Writes the size of the field begun at start and moves past it. */
    public static void endObjectHeader(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    public static void writeInt(Parcel out, int id, int value) {
        out.writeInt(4 << 16 | id);
        out.writeInt(value);
    }

    public static void writeBoolean(Parcel out, int id, boolean value) {
        writeInt(out, id, value ? 1 : 0);
    }

    public static void writeLong(Parcel out, int id, long value) {
        out.writeInt(8 << 16 | id);
        out.writeLong(value);
    }

    // A null value writes no field, so the reader keeps its default.
    public static void writeString(Parcel out, int id, String value) {
        if (value != null) {
            int start = beginObjectHeader(out, id);
            out.writeString(value);
            endObjectHeader(out, start);
        }
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginObjectHeader(out, id);
            value.writeToParcel(out, flags);
            endObjectHeader(out, start);
        }
    }

    public static void writeTypedList(Parcel out, int id, List<? extends Parcelable> value) {
        if (value != null) {
            int start = beginObjectHeader(out, id);
            // Each element gets the 1 marker of Parcel.writeTypedList, where SafeParcelWriter
            // writes the element's byte size.
            out.writeTypedList(value);
            endObjectHeader(out, start);
        }
    }

    public static void writeIBinder(Parcel out, int id, IBinder value) {
        if (value != null) {
            int start = beginObjectHeader(out, id);
            out.writeStrongBinder(value);
            endObjectHeader(out, start);
        }
    }
}
