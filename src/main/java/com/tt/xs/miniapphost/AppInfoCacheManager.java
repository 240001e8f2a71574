package com.tt.xs.miniapphost;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The fresh metas of games that are already known to the host, kept in memory (by app id) in
 * place of the device's meta store while the host runs.
 */
public class AppInfoCacheManager {
    private static final AppInfoCacheManager sInstance = new AppInfoCacheManager();

    private final ConcurrentHashMap<String, JSONObject> mMetas = new ConcurrentHashMap<String, JSONObject>();

    public static AppInfoCacheManager getInst() {
        return sInstance;
    }

    public boolean contains(String appId) {
        return appId != null && mMetas.containsKey(appId);
    }

    public void put(String appId, JSONObject meta) {
        mMetas.put(appId, meta);
    }
}
