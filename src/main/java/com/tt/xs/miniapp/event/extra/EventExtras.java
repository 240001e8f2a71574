package com.tt.xs.miniapp.event.extra;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launch values every event of a running game carries: where it was launched from and its scene.
 */
public class EventExtras {
    public static JSONObject of(MiniAppContext context) {
        JSONObject extras = new JSONObject();
        AppInfoEntity appInfo = context.getAppInfo();
        if (appInfo != null) {
            try {
                extras.put("launch_from", appInfo.launchFrom);
                extras.put("scene", appInfo.scene);
                extras.put("sub_scene", appInfo.subScene);
            } catch (JSONException ignored) {
            }
        }
        return extras;
    }
}
