// Stand-in for the cloud command SDK's request state (com.monitor.cloudmessage.b.b): whether the files were found, the
// error message otherwise, and extra fields.
package com.monitor.cloudmessage.b;

import org.json.JSONObject;

public class b {
    public final boolean found;
    public final String errorMessage;
    public final JSONObject extra;

    private b(boolean found, String errorMessage, JSONObject extra) {
        this.found = found;
        this.errorMessage = errorMessage;
        this.extra = extra;
    }

    public static b a(boolean found, String errorMessage, JSONObject extra) { return new b(found, errorMessage, extra); }
}
