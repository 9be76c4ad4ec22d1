// Stands in for the Kakao SDK v2's com.kakao.sdk.common.model.ClientError.
package com.kakao.sdk.common.model;

public final class ClientError extends RuntimeException {
    public final ClientErrorCause reason;

    public ClientError(ClientErrorCause reason, String message) {
        super(message);
        this.reason = reason;
    }
}
