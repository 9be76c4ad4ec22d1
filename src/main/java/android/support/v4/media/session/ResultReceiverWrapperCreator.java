// Not a stand-in: the media library's MediaSessionCompat.ResultReceiverWrapper is package-private, so this class in
// its package hands its own creator to MediaParcelCreator (type 5).
package android.support.v4.media.session;

import android.os.Parcelable;

public final class ResultReceiverWrapperCreator {

    public static final Parcelable.Creator CREATOR = MediaSessionCompat.ResultReceiverWrapper.CREATOR;
}
