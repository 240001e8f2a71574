// Stand-in for the ByteDance monitor SDK's LaunchMonitor: marks the end of the app's launch; no monitor service runs here.
package com.bytedance.framwork.core.monitor;

public class LaunchMonitor {
    public static void onLaunchEnd() {
    }
}
