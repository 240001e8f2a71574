/*
 * Registers with the choreographer when constructed and posts itself again after every frame, so
 * it sees each frame from then on. Frames are counted per window. When a window reaches the
 * interval, the rate is computed, stored for getData, and passed to onFps.
 */
package com.tt.xs.miniapp.performance;

import android.view.Choreographer;

import com.tt.xs.miniapp.MiniAppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts the frames the choreographer draws and gives the frame rate of each interval.
 */
public class FrameMonitor extends MonitorDataCollector implements Choreographer.FrameCallback {
    private final Choreographer choreographer;
    private final long intervalMillis;
    private long windowStartNanos;
    private int frames;
    /**
     * Volatile so that getData, if called off the frame thread, sees the latest rate.
     */
    protected volatile int fps;

    public FrameMonitor(MiniAppContext miniAppContext, Choreographer choreographer) {
        this(miniAppContext, choreographer, 1000);
    }

    public FrameMonitor(MiniAppContext miniAppContext, Choreographer choreographer, int intervalMillis) {
        super(miniAppContext);
        this.choreographer = choreographer;
        this.intervalMillis = intervalMillis;
        choreographer.postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Zero means no window is open yet: the first frame only opens the window, and only later
        // frames are counted.
        if (windowStartNanos == 0) {
            windowStartNanos = frameTimeNanos;
        } else {
            frames++;
        }
        long elapsedMillis = (frameTimeNanos - windowStartNanos) / 1000000;
        if (elapsedMillis >= intervalMillis) {
            // Frames times 1000 over the elapsed milliseconds, truncated; for example 59 frames in
            // 1003 ms gives 58.
            fps = (int) (frames * 1000 / elapsedMillis);
            frames = 0;
            windowStartNanos = frameTimeNanos;
            onFps(fps);
        }
        choreographer.postFrameCallback(this);
    }

    /**
     * A hook for subclasses, called from doFrame each time a new rate is computed.
     */
    protected void onFps(int fps) {
    }

    @Override
    public JSONObject getData() {
        JSONObject data = new JSONObject();
        try {
            data.put("fps", fps);
        } catch (JSONException ignored) {
        }
        return data;
    }
}
