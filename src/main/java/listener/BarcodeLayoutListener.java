/*
 * Encodes a number as Code 128 and draws it into an ImageView once layout has given the view a
 * size. The view size bounds the encoding. The resulting matrix is turned into black and white
 * pixels for a bitmap.
 */
package listener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.fenlemex.dootamall.mypage.coupon.CouponActiveDetailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import util.AppUtils;

/**
 * Draws a Code 128 barcode at the image view's laid-out size, once: kind 1 the member's membership
 * number, kind 2 the number of the coupon CouponActiveDetailActivity shows.
 */
public final class BarcodeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Activity activity;
    public final ImageView imageView;
    public final int kind;

    public BarcodeLayoutListener(Activity activity, ImageView imageView, int kind) {
        this.activity = activity;
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes, including any caused by setting the bitmap, don't
        // encode again.
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Any kind other than 2 uses the membership number. Kind 2 needs the activity to be a
        // CouponActiveDetailActivity, or the cast fails.
        String value = kind == 2 ? ((CouponActiveDetailActivity) activity).couponNo : AppUtils.getPrefString("pref_payco_membership_no");
        // The view's laid-out size is passed to the encoder. The matrix's own dimensions are read
        // back below rather than assumed.
        BitMatrix matrix = new Code128Writer().encode(value, BarcodeFormat.CODE_128, imageView.getWidth(), imageView.getHeight());
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row. With width 300, the module at x 4, y 2 lands at
                // index 604.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        imageView.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }
}
