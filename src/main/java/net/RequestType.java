package net;

/**
 * One API request kind. The constants live in api.ApiCategory, api.AuthTypes and api.ApiType;
 * the name is the last part of the request path.
 */
public final class RequestType {
    public final String name;

    /**
     * equals is not overridden, so two instances with the same name compare unequal.
     */
    public RequestType(String name) {
        this.name = name;
    }
}
