/*
 * Sends named analytics events through com.ss.android.common.b.a_2.a after stamping each one with
 * account and device fields. The no-data and Map overloads both end in the JSONObject overload,
 * which adds is_new, is_login, os, os_type and user_id to the payload before sending. The Map
 * overload first drops entries with a null key, a null value or an empty CharSequence value.
 */
package com.edu.android.common.utils;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaEventSender {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报事件
     *
     * @param eventName 埋点key
     */
    public static void sendEvent(@NonNull String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, changeQuickRedirect, true, 2212).isSupported) {
            return;
        }
        sendEvent(eventName, new JSONObject());
    }

    /**
     * 上报事件，去掉空的参数
     *
     * @param eventName 埋点key
     * @param events 埋点参数
     */
    public static void sendEvent(@NonNull String eventName, @Nullable Map<String, Object> events) {
        if (PatchProxy.proxy(new Object[]{eventName, events}, null, changeQuickRedirect, true, 2213).isSupported) {
            return;
        }
        JSONObject data;
        // Entries are removed through the iterator, so the caller's map is changed in place.
        // Example: {a:"", b:null, c:1, d:"x"} leaves {c:1, d:"x"}. A null or empty map becomes an
        // empty JSON object.
        if (events != null && !events.isEmpty()) {
            Iterator<Map.Entry<String, Object>> iterator = events.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getKey() == null || entry.getValue() == null) {
                    iterator.remove();
                } else if (entry.getValue() instanceof CharSequence
                        && TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    iterator.remove();
                }
            }
            data = new JSONObject(events);
        } else {
            data = new JSONObject();
        }

        sendEvent(eventName, data);
    }

    /**
     * 上报事件
     *
     * @param eventName 埋点key
     * @param events 埋点参数
     */
    @Deprecated
    public static void sendEvent(@NonNull String eventName, @Nullable JSONObject events) {
        // A null payload is replaced, so the stamped fields are still sent.
        if (events == null) {
            events = new JSONObject();
        }

        boolean isNew = ModuleLocator.getInstance(AccountDepend.class).isNew();
        boolean isLogin = ModuleLocator.getInstance(AccountDepend.class).isLogin();
        String uid = ModuleLocator.getInstance(AccountDepend.class).getUserId();

        // These keys overwrite any same-named keys the caller passed. os and os_type carry the
        // same value: "android_pad" on large screens and "android" otherwise. If a put throws, the
        // remaining puts are skipped but the event is still sent.
        try {
            events.put("is_new", isNew ? "yes" : "no");
            events.put("is_login", isLogin ? "yes" : "no");
            events.put("os", DeviceUtils.isLargeScreen(BaseApplication.getInstance()) ? "android_pad" : "android");
            events.put("os_type", DeviceUtils.isLargeScreen(BaseApplication.getInstance()) ? "android_pad" : "android");
            events.put("user_id", uid);

            Logger.i("TeaUtils", "event: " + eventName + " , data: " + events);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.ss.android.common.b.a_2.a(eventName, events);
    }
}
