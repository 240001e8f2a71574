package com.tt.xs.miniapp.progress;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.util.TimeMeter;

/**
 * The progress of a game's launch: timed from its start until stopped, the time written to the host's log.
 */
public class LaunchProgress {
    private final TimeMeter meter = TimeMeter.newAndStart();
    private boolean stopped;

    public LaunchProgress(MiniAppContext context) {
    }

    public synchronized void stop() {
        if (!stopped) {
            stopped = true;
            AppBrandLogger.i("LaunchProgress", "launch progress stopped after", TimeMeter.stop(meter));
        }
    }
}
