// Stand-in for the hybrid (web page) monitor SDK's HybridMonitor (com.bytedance.android.monitor.HybridMonitor): set up
// once with the application; the web-view part is webview.i.
package com.bytedance.android.monitor;

import android.app.Application;

public class HybridMonitor {
    private static final HybridMonitor INSTANCE = new HybridMonitor();
    private volatile Application application;

    public static HybridMonitor getInstance() { return INSTANCE; }

    public void init(Application app) { application = app; }

    public Application getApplication() { return application; }

    public boolean isInitialized() { return application != null; }
}
