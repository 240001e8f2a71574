// Stand-in for the crash SDK Npth (com.bytedance.crash.Npth). Crash collection and upload to the maker's server can't be
// had: this keeps what the app registers (common params, tags, user data, callbacks, SDKs) and writes reported errors,
// with the tags and user data of their type, to the log.
package com.bytedance.crash;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Npth {
    private static final String TAG = "Npth";
    private static volatile ICommonParams commonParams;
    private static final Map<String, String> TAGS = new ConcurrentHashMap<>();
    private static final Map<CrashType, List<AttachUserData>> USER_DATA = new ConcurrentHashMap<>();
    private static final Map<CrashType, List<ICrashCallback>> CALLBACKS = new ConcurrentHashMap<>();
    private static final Map<Integer, String> SDKS = new ConcurrentHashMap<>();

    private Npth() {}

    /**
     * Only the params are kept, which makes hasInit true (a null params leaves it false). The
     * context and the four crash switches are ignored in this stub, so no Java, launch, native or
     * ANR crash is ever caught.
     */
    public static void init(Context context, ICommonParams params, boolean javaCrash, boolean launchCrash,
                            boolean nativeCrash, boolean anrCrash) {
        commonParams = params;
    }

    public static boolean hasInit() { return commonParams != null; }

    public static void addTags(Map<? extends String, ? extends String> tags) {
        if (tags == null) return;
        for (Map.Entry<? extends String, ? extends String> entry : tags.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) TAGS.put(entry.getKey(), entry.getValue());
        }
    }

    public static void addAttachUserData(AttachUserData data, CrashType type) {
        if (data != null) USER_DATA.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(data);
    }

    public static void removeAttachUserData(AttachUserData data, CrashType type) {
        List<AttachUserData> list = USER_DATA.get(type);
        if (list != null) list.remove(data);
    }

    /**
     * The callback is only stored. With no crash caught in this stub, it is never called.
     */
    public static void registerCrashCallback(ICrashCallback callback, CrashType type) {
        if (callback != null) CALLBACKS.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(callback);
    }

    public static void registerSdk(int aid, String version) { SDKS.put(aid, String.valueOf(version)); }

    public static void reportDartError(String error) {
        reportDartError(error, null, null, null);
    }

    /**
     * Nothing is uploaded in this stub. The error, both custom maps, and the tags and user data
     * for all types are written to the error log, and the callback, if given, is always told
     * success.
     */
    public static void reportDartError(String error, Map<?, ?> customData, Map<?, ?> customLongData, h_2 callback) {
        StringBuilder report = new StringBuilder("dart error: ").append(error);
        if (customData != null) report.append(" custom=").append(customData);
        if (customLongData != null) report.append(" customLong=").append(customLongData);
        report.append(" extras=").append(collect(CrashType.ALL));
        Log.e(TAG, report.toString());
        if (callback != null) callback.a(true);
    }

    /** Tags and the user data registered for this type (and for all types). */
    static Map<String, String> collect(CrashType type) {
        Map<String, String> extras = new ConcurrentHashMap<>(TAGS);
        for (CrashType key : new CrashType[]{type, CrashType.ALL}) {
            List<AttachUserData> list = USER_DATA.get(key);
            if (list == null) continue;
            for (AttachUserData data : list) {
                Map<? extends String, ? extends String> values = data.getUserData(type);
                if (values == null) continue;
                for (Map.Entry<? extends String, ? extends String> entry : values.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) extras.put(entry.getKey(), entry.getValue());
                }
            }
            if (key == CrashType.ALL) break;
        }
        return extras;
    }
}
