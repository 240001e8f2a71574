// Stand-in for TTNet's start-up (not served): keeps the app's dependency and callbacks, and starts following the
// activities for LifeCycleMonitor.
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.e;
import com.ttnet.org.chromium.base.LifeCycleMonitor;

public final class TTNetInit {
    private static volatile d_2 depend;

    private TTNetInit() {
    }

    public static void setTTNetDepend(d_2 ttNetDepend) {
        depend = ttNetDepend;
    }

    public static d_2 getTTNetDepend() {
        return depend;
    }

    public static void tryInitTTNet(Context context, Application application,
                                    e.b<com.bytedance.ttnet.d.b> netCallback,
                                    e.i<com.bytedance.ttnet.d.b> monitorCallback,
                                    Object processCallback, boolean mainProcess) {
        e.setCallbacks(netCallback, monitorCallback);
        if (application != null) {
            LifeCycleMonitor.register(application);
        }
    }
}
