/*
 * Builds the launch message for a game's JS core and sends it as "onAppLaunch". The app id and
 * path are the ones passed in; the query and scene come from the context's app info, and the
 * orientation comes from the config.
 */
package com.tt.xs.miniapp.manager;

import android.content.Context;

import com.tt.xs.frontendapiinterface.JsBridge;
import com.tt.xs.miniapp.AppConfig;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launches an installed game: its JS core hears the launch (the page, query, scene and orientation).
 */
public class AppLauncher {
    public static void launch(Context context, MiniAppContext miniAppContext, AppConfig config, String appId,
                              String launchPath) {
        AppInfoEntity appInfo = miniAppContext.getAppInfo();
        JSONObject launch = new JSONObject();
        try {
            launch.put("appId", appId);
            launch.put("path", launchPath);
            // In org.json, putting a null value removes the key. So with no app info, the message
            // has no query or scene key at all, rather than one holding null.
            launch.put("query", appInfo == null ? null : appInfo.query);
            launch.put("scene", appInfo == null ? null : appInfo.scene);
            launch.put("deviceOrientation", config == null ? null : config.screenOrientation);
        } catch (JSONException e) {
            AppBrandLogger.e("AppLauncher", e);
        }
        // With no bridge, the message is dropped and not kept for later.
        JsBridge bridge = miniAppContext.getJsBridge();
        if (bridge != null) {
            bridge.sendMsgToJsCore("onAppLaunch", launch.toString());
        }
    }
}
