/*
 * Builds the form fields for each app request, sends it through ApiClient.request and turns the
 * ApiResult that comes back into app values or stored preferences. Every reader goes through
 * data(), which yields the reply's data object only when the code is "0" and the data text parses
 * as a JSON object, so the parsers return null, an empty list, "" or "N" on failure instead of
 * throwing. Request builders layer shared fields: addDefaultParams adds company code and member
 * number, addAuthParams the access token, addDeviceParams the token plus device fields. As called
 * here, RequestParams.put takes the value first and the field name second.
 */
package api;

import android.content.Context;
import android.os.Build;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.model.payco.ResponseCouponGiftInfo;
import com.fenlemex.dootamall.model.payco.ResponseIDMemberInfo;
import com.fenlemex.dootamall.model.payco.ResponseMemberInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.RequestType;
import request.RequestParams;
import util.AppUtils;
import util.CommonUtil;

import java.util.ArrayList;

/**
 * Builds the app's API requests and reads their replies (see ApiClient for the reply form).
 */
public final class ApiRequestHelper {
    public ApiRequestHelper(int kind) {
    }

    public ApiRequestHelper(int kind, int flags) {
    }

    /**
     * The reply's data as JSON text, or null when the request failed.
     */
    public String getResponseBody(Context context, ApiResult result) {
        // Unlike parseJson this gives the raw text, which may also be an array or a plain value,
        // since ApiClient stores any data value through toString.
        return isSuccess(result) ? result.resultData : null;
    }

