package com.tt.xs.miniapp.progress;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.util.TimeMeter;

/**
 * The step a game's load is at (a MiniAppContext service), with its launch and load meters: each new step is written
 * to the host's log with the time since the load began.
 */
public class LoadStateManager {
    private volatile TimeMeter launchMeter;
    private volatile TimeMeter loadMeter;

    public LoadStateManager(MiniAppContext context) {
    }

    public void setLaunchMeter(TimeMeter launchMeter) {
        this.launchMeter = launchMeter;
    }

    public void setLoadMeter(TimeMeter loadMeter) {
        this.loadMeter = loadMeter;
    }

    public void setState(String state) {
        AppBrandLogger.i("LoadStateManager", state, TimeMeter.nowAfterStart(loadMeter), TimeMeter.nowAfterStart(launchMeter));
    }
}
