package com.tt.xs.miniapp.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app metas kept on the device, one a game and a version kind (released or test): the meta
 * server's answer with the AES key and IV its protected fields are read with
 * ({"encryKey", "encryIV", "value"}).
 */
public class AppInfoLocalStore {
    private static final String PREFS_NAME = "tma_app_meta";

    public static JSONObject getMetaCache(Context context, String appId, boolean isLocalTest) {
        String json = prefs(context).getString(key(appId, isLocalTest), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The same entry as getMetaCache: the version check reads the stored meta's version code.
     */
    public static JSONObject getLocalAppInfo(Context context, String appId, boolean isLocalTest) {
        return getMetaCache(context, appId, isLocalTest);
    }

    public static void saveMetaCache(Context context, String appId, JSONObject meta, boolean isLocalTest) {
        prefs(context).edit().putString(key(appId, isLocalTest), meta.toString()).apply();
    }

    public static void clearMetaCache(Context context, String appId, boolean isLocalTest) {
        prefs(context).edit().remove(key(appId, isLocalTest)).apply();
    }

    /**
     * A failed launch's meta state (offline, no permission, ...) makes the device's copy stale: it is dropped.
     */
    public static void updateLocalState(Context context, String appId, boolean isLocalTest) {
        clearMetaCache(context, appId, isLocalTest);
    }

    public interface UpdateCallback {
        void onCheckForUpdate(AppInfoEntity latestInfo);

        void onUpdateReady();

        void onUpdateFailed();

        void onOffline();
    }

    /**
     * Asks the meta server for the game's latest meta: the callback hears it, then whether an update is ready (a
     * newer version), failed, or the game went offline (state 1).
     */
    public static void checkForUpdate(Context context, MiniAppContext miniAppContext, final AppInfoEntity entity,
                                      final UpdateCallback callback) {
        AppInfoManager.requestAppInfo(miniAppContext, entity, null, 2, new AppInfoManager.AppInfoCallback() {
            @Override
            public void onSuccess(AppInfoEntity latest) {
                callback.onCheckForUpdate(latest);
                if (!TextUtils.equals(latest.version, entity.version)) {
                    callback.onUpdateReady();
                }
            }

            @Override
            public void onFail(AppInfoEntity appInfo, int code) {
                if (code == 1) {
                    callback.onOffline();
                } else {
                    callback.onUpdateFailed();
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                callback.onUpdateFailed();
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String appId, boolean isLocalTest) {
        return isLocalTest ? appId + "_test" : appId;
    }
}
