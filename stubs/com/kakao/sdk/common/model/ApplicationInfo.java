// Stands in for the Kakao SDK v2's com.kakao.sdk.common.model.ApplicationInfo: the app key and its redirect URI.
package com.kakao.sdk.common.model;

public final class ApplicationInfo {
    public final String appKey;

    public ApplicationInfo(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUri() {
        return "kakao" + appKey + "://oauth";
    }
}
