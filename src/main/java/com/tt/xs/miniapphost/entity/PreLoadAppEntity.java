package com.tt.xs.miniapphost.entity;

/**
 * A game the host app asks to preload: its app id and the app type its meta is asked for.
 */
public class PreLoadAppEntity {
    private final String appId;
    private final int appType;

    public PreLoadAppEntity(String appId, int appType) {
        this.appId = appId;
        this.appType = appType;
    }

    public String getAppId() {
        return appId;
    }

    public int getAppType() {
        return appType;
    }
}
