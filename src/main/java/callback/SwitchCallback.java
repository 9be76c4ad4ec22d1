package callback;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fenlemex.dootamall.mypage.ReceiptActivity;

import java.util.Locale;

/**
 * Id 8: writes the picked date into the receipt screen's end date as yyyyMMdd.
 */
public final class SwitchCallback implements DatePickerDialog.OnDateSetListener {
    public final int id;
    public final ReceiptActivity activity;

    public SwitchCallback(int id, ReceiptActivity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.toDateView.setText(String.format(Locale.US, "%04d%02d%02d", year, month + 1, dayOfMonth));
    }
}
