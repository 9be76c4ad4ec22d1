package row;

import android.widget.TextView;

/**
 * View references cached in a point expiry row's tag.
 */
public final class PointExpiryRowHolder {
    /**
     * Read back from the row's tag, so the views are looked up once per row view.
     */
    public TextView expireDate;
    public TextView dDay;
    public TextView point;
}
