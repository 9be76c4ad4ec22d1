/*
 * Caches the views of one owned-coupon row so CouponListAdapter can refill a recycled row without
 * looking them up again.
 */
package app.coupon;

import android.widget.ImageView;
import android.widget.TextView;

public final class CouponRowHolder {
    public TextView titleText;
    public ImageView stateImage;
    public TextView conditionText;
    public ImageView typeImage;
    public TextView dateText;
    public TextView ddayText;
    public ImageView newImage;
}
