/*
 * Keeps a native-crash record in app preferences so callers can tell whether the app keeps
 * crashing soon after it starts. startNativeCrashWindow stores the current uptime and schedules
 * resetNativeCrashRecord ten seconds later. isInCrashWindow compares uptime against that stored
 * value, incrementNativeCrashCount raises a stored counter, and isNativeCrashLoop reports a count
 * of three or more. recordSerialNativeCrash stores a JSON summary that
 * SerialCrashReporter.uploadCrashEvent sends later, and clearAppData wipes app data through a
 * shell command. Each method first asks PatchProxy whether a Robust patch handles the call and, if
 * so, returns that result.
 */
package com.edu.android.common.crash;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.bytedance.common.utility.Logger;
import com.bytedance.crash.CrashType;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.prefs.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class NativeCrashHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared log tag; SerialCrashReporter and TipsCrashRule log under it as well.
     */
    public static final String TAG = "d";

    /**
     * Stores crash_count, the crash key and the native crash type as one JSON string under
     * "occur_serial_native_crash", replacing any earlier record; a JSON or preference failure is
     * printed and swallowed, so the caller is never interrupted.
     */
    public static void recordSerialNativeCrash(String crashKey, int count) {
        if (PatchProxy.proxy(new Object[]{crashKey, Integer.valueOf(count)}, null, changeQuickRedirect, true, 1330).isSupported) {
            return;
        }
        try {
            Logger.d(TAG, "occurSerialCrash: " + crashKey + " count: " + count);
            JSONObject params = new JSONObject();
            params.put("crash_count", count);
            params.put("serial_crash_occur", crashKey);
            params.put("crash_type", CrashType.NATIVE);
            SharedPreferences.Editor editor = PreferenceStore.getAppEditor(BaseApplication.appContext);
            editor.putString("occur_serial_native_crash", params.toString())
                    .apply();
        } catch (Exception unexpected) {
            unexpected.printStackTrace();
        }
    }

    /**
     * Returns the started process, or null when exec throws, for example for an empty command; the
     * outcome is logged in both cases and the caller owns the returned process.
     */
    public static Process execShellCommand(String command) {
        Process process = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{command}, null, changeQuickRedirect, true, 1332);
        if (result.isSupported) {
            return (Process) result.result;
        }
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception ex) {
            Logger.d(TAG, "exec Runtime command:" + command + ", Exception" + ex);
            ex.printStackTrace();
        }
        Logger.d(TAG, "exec Runtime command:" + command + ", Process:" + process);
        return process;
    }

    public static Process clearAppData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1331);
        if (result.isSupported) {
            return (Process) result.result;
        }
        String appRoot = BaseApplication.getInstance().getPackageName();
        // A non-null process only means the "pm clear" command for this package was started, not
        // that the data was actually cleared.
        String cmd = "pm clear " + appRoot;
        Process process = execShellCommand(cmd);
        if (process == null) {
            Logger.d(TAG, "clear app data FAILED !");
        } else {
            Logger.d(TAG, "clear app data SUCCESS !");
        }
        return process;
    }

    public static void startNativeCrashWindow() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1324).isSupported) {
            return;
        } else {
            // Stores the window start in uptime milliseconds, the same clock isInCrashWindow
            // reads.
            PreferenceStore.getAppEditor(BaseApplication.getInstance())
                    .putLong("native_crash_init_time", SystemClock.uptimeMillis()).apply();
            // Reset the crash record once the app has survived 10 seconds
            Observable.timer(10000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .subscribe((Consumer<Long>) NativeCrashHelper::onCrashWindowExpired);
        }
    }

    /**
     * Timer callback; the emitted tick value is ignored, and the stored counter and start time go
     * back to zero.
     */
    private static void onCrashWindowExpired(Long aLong) throws Exception {
        if (PatchProxy.proxy(new Object[]{aLong}, null, changeQuickRedirect, true, 1333).isSupported) {
            return;
        } else {
            resetNativeCrashRecord();
        }
    }

    public static long getNativeCrashInitTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1325);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // With no stored start time this returns the current uptime, so isInCrashWindow then
        // reports true.
        return PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getLong("native_crash_init_time", SystemClock.uptimeMillis());
    }

    public static boolean isInCrashWindow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1326);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Example: a start of 5000 ms and a current uptime of 12000 ms give 7000 ≤ 10000, which is
        // inside the window; after a reset the stored 0 makes passTime equal to the whole uptime,
        // so the check fails once the device has been up longer than ten seconds.
        long passTime = SystemClock.uptimeMillis() - getNativeCrashInitTime();
        return passTime <= 10000;
    }

    public static boolean isNativeCrashLoop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1327);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Three or more recorded crashes count as a loop; a missing counter reads as 0.
        int count = PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getInt("native_crash_count", 0);
        return count >= 3;
    }

    public static int incrementNativeCrashCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1328);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Returns the stored count plus one, e.g. 2 becomes 3, which isNativeCrashLoop treats as a
        // loop from then on.
        int count = PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getInt("native_crash_count", 0);
        PreferenceStore.getAppEditor(BaseApplication.getInstance()).putInt("native_crash_count", count + 1).apply();
        return count + 1;
    }

    public static void resetNativeCrashRecord() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1329).isSupported) {
            return;
        } else {
            // Clears the start time and the counter in a single apply(), so a fresh window and a
            // fresh count always start together.
            PreferenceStore.getAppEditor(BaseApplication.getInstance()).putLong("native_crash_init_time", 0L).putInt("native_crash_count", 0).apply();
        }
    }
}
