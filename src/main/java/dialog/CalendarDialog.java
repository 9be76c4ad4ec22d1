package dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker preset to a yyyyMMdd date; the listener gets the picked date.
 */
public class CalendarDialog extends DatePickerDialog {
    public CalendarDialog(Context context, String date, OnDateSetListener listener) {
        // date needs at least 8 digits as yyyyMMdd, or the parse throws. DatePicker months are
        // 0-based, hence the -1.
        super(context, listener, Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
                Integer.parseInt(date.substring(6, 8)));
    }
}
