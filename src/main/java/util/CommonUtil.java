package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.base.DootaApplication;

import payco.PaycoIdManager;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Common helpers: text, dates, dialogs and intents.
 */
public final class CommonUtil {
    /**
     * A push or link intent that arrived while the app was not running; MainActivity starts it.
     */
    public static Intent pushIntent;

    public static Context getAppContext() {
        return DootaApplication.instance;
    }

    public static boolean isEmpty(Object value) {
        // Any object whose toString() is empty counts as empty, not only strings; whitespace does
        // not.
        return value == null || value.toString().length() == 0;
    }

    /**
     * Adds amount of unit: 'S' seconds, 'D' days, 'M' months, 'Y' years.
     */
    public static Date addDate(Date date, int amount, char unit) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Any other unit character, lowercase included, adds years; a negative amount goes back in
        // time.
        cal.add(unit == 'S' ? Calendar.SECOND : unit == 'D' ? Calendar.DATE : unit == 'M' ? Calendar.MONTH : Calendar.YEAR, amount);
        return cal.getTime();
    }

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat each call means no instance is shared between threads; it uses
        // the default locale.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            // Text that doesn't match the pattern gives null; text after a match is ignored.
            return null;
        }
    }

    /**
     * Rewrites a date text from one pattern to another; text that doesn't parse is returned as it is.
     */
    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        // Null or empty text is not parsed and comes back unchanged.
        Date date = isEmpty(text) ? null : parseDate(text, fromPattern);
        return date == null ? text : formatDate(date, toPattern);
    }

    /**
     * Makes an external view intent start in its own task.
     */
    public static void prepareIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * "1234567890123456" as "1234-5678-9012-3456".
     */
    public static String formatMembershipNo(String number) {
        // A dash goes after each four digits only when another digit follows, so there is no
        // trailing dash: "1234567890" gives "1234-5678-90".
        return isEmpty(number) ? "" : number.replaceAll("(\\d{4})(?=\\d)", "$1-");
    }

    /**
     * A coupon number in groups of four, as printed under the barcode.
     */
    public static String formatBarcodeNo(String number) {
        // Same grouping as formatMembershipNo, with spaces instead of dashes.
        return isEmpty(number) ? "" : number.replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }

    public static String formatPhoneNumber(String number) {
        // Only whole 10- or 11-digit strings change: 01012345678 gives 010-1234-5678 and
        // 0101234567 gives 010-123-4567. Anything else comes back as is.
        return isEmpty(number) ? "" : number.replaceAll("^(\\d{3})(\\d{3,4})(\\d{4})$", "$1-$2-$3");
    }

    /**
     * Thousands separators; text that isn't a number is returned as it is.
     */
    public static String formatNumber(String number) {
        try {
            // "1234567" gives "1,234,567". Null, empty, decimals and values beyond long fall
            // through unchanged.
            return formatNumber(Long.parseLong(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String formatNumber(long number) {
        // The separator follows the default locale; negatives keep their sign, so -1234 gives
        // -1,234.
        return new DecimalFormat("#,##0").format(number);
    }

    public static int dpToPx(float dp, Context context) {
        // Rounded to the nearest pixel: 10dp at density 2.625 is 26.25, so 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static String urlEncode(String text) {
        try {
            // Form encoding: a space becomes '+', not %20.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static long getVersionCode(Context context) {
        try {
            // Any failure gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The intent kept in pushIntent, once.
     */
    public static Intent getPushIntent(Context context) {
        Intent intent = pushIntent;
        // Cleared before returning, so the intent is handed out only once and later calls get
        // null.
        pushIntent = null;
        return intent;
    }

    public static Toast makeToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * A message with an OK button.
     */
    public static Dialog createAlertDialog(Context context, String message) {
        // A null listener still lets OK close the dialog.
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.btn_confirm, null).create();
    }

    /**
     * A message whose OK button runs listener; it can't be dismissed otherwise.
     */
    public static Dialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.btn_confirm, listener).setCancelable(false).create();
    }

    public static Dialog createTwoButtonDialog(Context context, String message, String negativeText, DialogInterface.OnClickListener negativeListener,
                                                String positiveText, DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context).setMessage(message).setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener).create();
    }

    /**
     * Fills layout with one text row a line of notice, in colorRes.
     */
    public static void setNotice(Activity activity, ViewGroup layout, String notice, int colorRes) {
        // Old rows are removed first, so a second call replaces the notice instead of appending.
        // notice must not be null, unlike in setCouponNotice.
        layout.removeAllViews();
        for (String line : notice.split("\n")) {
            TextView row = new TextView(activity);
            row.setText(line);
            row.setTextColor(ContextCompat.getColor(activity, colorRes));
            layout.addView(row);
        }
    }

    /**
     * A coupon's directions, one text row a line.
     */
    public static void setCouponNotice(Context context, ViewGroup layout, String direction) {
        layout.removeAllViews();
        // Null or empty directions leave the layout empty.
        for (String line : isEmpty(direction) ? new String[0] : direction.split("\n")) {
            TextView row = new TextView(context);
            row.setText(line);
            layout.addView(row);
        }
    }

    /**
     * The member's name (at most maxLength characters) with its suffix; the level icon shows when a level is stored.
     */
    public static void bindMemberName(Context context, TextView nameText, TextView suffixText, ImageView levelIcon, int maxLength) {
        String name = AppUtils.getMemberName();
        // Cut to maxLength characters with no ellipsis; a missing name shows as empty.
        nameText.setText(name.length() > maxLength ? name.substring(0, maxLength) : name);
        // The suffix is shown even when the name is empty.
        suffixText.setVisibility(View.VISIBLE);
        levelIcon.setVisibility(isEmpty(AppUtils.getPrefString("pref_payco_level_nm")) ? View.GONE : View.VISIBLE);
    }

    /**
     * The login SDK's PAYCO client id.
     */
    public static String getClientId() {
        PaycoIdManager manager = PaycoIdManager.getInstance();
        // prepare() runs before config is read, on every call.
        manager.prepare();
        return manager.config.clientId;
    }

    public static String getServiceProviderCode() {
        PaycoIdManager manager = PaycoIdManager.getInstance();
        manager.prepare();
        return manager.config.serviceProviderCode;
    }

    /**
     * The login SDK's locale code: 0 Korean, 1 other languages.
     */
    public static int getLocale() {
        // Only Korean as the default language gives 0; any other language gives 1, even with a
        // Korean region.
        return "ko".equals(Locale.getDefault().getLanguage()) ? 0 : 1;
    }
}
