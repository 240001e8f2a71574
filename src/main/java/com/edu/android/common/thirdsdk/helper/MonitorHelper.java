/*
 * Builds a configuration for the library under com.bytedance.apm and starts it once per process.
 * init builds a device header, fills the config builder with that header, three boolean flags, a
 * 2500L value, a memory widget, a memory-alert callback and two callback objects, then passes the
 * built config to com.bytedance.apm.a_2.a(). The anonymous provider reads device params, session
 * key and user id each time one of its methods is called. Memory alerts are routed to
 * onMemoryAlert, which trims memory. reportMonitorEvent forwards a named event with JSON data and
 * swallows any failure.
 */
package com.edu.android.common.thirdsdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.memory.MemoryWidget;
import com.bytedance.memory.model.MemoryWidgetConfig;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.helper.DeviceParamsBuilder;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.facebook.common.memory.MemoryTrimType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

import org.json.JSONObject;

public class MonitorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a value written on one thread is seen by the others; it is set only at the end
     * of a complete init.
     */
    private static volatile boolean initialized = false;

    public static void init(Context context) {
        // When a patch attached through changeQuickRedirect reports the call as supported, the
        // body is skipped and the patch's result stands; the same guard recurs throughout these
        // files.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2083).isSupported) {
            return;
        }
        if (initialized) {
            return;
        }
        Logger.d("ThirdSdkManager", "MonitorHelper init");

        JSONObject header = null;
        // Any exception while building the header leaves it null, which the next check turns into
        // an early return.
        try {
            header = DeviceParamsBuilder.buildDeviceParams(
                    BaseApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a header nothing is configured and initialized stays false, so a later init call
        // starts over from scratch.
        if (header == null) {
            Logger.e("headerInfo", "error header = null");
            return;
        } else {
            // An empty header is still used; only the debug log is skipped for it.
            if (header.length() > 0) {
                if (Logger.debug()) {
                    Logger.d("headerInfo", "mHeader = " + header.toString());
                }
            }
        }

        com.bytedance.apm.config.d.a_2 config = com.bytedance.apm.config.d.a();
        config.a(header);
        config.c(true);
        config.b(true);
        config.a(true);
        config.a(2500L);
        config.a(new com.monitor.cloudmessage.b_2());
        // Each alert string goes to onMemoryAlert together with the context captured by init.
        config.a(type -> onMemoryAlert(context, type));
        config.a(new MemoryWidget(MemoryWidgetConfig.newBuilder().build(), null));

        // Each method here reads account or device state when it is called, not once at init.
        config.a(new com.bytedance.apm.core.b() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public Map<String, String> a() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2086);
                if (result.isSupported) {
                    return (Map) result.result;
                } else {
                    // Stays null if fetching the device params throws.
                    Map<String, String> commonParams = null;
                    try {
                        commonParams = DeviceParamsBuilder.getDeviceParams(
                                BaseApplication.getInstance().getApplicationContext());
                        if (Logger.debug()) {
                            Logger.d("headerInfo", "commonParams = " + commonParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return commonParams;
                }
            }

            @Override
            public String b() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2087);
                if (result.isSupported) {
                    return (String) result.result;
                } else {
                    return ModuleLocator.getInstance(AccountDepend.class).getSessionKey();
                }
            }

            @Override
            public long c() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2088);
                if (result.isSupported) {
                    return (Long) result.result;
                } else {
                    // Example: "12345" gives 12345L; null or "" gives 0 without parsing; "abc"
                    // makes Long.valueOf throw, the exception goes to
                    // com.bytedance.article.common.monitor.stack.b.a with a message, and 0 is
                    // returned.
                    String uid = ModuleLocator.getInstance(AccountDepend.class).getUserId();
                    Logger.d("monitorHelper", "getUid "+uid);
                    if (!TextUtils.isEmpty(uid)) {
                        try {
                            return Long.valueOf(uid);
                        } catch (Exception e){
                            com.bytedance.article.common.monitor.stack.b.a(e, "monitorHelper uid 0");
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                }
            }
        });

        // Both methods of this second callback object only log, under the texts onStartComplete
        // and onReady.
        config.a(new com.bytedance.apm.f.b() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void a() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2089).isSupported) {
                    return;
                }
                Logger.d("ThirdSdkManager", "MonitorHelper onStartComplete");
            }

            @Override
            public void b() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2090).isSupported) {
                    return;
                }
                Logger.d("ThirdSdkManager", "MonitorHelper onReady");
            }
        });

        // initialized is set only after this call returns, so an exception thrown here leaves it
        // false.
        com.bytedance.apm.a_2.a().a(config.a());
        initialized = true;

        Logger.d("ThirdSdkManager", "MonitorHelper init end");
    }

    /**
     * Acts only on the exact alert "reach_top_java"; an empty or any other string does nothing. It
     * dispatches an OnCloseToDalvikHeapLimit trim through MemoryPressureHandler and clears
     * Lottie's composition cache for the given context.
     */
    private static void onMemoryAlert(Context context, String alert){
        if (PatchProxy.proxy(new Object[]{context, alert}, null, changeQuickRedirect, true, 2085).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(alert) && alert.equals("reach_top_java")){
            MemoryPressureHandler.getInstance().dispatchTrim(MemoryTrimType.OnCloseToDalvikHeapLimit);
            com.airbnb.lottie.LottieCompositionFactory.clearCache(context);
        }
    }

    /**
     * The event and data are forwarded unchanged; any Throwable is caught and dropped, so
     * reporting cannot throw into the caller.
     */
    public static void reportMonitorEvent(String event, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{event, data}, null, changeQuickRedirect, true, 2084).isSupported) {
            return;
        }
        try {
            com.bytedance.framwork.core.monitor.c.a(event, data);
        } catch (Throwable th) {
        }
    }

}
