/*
 * Records launch and load timestamps in app preferences and reports elapsed times, network errors
 * and custom events through c.a. Timing works in pairs: saveTimestamp or saveLoadStart stores a
 * start time, and a later reportLaunchStage or reportLaunchLoad subtracts it from the current
 * time, dropping results over a limit. sendEvent assembles the category, metric and extra JSON
 * used by both event overloads.
 */
package com.edu.android.common.helper;

import android.content.Context;

import com.bytedance.article.common.monitor.stack.b;
import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.c;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控数据上报类
 */
public class MonitorReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 记录一个时间节点
     *
     * @param key 时间节点的键值
     */
    public static void saveTimestamp(final Context context, final String key) {
        if (PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 1204).isSupported) {
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read in this process sees the new value right away.
        PreferenceStore.getAppEditor(context).putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * 获取一个节点时间
     *
     * @return 缺省为0
     */
    public static long getTimestamp(final Context context, final String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 1206);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns 0 when the key was never saved, which makes any later elapsed-time calculation
        // equal to the current epoch time.
        return PreferenceStore.getAppPrefs(context).getLong(key, 0);
    }

    /**
     * 上报启动耗时节点
     *
     * @param key 耗时节点的键值
     */
    public static void reportLaunchStage(final Context context, final String key) {
        if (PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 1207).isSupported) {
            return;
        }
        long value = 0;
        long curTime;

        // Only launch_start and launch_show compute a duration: launch_start against the
        // application_create timestamp, launch_show against main_create. Any other key keeps value
        // 0 and is still reported as 0.
        switch (key) {
            case "launch_start":
                curTime = System.currentTimeMillis();
                value = curTime - getTimestamp(context, "application_create");
                break;
            case "launch_show":
                curTime = System.currentTimeMillis();
                value = curTime - getTimestamp(context, "main_create");
                break;
            default:
                break;
        }
        // Drops durations above 10000 ms. If the start timestamp was never saved, the value equals
        // the current epoch millis, far above the limit, so nothing is sent. A negative value,
        // from a start time later than now, is still reported.
        if (value > 10000) {
            return;
        }
        Logger.d("monitor", key + " value " + value);
        JSONObject logType = new JSONObject();
        try {
            logType.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON holds one key, the stage name, mapped to milliseconds, for example launch_start
        // 850.
        c.a("app_launch", logType, null);
    }

    /**
     * 记录加载开始时间
     */
    public static void saveLoadStart(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1208).isSupported) {
            return;
        }
        PreferenceStore.getAppEditor(context).putLong("load_start", System.currentTimeMillis()).apply();
    }

    /**
     * 上报加载耗时
     */
    public static void reportLaunchLoad(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1209).isSupported) {
            return;
        }
        // Same pairing as reportLaunchStage, but with the load_start key written by saveLoadStart
        // and a 60000 ms limit. A missing start reads as 0, so the result is dropped.
        long startTime = PreferenceStore.getAppPrefs(context).getLong("load_start", 0);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 60000) {
            return;
        }
        Logger.d("monitor", "launch_load value " + duration);
        JSONObject logType = new JSONObject();
        try {
            logType.put("launch_load", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        c.a("app_launch", logType, null);
    }

    /**
     * 上报接口错误码
     *
     * @param url
     * @param message
     * @param errorCode
     */
    public static void reportNetError(String url, String message, int errorCode,
                                      String logId, String requestInfo, String reponseInfo, boolean isFlutter) {
        if (PatchProxy.proxy(new Object[]{url, message, new Integer(errorCode), logId, requestInfo, reponseInfo, new Byte(isFlutter ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1213).isSupported) {
            return;
        }
        Logger.d("monitor", "net_error number " + errorCode + " url:" + url);
        // logType is sent empty. The error code travels as its own argument and the details go in
        // values.
        JSONObject logType = new JSONObject();
        JSONObject values = new JSONObject();
        try {

            values.put("url", url);
            values.put("message", message);
            values.put("logId", logId);
            values.put("requestInfo", requestInfo);
            values.put("responseInfo", reponseInfo);
            values.put("flutter", isFlutter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        c.a("net_error", errorCode, logType, values);
    }

    public static void sendEvent(final String eventType, final String eventName, final long cost,
                                 final boolean hasCost, final int state, final boolean hasState,
                                 final JSONObject category, final JSONObject metrics,
                                 final JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{eventType, eventName, new Long(cost), new Byte(hasCost ? (byte) 1 : (byte) 0), new Integer(state), new Byte(hasState ? (byte) 1 : (byte) 0), category, metrics, extra}, null, changeQuickRedirect, true, 1215).isSupported) {
            return;
        }
        // Null arguments are replaced with fresh objects, but non-null ones are used directly. The
        // puts below therefore modify the caller's own extra, category and metrics objects.
        JSONObject temp = extra;
        if (temp == null) {
            temp = new JSONObject();
        }

        JSONObject serviceType = category;
        if (serviceType == null) {
            serviceType = new JSONObject();
        }

        JSONObject valueInfo = metrics;
        if (valueInfo == null) {
            valueInfo = new JSONObject();
        }
        // When category and metrics both start empty, holder 0 is added to category. For example,
        // sendEvent(type, "login", 1, null) arrives here with both empty, so category ends with
        // holder 0 plus login 1, and metrics stays empty.
        if (JsonUtils.isEmptyJson(serviceType) && JsonUtils.isEmptyJson(valueInfo)) {
            //category、metric两个都是空的情况下，补上一个字段
            try {
                serviceType.put("holder", 0);
            } catch (Exception e) {
            }
        }
        JSONObject result = new JSONObject();
        try {
            AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
            if (accountDepend != null) {
                // user_id is set whenever an AccountDepend is registered, whether or not the user
                // is logged in.
                temp.put("user_id", accountDepend.getUserId());
            }
            temp.put("role", "student");
            // With hasCost, eventName load and cost 350 give metrics load_duration 350 and extra
            // cost_time 350.
            if (hasCost) {
                valueInfo.put(eventName + "_duration", cost);
                temp.put("cost_time", cost);
            }
            // With hasState, the state goes into category under the event name and into extra
            // under the key state.
            if (hasState) {
                serviceType.put(eventName, state);
                temp.put("state", state);
            }
            temp.put("action", eventName);
            // The extra fields, always including role and action, are nested under the key extra
            // in the object passed to c.a.
            result.put("extra", temp);
            c.a(eventType, serviceType, valueInfo, result);
        } catch (JSONException e) {
            // On JSONException no event is sent, and only the message goes to b.a.
            b.a("sendEvent error");
        }
    }

    public static void sendEvent(final String eventType, final String eventName, final int state, final JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{eventType, eventName, new Integer(state), extra}, null, changeQuickRedirect, true, 1216).isSupported) {
            return;
        }
        // State-only shortcut: cost is excluded and state is included. Category and metrics start
        // empty, so holder is added.
        sendEvent(eventType, eventName, 0, false, state, true, null, null, extra);
    }

    public static void sendDurationEvent(final String eventType, final String eventName, final int state, final long duration, final JSONObject extra) {
        if (!PatchProxy.proxy(new Object[]{eventType, eventName, new Integer(state), new Long(duration), extra}, null, changeQuickRedirect, true, 1218).isSupported) {
            // Includes both duration and state. Metrics gains eventName_duration, but category and
            // metrics are both empty at the holder check, so holder is still added.
            sendEvent(eventType, eventName, duration, true, state, true, null, null, extra);
        }
    }

}
