// Stands in for an animation view state that MediaParcelCreator type 19 builds: animation name, progress, playing,
// assets folder, repeat mode and count, read after the constructor.
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaParcelCreator;

public final class AnimationViewState implements Parcelable {

    public static final Parcelable.Creator<AnimationViewState> CREATOR = new MediaParcelCreator(19);

    public String name;
    public float progress;
    public boolean playing;
    public String assetsFolder;
    public int repeatMode;
    public int repeatCount;

    public AnimationViewState(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeFloat(progress);
        out.writeInt(playing ? 1 : 0);
        out.writeString(assetsFolder);
        out.writeInt(repeatMode);
        out.writeInt(repeatCount);
    }
}
