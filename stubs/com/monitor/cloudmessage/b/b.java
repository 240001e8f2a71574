// Stand-in for the cloud message SDK's result under its obfuscated name (com.monitor.cloudmessage.b.b): a(ok, error,
// extra) whether a command could be done, the error message when not, and extra data.
package com.monitor.cloudmessage.b;

import java.util.Map;

public class b {
    public final boolean ok;
    public final String errorMessage;
    public final Map<String, String> extra;

    private b(boolean ok, String errorMessage, Map<String, String> extra) {
        this.ok = ok;
        this.errorMessage = errorMessage;
        this.extra = extra;
    }

    public static b a(boolean ok, String errorMessage, Map<String, String> extra) {
        return new b(ok, errorMessage, extra);
    }
}
