// Stands in for an obfuscated grid layout state (androidx.recyclerview.widget.f1_2) that MediaParcelCreator type 17
// builds: anchor position, visible anchor, span offsets and span lookup (each with its count), its span items and
// the reverse, anchor-from-end and last-layout-RTL flags.
package androidx.recyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

import java.util.List;

public final class f1_2 implements Parcelable {

    public static final Parcelable.Creator<f1_2> CREATOR = new MediaParcelCreator(17);

    public int a;
    public int b;
    public int c;
    public int[] d;
    public int e;
    public int[] f;
    public List g;
    public boolean h;
    public boolean i;
    public boolean j;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(a);
        out.writeInt(b);
        out.writeInt(c);
        if (c > 0) {
            out.writeIntArray(d);
        }
        out.writeInt(e);
        if (e > 0) {
            out.writeIntArray(f);
        }
        out.writeInt(h ? 1 : 0);
        out.writeInt(i ? 1 : 0);
        out.writeInt(j ? 1 : 0);
        out.writeList(g);
    }
}
