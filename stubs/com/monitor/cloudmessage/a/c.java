// Stand-in for the cloud message SDK's log provider under its obfuscated name (com.monitor.cloudmessage.a.c): a() whether
// the log files could be had, a(start, end, params) the log files of a time range.
package com.monitor.cloudmessage.a;

import com.monitor.cloudmessage.b.b;

import org.json.JSONObject;

import java.util.List;

public interface c {
    b a();

    List<String> a(long start, long end, JSONObject params);
}
