package com.tt.xs.miniapp.jsbridge;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.monitor.MiniAppMonitor;

import org.json.JSONObject;

/**
 * Reports the JS errors of a game (a service of its MiniAppContext) to the host's monitor.
 */
public class JsRuntimeErrorReporter {
    private static final String SERVICE_NAME = "mp_js_runtime_error";

    public JsRuntimeErrorReporter(MiniAppContext miniAppContext) {
    }

    /**
     * error: the game's error as its JS side gives it (message, stack, ...).
     */
    public void report(AppInfoEntity appInfo, JSONObject error) {
        MiniAppMonitor.report(appInfo, SERVICE_NAME, 1, error);
    }

    /**
     * An error the engine reports: its message and type.
     */
    public void report(AppInfoEntity appInfo, String message, String type) {
        JSONObject error = new JSONObject();
        try {
            error.put("message", message);
            error.put("type", type);
        } catch (org.json.JSONException ignored) {
        }
        report(appInfo, error);
    }
}
