/*
 * Sets up the Npth crash reporter once per process and reacts to the crashes it reports. init
 * opens a native-crash window and reads a crash-report flag word whose low four bits become the
 * four boolean arguments of Npth.init. Common params, device id and user id are supplied through
 * an ICommonParams object. init then registers onNativeCrash for all crash types and hands an
 * upload hook to com.bytedance.crash.upload.e.a. onNativeCrash attaches memory and Fresco decode
 * details when the message mentions OutOfMemoryError, and counts native crashes inside the window.
 * The hook opens a crash-tips page once NativeCrashHelper reports a crash loop.
 */
package com.edu.android.common.thirdsdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICommonParams;
import com.bytedance.crash.Npth;
import com.edu.android.common.crash.NativeCrashHelper;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NpthHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a value written on one thread is seen by the others; it is set only after every
     * registration in init has run.
     */
    private static volatile boolean initialized = false;

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2097).isSupported) {
            return;
        }
        if (initialized) {
            return;
        }
        Logger.d("ThirdSdkManager", "NpthHelper init");

        NativeCrashHelper.startNativeCrashWindow();

        // Each of the low four bits feeds one boolean argument, in the order 1, 2, 4, 8; for
        // example a flag of 5 (binary 0101) passes true, false, true, false, and 0 passes all
        // false.
        int useOverSeaPlan = PreferenceStore.getCrashReportFlag(context);

        Npth.init(context, new ICommonParams() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public Map<String, Object> getCommonParams() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2100);
                if (result.isSupported) {
                    return (Map) result.result;
                } else {
                    // The list is filled by com.ss.android.common.util.g.a. Only pairs whose name
                    // and value are both non-empty are copied, so an empty list gives an empty
                    // map, and a later pair with the same name overwrites an earlier one.
                    final Map<String, Object> params = new HashMap();
                    final List<com.ss.android.http.legacy.a.c> commonParams = new ArrayList();
                    com.ss.android.common.util.g.a(commonParams, true);

                    for (com.ss.android.http.legacy.a.c pair : (List<com.ss.android.http.legacy.a.c>)commonParams) {
                        String name = pair.a();
                        String value = pair.b();
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                            params.put(name, value);
                        }
                    }

                    return params;
                }
            }

            // Patch, plugin and session info are left null.
            @Override public List<String> getPatchInfo() {
                return null;
            }

            @Override public Map<String, Integer> getPluginInfo() {
                return null;
            }

            @Override
            public String getSessionId() {
                return null;
            }

            @Override
            public String getDeviceId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2101);
                if (result.isSupported) {
                    return (String) result.result;
                } else {
                    return AppLog.k();
                }
            }

            @Override
            public long getUserId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2102);
                if (result.isSupported) {
                    return (Long) result.result;
                } else {
                    // Only NumberFormatException is caught, which Long.parseLong also throws for a
                    // null string; "42" gives 42.
                    long userId = 0;
                    try {
                        userId = Long.parseLong(ModuleLocator.getInstance(AccountDepend.class).getUserId());
                    } catch (NumberFormatException ne) {
                        // a missing or malformed user id is reported as 0
                    }
                    return userId;

                }
            }
        }, (useOverSeaPlan & 1) > 0, (useOverSeaPlan & 2) > 0, (useOverSeaPlan & 4) > 0, (useOverSeaPlan & 8) > 0);

        // CrashType.ALL makes every crash kind reach onNativeCrash, not only native ones, so that
        // method checks the type itself.
        Npth.registerCrashCallback((type, tag, thread) -> onNativeCrash(type, tag, thread), CrashType.ALL);

        // The hook gets the crash type and a timing value; for a native crash while
        // NativeCrashHelper reports a loop, it routes to "//crash/tips" with crashType set to the
        // native type name.
        com.bytedance.crash.upload.e.a(new com.bytedance.crash.upload.e() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void a(CrashType crashType, com.bytedance.crash.upload.e.a_2 crashTiming) {
                if (PatchProxy.proxy(new Object[]{crashType, crashTiming}, this, changeQuickRedirect, false, 2103).isSupported) {
                    return;
                }
                if (crashType == CrashType.NATIVE && NativeCrashHelper.isNativeCrashLoop()) {
                    com.bytedance.router.h.a(context, "//crash/tips").a("crashType", CrashType.NATIVE.getName()).a();
                }
            }
        });

        initialized = true;

        Logger.d("ThirdSdkManager", "NpthHelper init end");
    }

    /**
     * Both branches need a non-empty message. A message containing OutOfMemoryError registers
     * buildCrashExtras as extra user data for this crash type. A native crash inside the window
     * increments the count, and once a loop is reported the thread kind and count are recorded
     * under a key such as "true_Native" for the main thread or "false_Native" for any other.
     */
    private static void onNativeCrash(CrashType type, String msg, Thread thread) {
        if (PatchProxy.proxy(new Object[]{type, msg, thread}, null, changeQuickRedirect, true, 2098).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("OutOfMemoryError")) {
                Npth.addAttachUserData(t -> buildCrashExtras(t), type);
            }
        }

        if (!TextUtils.isEmpty(msg)) {
            if (type == CrashType.NATIVE) {
                if (NativeCrashHelper.isInCrashWindow()) {
                    int crashTime = NativeCrashHelper.incrementNativeCrashCount();

                    if (NativeCrashHelper.isNativeCrashLoop()) {
                        // Only a thread named exactly "main" counts as the main thread.
                        boolean isMainThread = "main".equals(thread.getName());

                        NativeCrashHelper.recordSerialNativeCrash(isMainThread + "_" + "Native", crashTime);
                    }
                }
            }
        }
    }
    /**
     * Starts from MemoryUtils.getProcessStatus and adds the Fresco OOM flag as "true" or "false"
     * plus the recent decode events. The last decode event is added only when the flag is true and
     * such an event exists.
     */
    private static Map buildCrashExtras(CrashType t) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{t}, null, changeQuickRedirect, true, 2099);
        if (result.isSupported) {
            return (Map) result.result;
        } else {
            Map<String, String> extras = com.edu.android.utils.MemoryUtils.getProcessStatus();
            boolean isOomTriggered = FrescoOomOptimizer.instance.isOomTriggered();
            extras.put("Fresco_OOM_Flag", String.valueOf(isOomTriggered));
            extras.put("Fresco_Recent", FrescoOomOptimizer.instance.dumpRecentDecodeEvents());
            if (isOomTriggered) {
                FrescoOomOptimizer.DecodeEvent event = FrescoOomOptimizer.instance.getLastEvent();
                if (event != null) {
                    extras.put("Fresco_OOM_Event", event.toString());
                }
            }
            return extras;
        }
    }
}
