// Stands in for the Kakao SDK v2's com.kakao.sdk.common.model.ApplicationInfo: d() is the app key, a() the
// redirect URI.
package com.kakao.sdk.common.model;

public final class ApplicationInfo {
    public final String appKey;

    public ApplicationInfo(String appKey) {
        this.appKey = appKey;
    }

    public String d() {
        return appKey;
    }

    public String a() {
        return "kakao" + appKey + "://oauth";
    }
}
