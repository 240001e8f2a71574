/*
 * Sends an analytics event through EventTracker after cleaning its parameters and tagging the
 * platform. The public map form drops entries with a null key or value and empty strings, then
 * converts the rest to JSON. The private JSON form adds os, "android_pad" on tablets as judged by
 * StorageUtils.isPad and "android" otherwise, logs the event and reports it.
 */
package com.edu.classroom.base.utils;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.event.EventTracker;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @deprecated 本文件被弃用。
 */
@Deprecated
public class TeaEventUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportEvent(@NonNull String event, @Nullable Map<String, Object> data) {
        if (PatchProxy.proxy(new Object[]{event, data}, null, changeQuickRedirect, true, 25547).isSupported) {
            return;
        }
        JSONObject jsonObject;
        if (data == null || data.isEmpty()) {
            jsonObject = new JSONObject();
        } else {
            // Entries are removed through the iterator, so the caller's map is changed in place
            // and must be modifiable.
            Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();
            Map.Entry<String, Object> next;
            while (iterator.hasNext()) {
                next = iterator.next();
                if (next.getKey() == null || next.getValue() == null) {
                    iterator.remove();
                } else if (next.getValue() instanceof CharSequence) {
                    // Only empty CharSequence values are dropped; values such as 0 or false are
                    // kept.
                    if (TextUtils.isEmpty((CharSequence) next.getValue())) {
                        iterator.remove();
                    }
                }
            }

            jsonObject = new JSONObject(data);
        }
        reportEvent(event, jsonObject);
    }

    /**
     * 统一添加参数 os：平板为 "android_pad"，否则为 "android"
     */
    @Deprecated
    private static void reportEvent(@NonNull String event, @Nullable JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        try {
            // Any NullPointerException or JSONException while adding os is printed, and the event
            // still goes out without the tag.
            data.put("os", StorageUtils.isPad(ClassroomConfig2.get().getContext()) ? "android_pad" : "android");
            Logger.i("TeaUtils", "event: " + event + " , data: " + data);
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so a failed os tag never stops the report.
        EventTracker.reportEvent(event, data);
    }
}
