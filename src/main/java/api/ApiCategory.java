/*
 * Holds one shared RequestType per membership call, and ApiClient appends its name string to the
 * base URL as the last path segment, so COUPON_USE posts to <base>/COUPON_USE and the string, not
 * the field name, decides the endpoint. ApiClient also copies the request's type into
 * ApiResult.type, so a listener serving several requests can tell replies apart by comparing
 * result.type with these same instances.
 */
package api;

import net.RequestType;

/**
 * Membership API requests.
 */
public final class ApiCategory {
    public static final RequestType REGISTER_PUSH        = new RequestType("REGISTER_PUSH");
    /**
     * ApiRequestHelper.requestPushToken sends this with companyCode, memberNo and the push token
     * stored in pref_push_token.
     */
    public static final RequestType SAVE_PUSH            = new RequestType("SAVE_PUSH");
    /**
     * ApiRequestHelper.requestMemberInfo sends this with only the default companyCode and memberNo
     * fields.
     */
    public static final RequestType MEMBER_INFO          = new RequestType("MEMBER_INFO");
    public static final RequestType PUSH_LIST            = new RequestType("PUSH_LIST");
    public static final RequestType LOGOUT               = new RequestType("LOGOUT");
    public static final RequestType RECEIPT_LIST         = new RequestType("RECEIPT_LIST");
    public static final RequestType RECEIPT_TOKEN        = new RequestType("RECEIPT_TOKEN");
    public static final RequestType PUSH_CONFIG_INFO     = new RequestType("PUSH_CONFIG_INFO");
    public static final RequestType PUSH_CONFIG_UPDATE   = new RequestType("PUSH_CONFIG_UPDATE");
    public static final RequestType STAFF_AUTH           = new RequestType("STAFF_AUTH");
    public static final RequestType COUPON_INFO          = new RequestType("COUPON_INFO");
    public static final RequestType COUPON_GIFT_INFO     = new RequestType("COUPON_GIFT_INFO");
    public static final RequestType GIFT_RECEIVER_INFO   = new RequestType("GIFT_RECEIVER_INFO");
    public static final RequestType COUPON_USE           = new RequestType("COUPON_USE");
    public static final RequestType COUPON_DOWNLOAD      = new RequestType("COUPON_DOWNLOAD");
    public static final RequestType DOWNLOAD_COUPON_INFO = new RequestType("DOWNLOAD_COUPON_INFO");
    public static final RequestType COUPON_REGISTER      = new RequestType("COUPON_REGISTER");
    public static final RequestType CHECK_MEMBER         = new RequestType("CHECK_MEMBER");
    public static final RequestType SEND_COUPON          = new RequestType("SEND_COUPON");
    /**
     * ApiRequestHelper.requestCouponList sends this with usableYn, page and a fixed pageSize of 10
     * on top of the default fields.
     */
    public static final RequestType GET_COUPON_LIST      = new RequestType("GET_COUPON_LIST");
    public static final RequestType POINT_BALANCE        = new RequestType("POINT_BALANCE");
    public static final RequestType POINT_HISTORY        = new RequestType("POINT_HISTORY");
}
