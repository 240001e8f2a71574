// Stand-in for the image monitor's report listener (com.f.a.i): a(isImageLib, logType, log) one image log; the second a()
// one network fetch with its TTNet record.
package com.f.a;

import org.json.JSONObject;

public interface i {
    void a(boolean isImageLib, String logType, JSONObject log);

    void a(long startTime, long endTime, String url, com.bytedance.ttnet.d.b response, Throwable e, JSONObject extra);
}
