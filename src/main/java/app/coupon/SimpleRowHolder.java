/*
 * Holds a title, a subtitle and an icon view for one list row.
 */
package app.coupon;

import android.widget.ImageView;
import android.widget.TextView;

public final class SimpleRowHolder {
    public TextView titleText;
    public TextView subText;
    public ImageView iconImage;
}