    /**
     * The reply's code and message as JSON, or null when no reply arrived.
     */
    public JSONObject getResponseJson(ApiResult result) {
        // A null code means ApiClient got no reply or no JSON; a reply without a code field gets
        // "9999" there instead, so it still yields an object.
        if (result.code == null) {
            return null;
        }
        try {
            return new JSONObject().put("code", result.code).put("message", result.message);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The reply's data object, or null.
     */
    public JSONObject parseJson(ApiResult result) {
        return data(result);
    }

    public ArrayList<ResponseMemberInfo> parseMemberList(Context context, ApiResult result) {
        ArrayList<ResponseMemberInfo> list = new ArrayList<>();
        JSONObject data = data(result);
        JSONArray items = data == null ? null : data.optJSONArray("list");
        // The loop guard covers both a missing data object and a missing "list" array, so the
        // result is an empty list, never null.
        for (int i = 0; items != null && i < items.length(); i++) {
            list.add(new ResponseMemberInfo(items.optJSONObject(i)));
        }
        return list;
    }

    /**
     * "" on success, else the server's message or the system error text.
     */
    public String parseErrorMessage(Context context, ApiResult result) {
        if (isSuccess(result)) {
            return "";
        }
        // E.g. code "1001" with no message, or no reply at all (code and message both null), each
        // give the info_system_error text.
        return CommonUtil.isEmpty(result.message) ? context.getString(R.string.info_system_error) : result.message;
    }

    /**
     * [0] the error text ("" on success), [1] "Y" when the PIN gave a coupon.
     */
    public String[] parseRegistResult(Context context, ApiResult result) {
        JSONObject data = data(result);
        // On failure this gives [error text, "N"]; on success with no couponYn field, ["", "N"].
        return new String[]{parseErrorMessage(context, result), data == null ? "N" : data.optString("couponYn", "N")};
    }

    public ResponseCouponGiftInfo parseGiftInfo(Context context, ApiResult result) {
        JSONObject data = data(result);
        return data == null ? null : new ResponseCouponGiftInfo(data);
    }

    /**
     * Keeps the member the device was registered for.
     */
    public void registerPush(Context context, ApiResult result) {
        // optString gives "" for a missing field, so a successful reply lacking one of these
        // overwrites the stored value with ""; nothing is written on failure.
        JSONObject data = data(result);
        if (data != null) {
            AppUtils.putString("pref_payco_member_no", data.optString("memberNo"));
            AppUtils.putString("pref_payco_membership_no", data.optString("membershipNo"));
            AppUtils.putString("pref_payco_member_nm", data.optString("name"));
        }
    }

    public void savePushStatus(ApiResult result) {
        // The caller keeps the outcome (pref_is_push_token_saved); the reply holds nothing else.
    }

    public static boolean isSuccess(ApiResult result) {
        // Comparing from the literal side makes a null code (no reply) count as failure instead of
        // throwing.
        return "0".equals(result.code);
    }

    public static void addAuthParams(RequestParams params, boolean withToken) {
        params.put(AppUtils.getPrefString("pref_payco_access_token_no"), "accessToken");
    }

    public static void addDefaultParams(RequestParams params) {
        params.put("YOUR_COMPANY_CODE", "companyCode");
        params.put(AppUtils.getPrefString("pref_payco_member_no"), "memberNo");
    }

    public static void addDeviceParams(RequestParams params) {
        // Device calls carry the access token, the OS type and the model, but not the company code
        // or member number.
        addAuthParams(params, true);
        params.put("A", "osType");
        params.put(Build.MODEL, "deviceModel");
    }

    public static void saveTokenResult(ApiResult result) {
        JSONObject data = data(result);
        if (data != null && data.has("access_token")) {
            AppUtils.putString("pref_payco_access_token_no", data.optString("access_token"));
            // A reply with only a new access token leaves the earlier refresh token in place.
            if (data.has("refresh_token")) {
                AppUtils.putString("pref_payco_refresh_token_no", data.optString("refresh_token"));
            }
        }
    }

    public static ResponseIDMemberInfo parseMemberInfo(ApiResult result) {
        JSONObject data = data(result);
        return data == null ? null : new ResponseIDMemberInfo(data);
    }

    public static String getTicket(ApiResult result) {
        JSONObject data = data(result);
        // Returns "" both when the call failed and when the data has no ticket field.
        return data == null ? "" : data.optString("ticket");
    }

    /**
     * Refreshes the access token with the stored refresh token.
     */
    public static void requestToken(Context context, ResultListener listener) {
        RequestParams params = new RequestParams(AuthTypes.TOKEN);
        // grant_type carries the value "refresh_token", while the stored refresh token goes under
        // the field of the same name.
        params.put("refresh_token", "grant_type");
        params.put(AppUtils.getPrefString("pref_payco_refresh_token_no"), "refresh_token");
        ApiClient.request(context, params, listener);
    }

    /**
     * Exchanges the stored login code (pref_payco_oauth_token) for tokens.
     */
    public static void requestPaycoToken(Context context, ResultListener listener) {
        RequestParams params = new RequestParams(AuthTypes.TOKEN);
        params.put("authorization_code", "grant_type");
        // Both token requests post to the TOKEN endpoint, so their replies carry the same type and
        // saveTokenResult can store either one.
        params.put(AppUtils.getPrefString("pref_payco_oauth_token"), "code");
        ApiClient.request(context, params, listener);
    }

    public static void requestMemberInfo(Context context, ResultListener listener) {
        RequestParams params = new RequestParams(ApiCategory.MEMBER_INFO);
        addDefaultParams(params);
        ApiClient.request(context, params, listener);
    }

    public static void requestGiftInfo(Context context, ResultListener listener, String couponNo, String validStartDate) {
        requestGift(context, listener, ApiCategory.COUPON_GIFT_INFO, couponNo, validStartDate);
    }

    public static void requestReceiverInfo(Context context, ResultListener listener, String couponNo, String validStartDate) {
        requestGift(context, listener, ApiCategory.GIFT_RECEIVER_INFO, couponNo, validStartDate);
    }

    /**
     * Gift info and receiver info differ only in endpoint; both send the default fields plus
     * couponNo and startYmd.
     */
    private static void requestGift(Context context, ResultListener listener, RequestType type, String couponNo, String validStartDate) {
        RequestParams params = new RequestParams(type);
        addDefaultParams(params);
        params.put(couponNo, "couponNo");
        params.put(validStartDate, "startYmd");
        ApiClient.request(context, params, listener);
    }

    /**
     * One page (10 rows) of the member's usable or used coupons.
     */
    public static void requestCouponList(Context context, ResultListener listener, boolean usable, int pageNo) {
        RequestParams params = new RequestParams(ApiCategory.GET_COUPON_LIST);
        addDefaultParams(params);
        params.put(usable ? "Y" : "N", "usableYn");
        // Only page varies between calls for the same list; the size stays 10 and usableYn picks
        // usable or used coupons.
        params.put(pageNo, "page");
        params.put(10, "pageSize");
        ApiClient.request(context, params, listener);
    }

    public static void requestAppVersion(Context context, ResultListener listener) {
        RequestParams params = new RequestParams(ApiType.APP_VERSION);
        // Carries only the OS type, with no member or token fields.
        params.put("A", "osType");
        ApiClient.request(context, params, listener);
    }

    /**
     * Saves the device's push token for the member.
     */
    public static void requestPushToken(Context context, ResultListener listener) {
        RequestParams params = new RequestParams(ApiCategory.SAVE_PUSH);
        addDefaultParams(params);
        params.put(AppUtils.getPrefString("pref_push_token"), "pushToken");
        ApiClient.request(context, params, listener);
    }

    private static JSONObject data(ApiResult result) {
        try {
            // Also returns null when data is an array or plain value, since the JSONObject
            // constructor rejects text that is not an object.
            return isSuccess(result) && result.resultData != null ? new JSONObject(result.resultData) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
