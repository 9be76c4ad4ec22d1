package row;

import android.widget.TextView;

/**
 * View references cached in a point history row's tag.
 */
public final class PointRowHolder {
    /**
     * Read back from the row's tag, so the views are looked up once per row view.
     */
    public TextView storeName;
    public TextView type;
    public TextView date;
    public TextView point;
}
