package action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.mypage.coupon.CouponActiveDetailActivity;

/**
 * Copies the coupon's barcode number to the clipboard (type 1, CouponActiveDetailActivity).
 */
public final class BarcodeCopyListener implements View.OnClickListener {
    public final CouponActiveDetailActivity activity;

    public BarcodeCopyListener(CouponActiveDetailActivity couponActiveDetailActivity, int type) {
        this.activity = couponActiveDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("barcode", activity.couponNo));
        Toast.makeText(activity, activity.getString(R.string.info_barcode_copied), Toast.LENGTH_SHORT).show();
    }
}
