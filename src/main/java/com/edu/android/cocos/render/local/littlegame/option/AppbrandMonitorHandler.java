package com.edu.android.cocos.render.local.littlegame.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.android.cocos.render.core.RenderManager;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.xs.miniapphost.process.handler.DataHandler;

import org.json.JSONObject;

/**
 * The mini game's monitor events for the host: each goes to the render depend's monitor under its service name, with
 * its category, metric and extra (empty when absent). No answer is sent back.
 */
public class AppbrandMonitorHandler implements DataHandler {
    @Override
    @NonNull
    public String getType() {
        return "appbrandMonitor";
    }

    @Override
    public CrossProcessDataEntity action(@Nullable CrossProcessDataEntity crossProcessDataEntity) {
        if (crossProcessDataEntity == null) {
            return null;
        }
        String serviceName = crossProcessDataEntity.getString("serviceName");
        if (serviceName == null) {
            return null;
        }
        RenderManager.INSTANCE.getRenderDepend().monitorEvent(serviceName,
                orEmpty(crossProcessDataEntity.getJSONObject("category")),
                orEmpty(crossProcessDataEntity.getJSONObject("metric")),
                orEmpty(crossProcessDataEntity.getJSONObject("extra")));
        return null;
    }

    private static JSONObject orEmpty(JSONObject value) {
        return value == null ? new JSONObject() : value;
    }
}
