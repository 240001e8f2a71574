package com.tt.xs.miniapphost.process;

import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.process.caller.CrossProcessCaller;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;

import org.json.JSONObject;

/**
 * The host process's device info (its "device_id" and the like), asked of the host as a host call; null when the host
 * answers none.
 */
public class ProcessUtil {
    @Nullable
    public static JSONObject getDeviceInfo() {
        CrossProcessDataEntity answer = CrossProcessCaller.callSync("getDeviceInfo", null);
        return answer == null ? null : answer.getJSONObject("deviceInfo");
    }
}
