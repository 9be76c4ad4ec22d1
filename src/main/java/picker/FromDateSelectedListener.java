/*
 * Fired by a DatePickerDialog; it turns the picker's zero-based month into a calendar month before
 * formatting.
 */
package picker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fenlemex.dootamall.mypage.ReceiptActivity;

import java.util.Locale;

/**
 * Writes the picked date into the receipt screen's start date as yyyyMMdd.
 */
public final class FromDateSelectedListener implements DatePickerDialog.OnDateSetListener {
    public final ReceiptActivity activity;

    public FromDateSelectedListener(ReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Month 0 becomes 01 and day 5 becomes 05; Locale.US keeps the digits ASCII in every
        // device locale.
        activity.fromDateView.setText(String.format(Locale.US, "%04d%02d%02d", year, month + 1, dayOfMonth));
    }
}
