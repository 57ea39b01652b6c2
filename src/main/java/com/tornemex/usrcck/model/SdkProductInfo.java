/*
 * Carries an app id and app key pair as two mutable strings, both null until set, with no
 * validation.
 */
package com.tornemex.usrcck.model;

public class SdkProductInfo {
    private String appId;
    private String appkey;

    public String getAppId() {
        return appId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
