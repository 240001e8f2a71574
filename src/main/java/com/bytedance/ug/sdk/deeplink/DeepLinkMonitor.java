/*
 * Sends SDK health events, each tagged with the SDK version and app id, either to a built-in
 * monitor or to the host app. initMonitor sets up the monitor library only when a depend exists
 * and monitoring is enabled, then marks the class initialized. Each report method routes through
 * monitorStatus, which uses the monitor only when it is both enabled and initialized, and
 * otherwise falls back to the depend's own monitorStatusAndDuration. All report methods do nothing
 * when no depend is set.
 */
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;
import com.bytedance.ug.sdk.deeplink.config.DeepLinkInitializer;
import com.bytedance.ug.sdk.deeplink.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DeepLinkMonitor {
    /**
     * Set true only at the end of a completed initMonitor; until then reports go to the depend.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    static void initMonitor(Application app) {
        IDeepLinkDepend depend = DeepLinkDependProvider.getDeepLinkDepend();
        if (depend == null) {
            return;
        }
        if (!DeepLinkInitializer.isSdkMonitorEnabled(DeepLinkApi.getApplication())) {
            return;
        }
        String deviceId = depend.getDeviceId();
        String appId = depend.getAppId();
        List<String> configUrlList = depend.getMonitorConfigUrl();
        List<String> reportUrlList = depend.getMonitorReportUrl();
        JSONObject userInfo = new JSONObject();
        JsonUtils.put(userInfo, "device_id", deviceId);
        JsonUtils.put(userInfo, "", appId);
        JsonUtils.put(userInfo, "app_version", "0.0.1");
        SDKMonitor.b callback = new SDKMonitor.b() {
            @Override
            public Map<String, String> b() {
                return new HashMap<>();
            }

            @Override
            public String a() {
                return null;
            }
        };
        final String AID = "YOUR_MONITOR_AID";
        // Config and report URLs are registered under the same id before the monitor is
        // initialized with it.
        SDKMonitorUtils.setConfigUrl(AID, configUrlList);
        SDKMonitorUtils.setDefaultReportUrl(AID, reportUrlList);
        SDKMonitorUtils.initMonitor(app, AID, userInfo, callback);
        initialized.compareAndSet(false, true);
    }

    private static void addCommonParams(JSONObject category) {
        JsonUtils.put(category, "sdk_version", "0.0.1");
        if (DeepLinkDependProvider.getDeepLinkDepend() != null) {
            JsonUtils.put(category, "app_id", DeepLinkDependProvider.getDeepLinkDepend().getAppId());
        }
    }

    private static void monitorStatus(String service, int status, JSONObject extra, JSONObject category) {
        // Enabled is checked again on every call, so an initialized monitor is bypassed whenever
        // isSdkMonitorEnabled returns false.
        if (DeepLinkInitializer.isSdkMonitorEnabled(DeepLinkApi.getApplication()) && initialized.get()) {
            SDKMonitorUtils.getInstance("YOUR_MONITOR_AID").monitorStatusAndDuration(service, status, extra, category);
        } else {
            IDeepLinkDepend depend = DeepLinkDependProvider.getDeepLinkDepend();
            if (depend != null) {
                depend.monitorStatusAndDuration(service, status, extra, category);
            }
        }
    }

    static void reportRegister(int status, JSONObject category, long startTime) {
        if (DeepLinkDependProvider.getDeepLinkDepend() == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        // Elapsed time since the caller's start; for example, a startTime 1000 ms before now gives
        // total_duration 1000.
        JsonUtils.put(extra,"total_duration", System.currentTimeMillis()-startTime);
        addCommonParams(category);
        monitorStatus("ug_deeplink_register", status, extra, category);
    }

    static void reportClipboard(int status, JSONObject category, long startTime) {
        if (DeepLinkDependProvider.getDeepLinkDepend() == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        JsonUtils.put(extra,"total_duration", System.currentTimeMillis()-startTime);
        addCommonParams(category);
        monitorStatus("ug_deeplink_clipboard", status, extra, category);
    }

    static void reportParseZlink(int status, JSONObject category, long startTime) {
        if (DeepLinkDependProvider.getDeepLinkDepend() == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        JsonUtils.put(extra,"total_duration", System.currentTimeMillis()-startTime);
        addCommonParams(category);
        monitorStatus("ug_deeplink_parse_zlink", status, extra, category);
    }

    static void reportFingerprint(int status, JSONObject category, long startTime) {
        if (DeepLinkDependProvider.getDeepLinkDepend() == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        JsonUtils.put(extra,"total_duration", System.currentTimeMillis()-startTime);
        addCommonParams(category);
        monitorStatus("ug_deeplink_fingerprint", status, extra, category);
    }

    /**
     * Unlike the other reports, this passes its category as the extra argument and the common
     * params as the category, with a fixed status 1 and no duration.
     */
    static void reportBackgroundUpload(JSONObject category) {
        if (DeepLinkDependProvider.getDeepLinkDepend() == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        addCommonParams(extra);
        monitorStatus("ug_deeplink_background_upload", 1, category, extra);
    }
}
