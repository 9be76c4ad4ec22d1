/*
 * The point card is filled from the app's stored values each time the dialog is created. The
 * barcode block is shown only when a membership number is stored. In that case the context must be
 * an Activity, because it is cast to one for the barcode listener.
 */
package mypage.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlemex.dootamall.R;

import listener.BarcodeLayoutListener;
import util.AppUtils;
import util.CommonUtil;

/**
 * The member's point card: name, membership barcode and number, and point balance.
 */
public class PointDialog extends Dialog {

    /**
     * Must be set before the dialog is shown; onCreate reads strings from it and may cast it to
     * Activity.
     */
    public Context context;

    public PointDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_point);

        // Read once per creation, so a number stored later appears only the next time the dialog
        // is created.
        String membershipNo = AppUtils.getPrefString("pref_payco_membership_no");
        ((TextView) findViewById(R.id.tv_barcode_title)).setText(AppUtils.getMemberName() + context.getString(R.string.suffix_membership_no_of));
        ((TextView) findViewById(R.id.tv_point)).setText(CommonUtil.formatNumber(AppUtils.getPointAmount()) + " " + context.getString(R.string.suffix_point));
        // Without a membership number there is no barcode to draw, as on the system error screen.
        if (CommonUtil.isEmpty(membershipNo)) {
            findViewById(R.id.ll_barcode).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_barcode)).setText(CommonUtil.formatMembershipNo(membershipNo));
            ImageView barcode = findViewById(R.id.iv_barcode);
            // The barcode view is handed to BarcodeLayoutListener for its global layout passes,
            // with the activity and mode 1.
            barcode.getViewTreeObserver().addOnGlobalLayoutListener(new BarcodeLayoutListener((Activity) context, barcode, 1));
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
