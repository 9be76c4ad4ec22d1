/*
 * Holds one shared RequestType per login-side call, each name becoming the last path segment of
 * the POST URL that ApiClient builds.
 */
package api;

import net.RequestType;

/**
 * Login (ID) API requests.
 */
public final class AuthTypes {
    /**
     * Used for both token grants: requestToken sends grant_type refresh_token with the stored
     * refresh token, requestPaycoToken sends authorization_code with the stored login code.
     */
    public static final RequestType TOKEN            = new RequestType("TOKEN");
    /**
     * ResultCallback posts this with only the access token, right after it stores the login
     * session's access token.
     */
    public static final RequestType MYINFO           = new RequestType("MYINFO");
    public static final RequestType PAYCO_LOGIN      = new RequestType("PAYCO_LOGIN");
    public static final RequestType PAYCO_SEARCH_ID  = new RequestType("PAYCO_SEARCH_ID");
    public static final RequestType PAYCO_SEARCH_PWD = new RequestType("PAYCO_SEARCH_PWD");
    public static final RequestType PAYCO_UNLINK     = new RequestType("PAYCO_UNLINK");
    public static final RequestType KAKAO_UNLINK     = new RequestType("KAKAO_UNLINK");
    public static final RequestType NAVER_UNLINK     = new RequestType("NAVER_UNLINK");
    public static final RequestType LOAD             = new RequestType("LOAD");
    public static final RequestType MODIFY           = new RequestType("MODIFY");
    public static final RequestType MEMBER_WITHDRAW  = new RequestType("MEMBER_WITHDRAW");
    public static final RequestType CHANGE_PASSWORD  = new RequestType("CHANGE_PASSWORD");
    public static final RequestType CHANGE_PHONE     = new RequestType("CHANGE_PHONE");
    public static final RequestType CONFIRM_PASSWORD = new RequestType("CONFIRM_PASSWORD");
}
