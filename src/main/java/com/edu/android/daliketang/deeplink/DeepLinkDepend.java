/*
 * Provides the host-side hooks that a deep-link SDK calls through IDeepLinkDepend. Monitoring and
 * event callbacks are forwarded to the app's monitor call and event sender, and log callbacks go
 * to Logger under fixed tags. The app id, device id and the monitor config and report endpoint
 * lists are returned on request. Scheme lists, custom parameters and clipboard content are
 * declined by returning null or false. The class holds no state beyond the shared static redirect,
 * so every instance behaves the same.
 */
package com.edu.android.daliketang.deeplink;

import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.c;
import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.utils.TeaEventSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class DeepLinkDepend implements IDeepLinkDepend {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 不提供 scheme 列表
     *
     * @return schemeList
     */
    @Override
    public List<String> getSchemeList() {
        // Returns null rather than an empty list.
        return null;
    }

    /**
     * @param result schema 参数 json
     * @return 是否处理 true 处理
     */
    @Override
    public boolean processCustomParameter(JSONObject result) {
        // Returning false reports that no custom parameter was handled here.
        return false;
    }

    /**
     * 自定义剪切板 检测 根据业务情况 来 选择是否实现
     *
     * @param content 剪切板 内容
     * @return true 代表 当前业务处理剪切板
     */
    @Override
    public boolean dealWithClipboard(String content) {
        return false;
    }

    /**
     * 监控服务及性能监控相关回调
     */
    @Override
    public void monitorStatusAndDuration(String service, int status, JSONObject extraMetric, JSONObject extraCategory) {
        // When the redirect reports support for this method, the redirected code handles the
        // callback and the forwarding below is skipped.
        if (PatchProxy.proxy(new Object[]{service, status, extraMetric, extraCategory}, this, changeQuickRedirect, false, 18313).isSupported) {
            return;
        }
        // All four arguments are passed unchanged to c.a.
        c.a(service, status, extraMetric, extraCategory);
    }

    /**
     * 事件上报 回调
     */
    @Override
    public void onEvent(String event, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{event, params}, this, changeQuickRedirect, false, 18314).isSupported) {
            return;
        }
        // The event name is logged at warning level before the event is sent.
        Logger.w("deepLinkApi-onEvent", event);
        // The params object is sent as received, with no copy or extra fields.
        TeaEventSender.sendEvent(event, params);
    }

    /**
     * 日志输出 回调
     */
    @Override
    public void logD(String tag, String content) {
        if (PatchProxy.proxy(new Object[]{tag, content}, this, changeQuickRedirect, false, 18315).isSupported) {
            return;
        }
        // The tag argument is not used; every message goes under the fixed tag "deepLinkApi-d".
        Logger.d("deepLinkApi-d", content);
    }


    /**
     * 错误日志输出 回调
     *
     */
    @Override
    public void logE(String tag, String content, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 18316).isSupported) {
            return;
        }
        // Only the content is logged under a fixed tag; the tag argument and the throwable are not
        // passed to Logger.
        Logger.e("deepLinkApi-e", content);
    }


    /**
     * 获取 APP ID
     */
    @Override
    public String getAppId() {
        // Methods with a return value take the redirected result when it is supported and cast it
        // to the declared type.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18317);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // String concatenation turns appId into its text form.
        return "" + AppConstants.appId;
    }

    /**
     * 获取 device ID
     */
    @Override
    public String getDeviceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18318);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return AppLog.k();
    }


    /**
     * 获取 deepLink 监控配置服务地址
     */
    @Override
    public List<String> getMonitorConfigUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18319);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries. The
        // config endpoints are listed in order.
        return Arrays.asList("https://mon.snssdk.com/monitor/appmonitor/v2/settings", "https://monsetting.toutiao.com/monitor/appmonitor/v2/settings");
    }

    /**
     * 获取 deepLink 监控上报地址
     */
    @Override
    public List<String> getMonitorReportUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18320);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }
        // Four report endpoints are returned in a fixed-size list, in the same way as the config
        // list.
        return Arrays.asList("https://mon.snssdk.com/monitor/collect/", "https://mon.toutiao.com/monitor/collect/", "https://mon.toutiaocloud.com/monitor/collect/", "https://mon.toutiaocloud.net/monitor/collect/");
    }

    /**
     * 延迟 500ms
     */
    @Override
    public long delayMillis() {
        return 500;
    }
}
