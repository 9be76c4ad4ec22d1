package androidx.recyclerview.widget;

import android.os.Parcelable;

/**
 * The real recycler view library's FullSpanItem is package-private, so this class in its package hands its own
 * creator to MediaParcelCreator (type 16).
 */
public final class RecyclerViewStateCreators {

    /**
     * Reachable only from this package, because FullSpanItem is package-private.
     */
    public static final Parcelable.Creator FULL_SPAN_ITEM = StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem.CREATOR;
}
