package callback;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fenlemex.dootamall.mypage.ReceiptActivity;

import java.util.Locale;

/**
 * Writes the picked date into the receipt screen's end date as yyyyMMdd (the caller's id, 8, has
 * no other case).
 */
public final class SwitchCallback implements DatePickerDialog.OnDateSetListener {
    public final ReceiptActivity activity;

    /**
     * id is not kept.
     */
    public SwitchCallback(int id, ReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Months arrive 0-based, so add 1. %04d pads the year, and Locale.US keeps the digits
        // ASCII.
        activity.toDateView.setText(String.format(Locale.US, "%04d%02d%02d", year, month + 1, dayOfMonth));
    }
}
