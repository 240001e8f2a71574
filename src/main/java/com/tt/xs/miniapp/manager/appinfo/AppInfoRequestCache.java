package com.tt.xs.miniapp.manager.appinfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Meta answers fetched ahead of a launch, by app id; a launch takes its game's answer once.
 */
public class AppInfoRequestCache {
    private static final AppInfoRequestCache sInstance = new AppInfoRequestCache();

    private final ConcurrentHashMap<String, AppInfoRequestResult> mResults = new ConcurrentHashMap<String, AppInfoRequestResult>();

    public static AppInfoRequestCache getInst() {
        return sInstance;
    }

    public AppInfoRequestResult getResult(String appId) {
        return appId == null ? null : mResults.remove(appId);
    }
}
