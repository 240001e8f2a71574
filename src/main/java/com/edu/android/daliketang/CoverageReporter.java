/*
 * Collects code-coverage data through a CodeCoverageMonitor and uploads it, either once or on a
 * repeating 60-second cycle, but only when the app channel is "local" or "monkey". All state is
 * static. monitorState starts at 0 and becomes 1 once initMonitor builds the monitor, or 2 when
 * the channel check fails; scheduleReport acts only in state 1 while the monitor reports
 * instrumentation. startPeriodicReport starts the repeating cycle and registers a listener whose
 * onBackground calls reportNow for an extra single upload. Both public entry points call
 * initMonitor lazily, so no separate setup call is needed.
 */
package com.edu.android.daliketang;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.common.utility.b.c;
import com.bytedance.test.codecoverage.CodeCoverageMonitor;
import com.edu.android.common.activitystack.ActivityStack;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.utils.EnvironmentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;

public class CoverageReporter {

    public static ChangeQuickRedirect changeRedirect;
    private static volatile long lastUploadTime = -1;
    private static volatile String deviceId;

    //非debug包时为true
    private static boolean debuggable = true;

    //是否第一次上报
    private static boolean reported;

    //间隔多久上报一次
    private static int uploadIntervalSeconds = 60;

    /**
     * 0 = not yet initialised, 1 = monitor built and usable, 2 = not a test channel, so
     * initialisation is never tried again.
     */
    private static int monitorState;

    /**
     * Stays null unless monitorState is 1, which is why scheduleReport checks the state before
     * touching it.
     */
    private static CodeCoverageMonitor monitor;

    private static boolean isTestEnvironment() {
        // When PatchProxy reports the call as supported, its result is returned instead of running
        // the body below; every method here starts the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 2603);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        BaseApplication application = BaseApplication.getInstance();
        try {
            int appFlags = application.getApplicationInfo().flags;
            // Inverted on purpose to match the field's comment: a build with FLAG_DEBUGGABLE set
            // gives false, any other gives true, and the value is passed to the monitor
            // constructor.
            debuggable = (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? false : true;
        } catch (Exception e) {
            // If the flags cannot be read, the build is treated as non-debug.
            debuggable = true;
        }

        // debuggable is refreshed above even when the channel check then fails.
        String channel = AppProperties.getInstance().getChannel();
        //确保是测试环境才会初始化
        boolean test = "local".equals(channel)
                || "monkey".equals(channel);
        if (test) {
            return true;
        }
        return false;

    }

    private static void initMonitor() {
        if (PatchProxy.proxy(new Object[0], null, changeRedirect, true, 2604).isSupported) {
            return;
        }


        // Only reached from state 0, so a non-test channel ends up permanently in state 2.
        if (!isTestEnvironment()) {
            monitorState = 2;
        }

        if (monitorState == 0) {
            BaseApplication application = BaseApplication.getInstance();
            monitor = new CodeCoverageMonitor(EnvironmentUtils.getAppCacheDirPath(application)
                    , debuggable, application, false);
            monitor.setAppVersion(String.valueOf(AppProperties.getInstance().getUpdateVersionCode()));
            // The device id may still be empty here; the upload task re-reads it before every
            // upload.
            monitor.setDeviceID(AppLog.k());
            monitorState = 1;
        }


    }

    /**
     * 立即上报
     * 适用于程序进入后台上报覆盖率
     */
    public static void reportNow() {
        if (PatchProxy.proxy(new Object[0], null, changeRedirect, true, 2607).isSupported) {
            return;
        }

        // In state 2 this skips init, and scheduleReport then does nothing.
        if (monitorState == 0) {
            initMonitor();
        }
        scheduleReport(true);
    }

    /**
     * 每隔一段时间上报一次
     */
    public static void startPeriodicReport() {
        if (PatchProxy.proxy(new Object[0], null, changeRedirect, true, 2608).isSupported) {
            return;
        }

        if (monitorState == 0) {
            initMonitor();
        }

        // reported is set before scheduling, so any later call returns here even if the first call
        // scheduled nothing because the state was not 1.
        if (reported) {
            return;
        }
        reported = true;
        scheduleReport(false);
    }

    /**
     * Registered only by the periodic path; going to background triggers an immediate one-shot
     * upload on top of the timed cycle.
     */
    static ActivityStack.ForegroundListener listener = new ActivityStack.ForegroundListener() {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public void onForeground() {

        }

        @Override
        public void onBackground() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2610).isSupported) {
                return;
            }
            reportNow();
        }
    };

    private static void scheduleReport(boolean runOnce) {
        if (PatchProxy.proxy(new Object[]{new Byte(runOnce ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, 2609).isSupported) {
            return;
        }

        // getInstrumentStatus is checked again inside the loop, so instrumentation turning off
        // later stops the cycle.
        if (monitorState == 1 && monitor.getInstrumentStatus()) {

            // Adding the listener only on the periodic path, which runs at most once, keeps it
            // from being registered twice.
            if (!runOnce) {
                ActivityStack.addForegroundListener(listener);
            }
            new c() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void run() {

                    if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2611).isSupported) {
                        return;
                    }

                    try {
                        //运行一次
                        if (runOnce) {
                            if (TextUtils.isEmpty(monitor.getDeviceID())) {
                                monitor.setDeviceID(AppLog.k());
                            }
                            monitor.dataWriteNow();
                            monitor.dataUpload();
                            return;
                        }

                        //定时上报
                        while (true) {
                            if (TextUtils.isEmpty(monitor.getDeviceID())) {
                                monitor.setDeviceID(AppLog.k());
                            }
                            monitor.dataWriteNow();
                            monitor.dataUpload();

                            if (!monitor.getInstrumentStatus()) {
                                break;
                            }
                            try {
                                // 60 × 1000 = 60000 ms between rounds. An interrupt only prints
                                // the trace, and the loop carries on.
                                Thread.sleep(uploadIntervalSeconds * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Throwable exception) {
                        exception.printStackTrace();
                    }


                }
            }.a();
        }
    }

}
