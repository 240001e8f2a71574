// Stand-in for Gecko's statistics listener (com.bytedance.geckox.statistic.a_2): told each statistics event.
package com.bytedance.geckox.statistic;

import org.json.JSONObject;

public interface a_2 {
    void a(String event, JSONObject data);
}
