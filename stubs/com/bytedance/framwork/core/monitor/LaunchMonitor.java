// Stand-in for the monitor SDK's launch tracker (com.bytedance.framwork.core.monitor.LaunchMonitor): the end of the
// app's launch, with the time since the process started, recorded by MonitorLog.
package com.bytedance.framwork.core.monitor;

import android.os.Process;
import android.os.SystemClock;

public class LaunchMonitor {
    public static void onLaunchEnd() {
        MonitorLog.record("launch", "launch_end", "duration", SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
