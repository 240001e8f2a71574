// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// Invitation (fission) texts: the last one read from the clipboard is kept; attribution, invitation codes and
// fission checks need the SDK's server and do nothing here.
package com.bytedance.ug.sdk.deeplink.fission;

import android.content.Intent;

import org.json.JSONObject;

public class FissionStore {
    private static final FissionStore INSTANCE = new FissionStore();

    private String cachedFissionText;
    private String lastFissionText;

    public static FissionStore getInstance() {
        return INSTANCE;
    }

    public synchronized void save(String source, String text) {
        cachedFissionText = text;
        lastFissionText = text;
    }

    public synchronized void save(String text, JSONObject zlinkData) {
        save(text, text);
    }

    /** The cached text, handed out once. */
    public synchronized String getCachedFissionText() {
        String text = cachedFissionText;
        cachedFissionText = null;
        return text;
    }

    public synchronized String getLastFissionText() {
        return lastFissionText;
    }

    public void doAttribution() {
    }

    public void doAttribution(android.content.ClipData clipData) {
    }

    public void obtainInvitationCode(String activityId) {
    }

    public String processUrl(String originUrl, String activityId, Object item) {
        return originUrl;
    }

    public void checkFission(String activityId, String serverId) {
    }

    public void parseIntent(Intent intent) {
    }
}
