package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Base64;

import androidx.core.content.res.ResourcesCompat;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's preferences (one SharedPreferences file) and small resource helpers.
 */
public final class AppUtils {
    /**
     * Set when a login was made for a page that asked for it; the page reloads itself and clears it.
     */
    public static boolean memberInfoChanged;

    public static SharedPreferences getPrefs() {
        // All of the app's preferences live in this one private file, named "dootamall".
        return CommonUtil.getAppContext().getSharedPreferences("dootamall", Context.MODE_PRIVATE);
    }

    public static String getPrefString(String key) {
        // A missing key reads as an empty string, never null; putting null removes the key, so it
        // reads as "" too.
        return getPrefs().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        getPrefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static String getMemberNo() {
        return getPrefString("pref_payco_member_no");
    }

    public static String getMemberName() {
        return getPrefString("pref_payco_member_nm");
    }

    public static int getPointAmount() {
        return toInt(getPrefString("pref_payco_point_amt"));
    }

    public static int getCouponCount() {
        return toInt(getPrefString("pref_payco_coupon_cnt"));
    }

    /**
     * Empty, null or non-numeric text, or a number outside int range, reads as 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The level and benefit views read the prefs each time they are drawn; nothing is cached.
     */
    public static void refreshLevelInfo() {
    }

    public static void refreshBenefitInfo() {
    }

    public static Typeface getFont(Context context, int fontRes) {
        return ResourcesCompat.getFont(context, fontRes);
    }

    /**
     * AES/CBC of value, Base64; the key and IV strings give their first 16 bytes.
     */
    public static String aesEncrypt(String value, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Arrays.copyOf cuts the UTF-8 bytes to 16, or pads short ones with zero bytes, so the
            // key is always AES-128. These are bytes, not characters, so a multi-byte character
            // can be split.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
            // NO_WRAP keeps the Base64 on one line with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure returns an empty string instead of throwing.
            return "";
        }
    }
}
