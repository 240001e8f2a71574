// Stand-in for the cloud command SDK's log-file provider (com.monitor.cloudmessage.a.c): a(start, end, params) the log
// files of a time span, a() the state of the last request.
package com.monitor.cloudmessage.a;

import org.json.JSONObject;

import java.util.List;

public abstract class c {
    public abstract com.monitor.cloudmessage.b.b a();

    public abstract List<String> a(long start, long end, JSONObject params);
}
