// Stand-in for TTWebView's settings manager (com.bytedance.lynx.webview.internal.SettingsManager), a class of the web
// engine SDK that the tree lacks: the kernel settings and who listens for them. The settings server can't be had, so a
// request answers each listener with the local settings (empty when none were set); the builder keeps the host's ids,
// and there is no settings URL.
package com.bytedance.lynx.webview.internal;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SettingsManager {
    public interface SettingsListener {
        void onEnableSoChanged(JSONObject settings, Integer enableSo, boolean isOverrided);

        void onSettingsUpdated(JSONObject settings, boolean isOverrided);
    }

    public static class SettingsBuilder {
        private String appId;
        private String channel;
        private String updateVersionCode;
        private String deviceId;

        public SettingsBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SettingsBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public SettingsBuilder setUpdateVersionCode(String updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public SettingsBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public String getUrl() {
            return null;
        }
    }

    private static final SettingsManager INSTANCE = new SettingsManager();

    private final List<SettingsListener> listeners = new ArrayList<>();
    private final List<SettingsListener> downloadListeners = new ArrayList<>();
    private SettingsBuilder settingsBuilder;
    private JSONObject localSettings;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public static String getSettingsUrl() {
        return null;
    }

    public synchronized SettingsBuilder getSettingsBuilder() {
        return settingsBuilder;
    }

    public synchronized void setSettingsBuilder(SettingsBuilder builder) {
        settingsBuilder = builder;
    }

    public synchronized void setLocalSettings(JSONObject settings) {
        localSettings = settings;
    }

    public synchronized void addListener(SettingsListener listener) {
        listeners.add(listener);
    }

    public synchronized void addDownloadListener(SettingsListener listener) {
        downloadListeners.add(listener);
    }

    public synchronized void removeListener(SettingsListener listener) {
        listeners.remove(listener);
        downloadListeners.remove(listener);
    }

    public void requestSettings() {
        List<SettingsListener> told;
        JSONObject settings;
        synchronized (this) {
            told = new ArrayList<>(listeners);
            told.addAll(downloadListeners);
            settings = localSettings != null ? localSettings : new JSONObject();
        }
        for (SettingsListener listener : told) {
            listener.onSettingsUpdated(settings, false);
        }
    }
}
