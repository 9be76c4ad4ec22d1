/*
 * Shared constants: bridge method names, a callback parameter name, two custom-scheme URLs that
 * each name a callback, and the device model and OS release read from Build at class load.
 */
package auth;

import android.os.Build;

public abstract class ApiConstants {

    public static final String callbackParam = "callback";

    public static final String deviceModel = Build.MODEL;

    public static final String getPaycoSmsAuthInfoMethod = "getPaycoSmsAuthInfo";

    public static final String getPhoneNumberMethod = "getPhoneNumber";

    public static final String osVersion = Build.VERSION.RELEASE;

    public static final String phoneNumberSchemeUrl = "payco://getPhoneNumber?callback=fillPhoneNumber";

    public static final String smsAuthSchemeUrl = "payco://getPaycoSmsAuthInfo?callback=fillSmsInfo";
}
