// Stands in for the Kakao SDK v2's com.kakao.sdk.common.model.ClientErrorCause.
package com.kakao.sdk.common.model;

public enum ClientErrorCause {
    NotSupported
}
