/*
 * Caches the three views of one downloadable-coupon row for recycling.
 */
package app.coupon;

import android.widget.ImageView;
import android.widget.TextView;

public final class DownloadCouponRowHolder {
    public TextView titleText;
    public TextView dateText;
    public ImageView downloadImage;
}
