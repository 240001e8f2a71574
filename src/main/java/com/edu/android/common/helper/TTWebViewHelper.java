/*
 * Sets up TTWebView and connects its logging, monitoring, crash and app-info hooks to the app's
 * own reporters. initialize records the process name, installs the logger and monitor callbacks,
 * and calls TTWebSdk.initTTWebView. It then reports how long that whole setup took to
 * MonitorReporter. A startup task on an executor registers crash data, reports status and sets app
 * info when k.b(context) is true, and routes categorized metrics to reportData. The monitor
 * callbacks feed reportStatus and reportEventCode.
 */
package com.edu.android.common.helper;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.Npth;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.b_2;
import com.bytedance.lynx.webview.internal.AppInfo;
import com.bytedance.lynx.webview.sdkadapt.Version;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.utils.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.k;
import com.ss.android.common.applog.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TTWebViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "TTWebViewHelper";

    /**
     * Read and set only inside the synchronized initialize, and set only after initTTWebView
     * returns without throwing.
     */
    private static volatile boolean initialized = false;

    /**
     * Initializes TTWebView; later calls do nothing.
     */
    public static synchronized void initialize(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1247).isSupported) {
            return;
        }
        try {
            if (initialized) {
                return;
            }
            // The measured cost covers the process-name lookup, the logger and monitor setup and
            // initTTWebView, not just the SDK init call.
            long t = System.currentTimeMillis();
            // Looked up once and used both as the SDK's running process name and for the sandbox
            // check in setMonitorCallback.
            String processName = k.c(context);
            TTWebSdk.setRunningProcessName(processName);
            TTWebSdk.setHostAbi("32");
            // Both callbacks are installed before initTTWebView is called, so they are already in
            // place for that call.
            setLogger(context);
            setMonitorCallback(context, processName);

            TTWebSdk.initTTWebView(context);
            // Set once initTTWebView returns, so a failed setup step is tried again by a later
            // call; after this, every later call returns early.
            initialized = true;

            final long costTime = System.currentTimeMillis() - t;
            // reportStartup runs through the executor from a_2.a() with its own catch, so its
            // failures are only logged there and never reach the outer catch below.
            com.bytedance.common.utility.b.a_2.a().execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1262).isSupported) {
                        return;
                    }
                    try {
                        reportStartup(context, costTime);
                    } catch (Throwable tmp) {
                        tmp.printStackTrace();
                        Logger.e(TAG, tmp.getMessage());
                    }
                }
            });

            //report cost monitor
            JSONObject costJsonMonitor = new JSONObject();
            JSONObject statusJsonMonitor = new JSONObject();
            // The cost goes into the metric object, and the fixed use_ttwebview and action fields
            // go into the status slot that reportEventCode fills with eventcode.
            costJsonMonitor.put("ttwebview_init_cost", costTime);
            statusJsonMonitor.put("use_ttwebview", 1);
            statusJsonMonitor.put("action", "init");
            MonitorReporter.report("webview", "init", statusJsonMonitor, costJsonMonitor, null, null);

        } catch (Throwable t) {
            // Failures are only logged. One thrown before initialized is set lets a later call
            // start over. One thrown by the final report leaves initialization marked done.
            Logger.e(TAG, "[initialize] error. ", t);
        }
    }


    /**
     * Reached once per successful initialize. Crash data and the metrics callback are registered
     * in any process that gets here, while status reporting and app info happen only when
     * k.b(context) is true.
     */
    private static void reportStartup(final Context context, long startUp) {
        if (PatchProxy.proxy(new Object[]{context, new Long(startUp)}, null, changeQuickRedirect, true, 1248).isSupported) {
            return;
        }
        try {
            Logger.i(TAG, "[initCategoryAndSettings] initTTWebView time:" + startUp);
            registerCrashSdk(context);

            //report start-up status
            if (k.b(context)) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("UseStatus", b_2.a());

                JSONObject statusJson = new JSONObject();
                statusJson.put("startUp", startUp);
                // statusJson goes in as reportStatus's data argument and dataJson as its status
                // argument. reportStatus therefore writes status 2 and sdk_update_version_code
                // into statusJson beside startUp, and dataJson keeps only UseStatus until startUp
                // is added next for the exception report.
                reportStatus("webview", 2, statusJson, dataJson);

                dataJson.put("startUp", startUp);
                com.bytedance.framwork.core.monitor.c.a("websdk_exception", 2, dataJson, null);

                //only main process to init settings
                initSettings2(startUp);
            }

            b_2.a(context, new com.bytedance.lynx.webview.internal.c() {
                @Override
                public void a(String categoryName, Map<String, Object> metrics,
                              Map<String, Object> labels) {
                    if (PatchProxy.proxy(new Object[]{categoryName, metrics, labels}, this, changeQuickRedirect, false, 1263).isSupported) {
                        return;
                    }
                    try {
                        JSONObject metricJson = new JSONObject(metrics);
                        JSONObject labelJson = new JSONObject(labels);
                        // The four known ttwebview categories keep their own tag; any other name,
                        // including null, is reported as ttwebview_performance. An exception from
                        // building the JSON or reporting is dropped without logging.
                        if ("ttwebview_net".equals(categoryName)) {
                            reportData("ttwebview_net", metricJson, labelJson);
                        } else if ("ttwebview_net_important".equals(categoryName)) {
                            reportData("ttwebview_net_important", metricJson, labelJson);
                        } else if ("ttwebview_pv".equals(categoryName)) {
                            reportData("ttwebview_pv", metricJson, labelJson);
                        } else if ("ttwebview_memory".equals(categoryName)) {
                            reportData("ttwebview_memory", metricJson, labelJson);
                        } else {
                            reportData("ttwebview_performance", metricJson, labelJson);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Throwable t) {
            Logger.e(TAG, "[initCategoryAndSettings] error. ", t);
        }
    }

    /**
     * 配置WebView统计和统计相关信息
     */
    private static void initSettings2(long startTime) {
        if (PatchProxy.proxy(new Object[]{new Long(startTime)}, null, changeQuickRedirect, true, 1249).isSupported) {
            return;
        }
        try {
            Logger.i(TAG, "initSettings() and startTime is "
                    + startTime);
            // AppInfo is built anew on each call, so the device id and update version code are
            // read when the SDK asks. a() also sets the fixed app and city names; b() carries only
            // app id, device id, version code and channel.
            TTWebSdk.setAppInfoGetter(new com.bytedance.lynx.webview.internal.a_2() {
                @Override
                public AppInfo a() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264);
                    if (result.isSupported) {
                        return (AppInfo) result.result;
                    }
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppId(AppConstants.appId + "");
                    appInfo.setAppName("daliketang");
                    appInfo.setDeviceId(AppLog.k());
                    appInfo.setCityName("beijing");
                    appInfo.setUpdateVersionCode(AppProperties.getInstance().getUpdateVersionCode() + "");
                    appInfo.setChannel(AppProperties.getInstance().getChannel());
                    return appInfo;
                }

                @Override
                public AppInfo b() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265);
                    if (result.isSupported) {
                        return (AppInfo) result.result;
                    }
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppId(AppConstants.appId + "");
                    appInfo.setDeviceId(AppLog.k());
                    appInfo.setUpdateVersionCode(AppProperties.getInstance().getUpdateVersionCode() + "");
                    appInfo.setChannel(AppProperties.getInstance().getChannel());
                    return appInfo;
                }
            });

        } catch (Throwable t) {
            Logger.e(TAG, "[initSettings] error. ", t);
        }
    }


    private static void setLogger(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1250).isSupported) {
            return;
        }
        // Maps the SDK's log methods a, b and c onto Logger.e, Logger.i and Logger.d, keeping the
        // SDK's tag.
        b_2.a(context, new com.bytedance.lynx.webview.internal.n() {
            @Override
            public void a(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 1266).isSupported) {
                    return;
                }
                Logger.e(tag, msg);
            }

            @Override
            public void b(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 1267).isSupported) {
                    return;
                }
                Logger.i(tag, msg);
            }

            @Override
            public void c(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 1268).isSupported) {
                    return;
                }
                Logger.d(tag, msg);
            }
        });
    }

    // Registers the monitor callback in the main and sandboxed processes only.
    private static void setMonitorCallback(final Context context, String processName) {
        if (PatchProxy.proxy(new Object[]{context, processName}, null, changeQuickRedirect, true, 1251).isSupported) {
            return;
        }
        boolean isMainProcess;
        if (processName == null) {
            k.c(context);
        }
        // Any name containing sandboxed_process counts. A null name never does, so then only
        // k.b(context) decides whether the callback is installed.
        boolean isSandBoxedProcess = processName != null && processName.contains("sandboxed_process");

        isMainProcess = k.b(context);

        if (!isMainProcess && !isSandBoxedProcess) {
            // background process skip monitor statistics.
            return;
        }

        // Both methods send the same reportStatus entry under webview; a reports its event code as
        // websdk_exception and b as websdk_important.
        b_2.a(context, new com.bytedance.lynx.webview.internal.f() {
            @Override
            public void a(int status, JSONObject dataJson, JSONObject statusJson) {
                if (PatchProxy.proxy(new Object[]{new Integer(status), dataJson, statusJson}, this, changeQuickRedirect, false, 1269).isSupported) {
                    return;
                }
                reportStatus("webview", status, dataJson, statusJson);
                reportEventCode("websdk_exception", status, dataJson, statusJson);
            }

            @Override
            public void b(int status, JSONObject dataJson, JSONObject statusJson) {
                if (PatchProxy.proxy(new Object[]{new Integer(status), dataJson, statusJson}, this, changeQuickRedirect, false, 1270).isSupported) {
                    return;
                }
                reportStatus("webview", status, dataJson, statusJson);
                reportEventCode("websdk_important", status, dataJson, statusJson);
            }
        });

    }


    /**
     * Null arguments become fresh empty objects. A caller's data object gets status and
     * sdk_update_version_code written into it, so the caller sees those keys afterwards. Any
     * failure is logged by message only.
     */
    private static void reportStatus(String tag, int status, JSONObject dataJson, JSONObject statusJson) {
        if (PatchProxy.proxy(new Object[]{tag, new Integer(status), dataJson, statusJson}, null, changeQuickRedirect, true, 1252).isSupported) {
            return;
        }
        JSONObject tmpData = new JSONObject();
        JSONObject tmpStatus = new JSONObject();
        JSONObject tmpLogStatus = new JSONObject();

        if (dataJson == null) {
            dataJson = tmpData;
        }
        if (statusJson == null) {
            statusJson = tmpStatus;
        }

        try {
            dataJson.put("status", status);
            dataJson.put("sdk_update_version_code", String.valueOf(AppProperties.getInstance().getUpdateVersionCode()));

            tmpLogStatus.put("use_ttwebview", 1);
            tmpLogStatus.put("status", status);
            com.ss.android.common.b.a_2.a(tag, com.bytedance.article.common.a.a_2.a(dataJson, statusJson));
        } catch (Throwable t) {
            Logger.e(TAG, t.getMessage());
        }
    }

    /**
     * Puts only eventcode in MonitorReporter's status slot, sends null data or status objects as
     * empty ones, and leaves the caller's objects unchanged.
     */
    private static void reportEventCode(String tag, int status, JSONObject dataJson, JSONObject statusJson) {
        if (PatchProxy.proxy(new Object[]{tag, new Integer(status), dataJson, statusJson}, null, changeQuickRedirect, true, 1253).isSupported) {
            return;
        }
        JSONObject tmpData = new JSONObject();
        JSONObject tmpStatus = new JSONObject();
        JSONObject tmpLogStatus = new JSONObject();

        if (statusJson == null) {
            statusJson = tmpStatus;
        }
        if (dataJson == null) {
            dataJson = tmpData;
        }

        try {
            tmpLogStatus.put("eventcode", status);
            MonitorReporter.report("webview", tag, tmpLogStatus, dataJson, statusJson, null);
        } catch (Throwable t) {
            Logger.e(TAG, t.getMessage());
        }
    }

    /**
     * Stamps sdk_update_version_code into the metrics object when there is one, then sends the
     * pair to two reporters. Because both sends share one try, a failure in the first skips the
     * second.
     */
    private static void reportData(String tag, JSONObject dataJson, JSONObject logJson) {
        if (PatchProxy.proxy(new Object[]{tag, dataJson, logJson}, null, changeQuickRedirect, true, 1254).isSupported) {
            return;
        }
        try {
            if (dataJson != null) {
                dataJson.put("sdk_update_version_code", String.valueOf(AppProperties.getInstance().getUpdateVersionCode()));
            }
            com.ss.android.common.b.a_2.a(tag, com.bytedance.article.common.a.a_2.a(dataJson, logJson));
            MonitorReporter.report("webview", tag, null, dataJson, logJson, null);
        } catch (Throwable t) {
            Logger.e(TAG, t.getMessage());
        }
    }

    /**
     * Called only from reportStartup. The attached map is rebuilt for each crash of any type from
     * the WebView type, every entry from b_2.c() and UseStatus as a string. b_2.b() is called
     * after these are read.
     */
    private static void registerCrashSdk(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1255).isSupported) {
            return;
        }
        Npth.registerSdk(2444, Version.SDK_VERSION);
        Npth.addAttachUserData(new AttachUserData() {
            @Nullable
            @Override
            public Map<? extends String, ? extends String> getUserData(CrashType crashType) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{crashType}, this, changeQuickRedirect, false, 1271);
                if (result.isSupported) {
                    return (Map) result.result;
                }
                Map<String, String> attachMap = new HashMap<>();
                attachMap.put("WebViewType", getWebViewType());

                Map<? extends String, ? extends String> caughtExceptionHeader = b_2.c();
                attachMap.putAll(caughtExceptionHeader);

                attachMap.put("UseStatus", b_2.a() + "");

                b_2.b();

                return attachMap;
            }
        }, CrashType.ALL);

        // Forwards each message string from the SDK to logMessage, which logs it at error level
        // under this class's tag.
        b_2.a(context, s -> logMessage(s));

    }

    private static void logMessage(String s) {
        if (PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 1257).isSupported) {
            return;
        }
        Logger.e(TAG, s);
    }

    /**
     * Supplies the WebViewType crash field: TTWebView when TTWebSdk.isTTWebView() is true,
     * otherwise SystemWebView.
     */
    public static String getWebViewType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1256);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TTWebSdk.isTTWebView()) {
            return "TTWebView";
        } else {
            return "SystemWebView";
        }
    }
}
