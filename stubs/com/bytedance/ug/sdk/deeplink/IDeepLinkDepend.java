// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// What the host app gives the SDK: its schemes, identity, logging, events and monitoring.
package com.bytedance.ug.sdk.deeplink;

import org.json.JSONObject;

import java.util.List;

public interface IDeepLinkDepend {
    List<String> getSchemeList();

    boolean processCustomParameter(JSONObject result);

    boolean dealWithClipboard(String content);

    void monitorStatusAndDuration(String service, int status, JSONObject extraMetric, JSONObject extraCategory);

    void onEvent(String event, JSONObject params);

    void logD(String tag, String content);

    void logE(String tag, String content, Throwable throwable);

    String getAppId();

    String getDeviceId();

    List<String> getMonitorConfigUrl();

    List<String> getMonitorReportUrl();

    long delayMillis();
}
