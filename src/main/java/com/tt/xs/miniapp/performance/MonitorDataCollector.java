package com.tt.xs.miniapp.performance;

import com.tt.xs.miniapp.MiniAppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One source of a running game's performance data: by default the engine's monitor data, the last JSON it gave.
 */
public class MonitorDataCollector {
    protected final MiniAppContext miniAppContext;
    private volatile JSONObject data = new JSONObject();

    public MonitorDataCollector(MiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
    }

    public void collect(String json) {
        try {
            data = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            data = new JSONObject();
        }
    }

    public JSONObject getData() {
        return data;
    }
}
