/*
 * Handles log events that arrive as cross-process entities of type "actionLog". action() reads the
 * event name and JSON payload, hands both to the render dependency's teaEvent(), writes a debug
 * line when a payload exists, and replies with null.
 */
package com.edu.android.cocos.render.local.littlegame.datahandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.edu.android.cocos.render.core.RenderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tt.xs.miniapphost.process.handler.DataHandler;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;

import org.json.JSONObject;

/**
 * 小游戏和宿主通信的处理器
 */
public class AppLogHandler implements DataHandler {
    private static final String TAG = "AppLogHandler";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public String getType() {
        return "actionLog";
    }

    @Override
    public CrossProcessDataEntity action(@Nullable CrossProcessDataEntity crossProcessDataEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{crossProcessDataEntity}, this, changeQuickRedirect, false, 641);
        if (proxyResult.isSupported) {
            return (CrossProcessDataEntity) proxyResult.result;
        }
        // A null entity is dropped without calling teaEvent().
        if (crossProcessDataEntity == null) {
            return null;
        }
        String eventName = crossProcessDataEntity.getString("logEventName");
        JSONObject eventVal = crossProcessDataEntity.getJSONObject("logEventData");
        // teaEvent() runs even when the payload is missing, so it may receive a null JSONObject;
        // only the debug logging below is skipped in that case.
        RenderManager.INSTANCE.getRenderDepend().teaEvent(eventName, eventVal);
        if (eventVal != null) {
            // The log text is the event name, a line of equals signs, a newline, then the
            // payload's JSON string.
            StringBuilder sb = new StringBuilder();
            sb.append(eventName);
            sb.append(" =====================\neventvalue ");
            sb.append(eventVal.toString());
            Logger.d(TAG, sb.toString());
        }
        return null;
    }
}
