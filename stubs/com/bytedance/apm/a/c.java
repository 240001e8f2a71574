// Stand-in for the APM log-upload callback (com.bytedance.apm.a.c): told whether the upload of the app's log files
// succeeded, with the server's answer.
package com.bytedance.apm.a;

import org.json.JSONObject;

public interface c {
    void a(boolean success, JSONObject result);
}
