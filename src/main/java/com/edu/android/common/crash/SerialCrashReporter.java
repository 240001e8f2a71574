/*
 * Supplies the crash-guard settings and callbacks for Java launch crashes. a() builds one
 * TipsCrashRule that runs CrashTipsAction once a crash has been detected three times, and b() and
 * c() return the fixed values 10000 and 3. When a serial crash is reported, a(String, int) stores
 * a JSON summary in app preferences. The static uploadCrashEvent later reads the stored summary
 * for a given crash type, sends it through MonitorReporter and empties it.
 */
package com.edu.android.common.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.crash.CrashType;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SerialCrashReporter implements com.bytedance.platform.godzilla.a.a.b.a_2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context handed to each TipsCrashRule, which passes it on to its action.
     */
    private final Context context;

    public SerialCrashReporter(Context context) {
        this.context = context;
    }

    @Override
    public List<com.bytedance.platform.godzilla.a.a.c> a() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1312);
        if (result.isSupported) {
            return (List) result.result;
        }
        // If building the rule throws, the error is printed and an empty list is returned, so no
        // tips rule is registered.
        List<com.bytedance.platform.godzilla.a.a.c> rules = new ArrayList<>();
        try {
            com.bytedance.platform.godzilla.a.a.a.b crashDetector = new com.bytedance.platform.godzilla.a.a.a.b();
            CrashTipsAction crashTipsAction = new CrashTipsAction("enter_tips");
            // Threshold 3: the rule returns false for detect counts 1 and 2 and runs
            // CrashTipsAction from count 3 on.
            TipsCrashRule tipsCrashRule = new TipsCrashRule(crashDetector, crashTipsAction, 3, context);
            rules.add(tipsCrashRule);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return rules;
    }

    @Override
    public long b() {
        // Fixed at ten seconds, the same span NativeCrashHelper uses for its crash window.
        return 10000L;
    }

    @Override
    public int c() {
        return 3;
    }

    @Override
    public void a(String crashKey, int count) {
        if (PatchProxy.proxy(new Object[]{crashKey, Integer.valueOf(count)}, this, changeQuickRedirect, false, 1313).isSupported) {
            return;
        }
        // Same JSON shape as NativeCrashHelper.recordSerialNativeCrash, but tagged LAUNCH and
        // stored under the Java key, so the two records never overwrite each other.
        try {
            Logger.d(NativeCrashHelper.TAG, "occurSerialCrash: " + crashKey + " count: " + count);
            JSONObject params = new JSONObject();
            params.put("crash_count", count);
            params.put("serial_crash_occur", crashKey);
            params.put("crash_type", CrashType.LAUNCH);
            SharedPreferences.Editor editor = PreferenceStore.getAppEditor(BaseApplication.appContext);
            editor.putString("occur_serial_java_crash", params.toString())
                    .apply();
        } catch (Exception unexpected) {
            unexpected.printStackTrace();
        }
    }

    public static void uploadCrashEvent(CrashType crashType) {
        if (PatchProxy.proxy(new Object[]{crashType}, null, changeQuickRedirect, true, 1314).isSupported) {
            return;
        }
        Logger.d(NativeCrashHelper.TAG, "upload crash event: " + crashType.getName());
        // LAUNCH maps to the Java record; any other type, NATIVE included, maps to the native
        // record.
        String key = crashType == CrashType.LAUNCH ? "occur_serial_java_crash" : "occur_serial_native_crash";
        try {
            SharedPreferences prefs = PreferenceStore.getAppPrefs(BaseApplication.getInstance());
            String eventJson = prefs.getString(key, "");
            // An empty or missing record means there is nothing to send, and nothing is cleared.
            if (!TextUtils.isEmpty(eventJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(eventJson);
                    MonitorReporter.report("launch_safe_monitor", "launch_safe", jsonObject, null, null, null);
                } catch (Exception unexpected) {
                    unexpected.printStackTrace();
                }
                // Cleared even when parsing or reporting failed, so a bad record is not sent again
                // on the next upload.
                SharedPreferences.Editor editor = PreferenceStore.getAppEditor(BaseApplication.getInstance());
                editor.putString(key, "").apply();
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    @Override
    public void a(com.bytedance.platform.godzilla.a.a.c rule, String crashKey, int count) {
    }
}
