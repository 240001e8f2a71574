package com.tt.xs.miniapp.monitor;

import android.view.Choreographer;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.performance.FrameMonitor;

/**
 * The debug frame-rate monitor: each interval's frame rate is shown in the attached view.
 */
public class FpsMonitor extends FrameMonitor {
    private MonitorInfoView view;

    public FpsMonitor(MiniAppContext miniAppContext, Choreographer choreographer, int intervalMillis) {
        super(miniAppContext, choreographer, intervalMillis);
    }

    public void attachView(MonitorInfoView view) {
        this.view = view;
    }

    @Override
    protected void onFps(int fps) {
        if (view != null) {
            view.setText("FPS: " + fps);
        }
    }
}
