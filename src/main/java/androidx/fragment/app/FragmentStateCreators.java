package androidx.fragment.app;

import android.os.Parcelable;

/**
 * The real fragment library's BackStackState, FragmentManagerState and FragmentState are package-private, so
 * this class in their package hands their own creators to MediaParcelCreator (types 12-14).
 */
public final class FragmentStateCreators {

    /**
     * These fields compile only from inside androidx.fragment.app; moving the class loses access
     * to them.
     */
    public static final Parcelable.Creator BACK_STACK_STATE = BackStackState.CREATOR;
    public static final Parcelable.Creator FRAGMENT_MANAGER_STATE = FragmentManagerState.CREATOR;
    public static final Parcelable.Creator FRAGMENT_STATE = FragmentState.CREATOR;
}
