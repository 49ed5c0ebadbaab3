/*
 * Holds the app id an agent's loadAdSource starts the ad SDK with; it never changes.
 */
package com.norneVio;

/**
 * One ad source handed to an agent's loadAdSource: the app id the ad SDK is started with.
 */
public class ADSourceParam {
    private final String appId;

    public ADSourceParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
