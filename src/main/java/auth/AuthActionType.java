/*
 * Auth action kinds; LOGIN and JOIN are sent in the authActionType intent extra.
 */
package auth;

public enum AuthActionType {

    LOGIN,

    JOIN,

    SERVICE_AGREEMENT,
}
