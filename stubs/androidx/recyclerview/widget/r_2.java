// Stands in for an obfuscated list layout state (androidx.recyclerview.widget.r_2) that MediaParcelCreator type 15
// builds: anchor position, anchor offset and whether the anchor is laid out from the end.
package androidx.recyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

public final class r_2 implements Parcelable {

    public static final Parcelable.Creator<r_2> CREATOR = new MediaParcelCreator(15);

    public int a;
    public int b;
    public boolean c;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(a);
        out.writeInt(b);
        out.writeInt(c ? 1 : 0);
    }
}
