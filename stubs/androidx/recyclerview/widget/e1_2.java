// Stands in for an obfuscated grid layout span item (androidx.recyclerview.widget.e1_2) that MediaParcelCreator
// type 16 builds: position, gap direction, the gap of each span (may be null) and whether a gap is unwanted after it.
package androidx.recyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

public final class e1_2 implements Parcelable {

    public static final Parcelable.Creator<e1_2> CREATOR = new MediaParcelCreator(16);

    public int a;
    public int b;
    public int[] c;
    public boolean d;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(a);
        out.writeInt(b);
        out.writeInt(d ? 1 : 0);
        if (c != null && c.length > 0) {
            out.writeInt(c.length);
            out.writeIntArray(c);
        } else {
            out.writeInt(0);
        }
    }
}
