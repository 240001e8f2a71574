// Stand-in for the WebX core's event reporter (com.bytedance.webx.core.report.IReporter), outside code that can't be
// had: the host's sink for the SDK's events.
package com.bytedance.webx.core.report;

import org.json.JSONObject;

public interface IReporter {
    void report(String event, JSONObject params);
}
