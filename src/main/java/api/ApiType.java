/*
 * Holds one shared RequestType per mall server call; as with the other request tables, ApiClient
 * uses the name as the URL's last path segment.
 */
package api;

import net.RequestType;

/**
 * Mall server requests.
 */
public final class ApiType {
    public static final RequestType MAIN                 = new RequestType("MAIN");
    public static final RequestType MAIN_POPUP           = new RequestType("MAIN_POPUP");
    public static final RequestType APP_VERSION          = new RequestType("APP_VERSION");
    public static final RequestType COUPON_DOWNLOAD_LIST = new RequestType("COUPON_DOWNLOAD_LIST");
}
