/*
 * Caches one push row's four views so rebinding a recycled row needs no lookups.
 */
package mypage.history;

import android.widget.ImageView;
import android.widget.TextView;

public final class PushRowHolder {
    public TextView content;
    public TextView date;

    public ImageView newBadge;
    public ImageView moreIcon;
}
