package app.coupon;

import android.content.DialogInterface;
import android.content.Intent;

import app.base.BaseActivity;

/**
 * OK button after a coupon action: 0 used (CouponActiveDetailActivity), 1 downloaded
 * (CouponDownloadDetailActivity), 2 gifted (CouponGiftActivity). The screen closes; a gift also
 * closes the coupon's detail screen and takes the coupon box back to its first tab.
 */
public final class GiftCompleteListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int type;

    public GiftCompleteListener(BaseActivity baseActivity, int i) {
        this.activity = baseActivity;
        this.type = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only a gift broadcasts. The receivers listen for these exact action strings, so renaming
        // one silently stops them.
        if (type == 2) {
            activity.sendBroadcast(new Intent("finishKey"));
            activity.sendBroadcast(new Intent("moveTabToFirstBroadcast"));
        }
        // Every type closes the current screen, whether or not it broadcast.
        activity.finish();
    }
}
