// Stand-in for the push SDK (com.bytedance.push and its com.ss.android message classes): no push server is reached;
// the concrete push service receives a message as an Intent and the app shows it. Only the members the app calls.
package com.bytedance.push;

import android.app.Application;
import com.bytedance.push.d.e;
import com.bytedance.push.d.r;

/** Builds the push configuration; a() gives it. */
public class c_2 {
    public final Application application;
    public final a_2 appInfo;
    public final String host;
    public boolean debug;
    public boolean autoStart;
    public String processName;
    public r clickHandler;
    public e eventListener;

    private c_2(Application application, a_2 appInfo, String host) {
        this.application = application;
        this.appInfo = appInfo;
        this.host = host;
    }

    public static c_2 a_2(Application application, a_2 appInfo, String host) {
        return new c_2(application, appInfo, host);
    }

    public c_2 a(boolean debug) { this.debug = debug; return this; }
    public c_2 b(boolean autoStart) { this.autoStart = autoStart; return this; }
    public c_2 a(String processName) { this.processName = processName; return this; }
    public c_2 a(r clickHandler) { this.clickHandler = clickHandler; return this; }
    public c_2 a(e eventListener) { this.eventListener = eventListener; return this; }

    public c_2 a() {
        return this;
    }
}
