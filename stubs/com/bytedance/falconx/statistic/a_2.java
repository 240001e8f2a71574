// Stand-in for FalconX's statistics listener (com.bytedance.falconx.statistic.a_2): told each statistics event.
package com.bytedance.falconx.statistic;

import org.json.JSONObject;

public interface a_2 {
    void a(String eventName, JSONObject params);
}
