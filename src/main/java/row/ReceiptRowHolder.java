package row;

import android.view.View;
import android.widget.TextView;

/**
 * View references cached in a receipt row's tag.
 */
public final class ReceiptRowHolder {
    /**
     * Read back from the row's tag, so the views are looked up once per row view.
     */
    public TextView date;
    public TextView storeName;
    public TextView amount;
    public TextView vLine;
    public View cancelIcon;
}
