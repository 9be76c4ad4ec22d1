package android.support.v4.media.session;

import android.os.Parcelable;

/**
 * The media library's MediaSessionCompat.ResultReceiverWrapper is package-private, so this class in its
 * package hands its own creator to MediaParcelCreator (type 5).
 */
public final class ResultReceiverWrapperCreator {

    /**
     * Reachable only from this package, because the wrapper class is package-private.
     */
    public static final Parcelable.Creator CREATOR = MediaSessionCompat.ResultReceiverWrapper.CREATOR;
}
