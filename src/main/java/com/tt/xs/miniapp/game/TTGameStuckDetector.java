/*
 * Watches a running game for hangs by polling every five seconds on a timer thread. Each poll
 * reads the engine's last frame-entry time, its draw-call count and the number of script errors
 * reported since the previous poll. A blocked main thread, or heavy script errors with nothing
 * drawn, makes the detector cancel itself, post the reason to the listener on the main handler and
 * log an event. Two zero-draw polls in a row after first paint only log an event. Pausing
 * suppresses checks, and resuming adds a short grace period.
 */
package com.tt.xs.miniapp.game;

import com.lanrotec.HeliumApp;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.event.BallotLog;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class TTGameStuckDetector extends TimerTask {

    public interface StuckListener {
        void onStuck(StuckReason reason);
    }

    public enum StuckReason {
        NONE,
        JS_ERROR,
        THREAD_BLOCK,
        GL_ERROR,
        DRAWCALL_0
    }

    private long lastCheckTimeMs;
    private Timer timer;
    private HeliumApp heliumApp;
    private MiniAppContext miniAppContext;
    private StuckListener stuckListener;

    /**
     * Incremented from callers through incrementJsErrorCount, then read and reset on the timer
     * thread, so it counts the errors within one polling interval.
     */
    private AtomicInteger jsErrorCounter;
    /**
     * Draw-call result of the previous poll; it is only updated after first paint.
     */
    private boolean lastDrawCallZero;
    /**
     * Set when a poll sees no frame-entry time yet. A second such poll in a row is treated as a
     * hang.
     */
    private boolean threadBlockSuspected;
    private boolean firstPaintDone;
    private boolean paused;

    public TTGameStuckDetector(MiniAppContext context, HeliumApp heliumApp, StuckListener listener) {
        this.miniAppContext = context;
        this.heliumApp = heliumApp;
        this.stuckListener = listener;

        this.jsErrorCounter = new AtomicInteger(0);
        this.lastDrawCallZero = false;
        this.threadBlockSuspected = false;
        this.firstPaintDone = false;
        this.paused = false;
    }

    public void incrementJsErrorCount() {
        jsErrorCounter.getAndIncrement();
    }

    /**
     * A second call while running does nothing. A TimerTask can be scheduled only once, so after
     * stopDetect or a stuck report this instance cannot be started again.
     */
    public void startDetect() {
        if (timer == null) {
            heliumApp.openMonitor();
            timer = new Timer();
            timer.schedule(this, 0, 5000);
            AppBrandLogger.d("TTGameStuckDetector", "startDetect");
        }
    }

    public void stopDetect() {
        if (timer != null) {
            this.cancel();
            timer.cancel();
            timer = null;
        }
    }

    public void onFirstPaint() {
        AppBrandLogger.d("TTGameStuckDetector", "setFirstPaint");
        firstPaintDone = true;
    }

    /**
     * Resuming stamps lastCheckTimeMs, which opens the 500 ms grace window in run. It also clears
     * the suspicion flag, so a zero frame time seen before the pause does not count toward a hang.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            lastCheckTimeMs = System.currentTimeMillis();
            threadBlockSuspected = false;
        }
    }

    /**
     * Returns 0 for missing, empty or unparsable monitor data and for a missing drawcall key. The
     * checks in run then treat bad data the same as nothing drawn.
     */
    private int getDrawCallCount() {
        String monitorData = heliumApp.getMonitorData();
        if (monitorData == null || monitorData.isEmpty()) {
            return 0;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(monitorData);
            return jsonObject.getInt("drawcall");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stops further polls before notifying anyone. The listener call and the event are posted to
     * the main handler because this runs on the timer thread. The event stores the reason's
     * ordinal, e.g. THREAD_BLOCK is stored as 2.
     */
    private void reportStuck(final StuckReason stuckReason) {
        this.cancel();
        Timer currentTimer = this.timer;
        if (currentTimer != null) {
            currentTimer.cancel();
        }
        MiniAppManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stuckListener != null) {
                    stuckListener.onStuck(stuckReason);
                }
                BallotLog.create("mp_restart_pop", miniAppContext.getAppInfo()).addParam("stuck_reason", stuckReason.ordinal()).flush();
            }
        });
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();

        // 暂停时不作检测
        if (paused) {
            return;
        }

        // 恢复后 500ms 内不作检测
        if (now - lastCheckTimeMs < 500) {
            return;
        }

        // lastCheckTimeMs is set only on resume; it starts at 0, so before any pause every
        // unpaused poll reaches this point.
        int dc = getDrawCallCount();

        long enterFrameTimeMs = heliumApp.enterFrameTimeMs;
        AppBrandLogger.d("TTGameStuckDetector", "enterFrameTimeMs:" + enterFrameTimeMs + ",drawcall=" + dc);
        // Example: a frame entered at 10000 ms and a poll at 18500 ms give 8500 > 8000, which is
        // reported as THREAD_BLOCK.
        if (enterFrameTimeMs > 0) {
            threadBlockSuspected = false;
            if (now - enterFrameTimeMs > 8000) { // 主线程超过8秒未进入新帧，判定为卡死
                AppBrandLogger.d("TTGameStuckDetector", "Main thread is blocked.");
                reportStuck(StuckReason.THREAD_BLOCK);
                return;
            }
        } else {
            if (threadBlockSuspected) { // 上次检测时enterFrameTimeMs已为0，仍未刷新，判定为卡死
                reportStuck(StuckReason.THREAD_BLOCK);
                return;
            } else { // 先打上卡死可疑标志，下次检测时该值仍未刷新则判定为卡死
                threadBlockSuspected = true;
            }
        }

        // Example: 201 errors since the last poll with 0 draw calls reports JS_ERROR. 201 errors
        // with any drawing only resets the count.
        if (jsErrorCounter.get() > 200 && dc == 0) {
            // JS错误过多且没有绘制，游戏可能被阻塞
            AppBrandLogger.d("TTGameStuckDetector", "JS error may block the game.");
            reportStuck(StuckReason.JS_ERROR);
            return;
        }

        // Resetting here makes the 200 threshold apply to each five-second interval rather than to
        // the running total.
        jsErrorCounter.set(0);

        if (firstPaintDone) {
            if (lastDrawCallZero && dc == 0) {
                AppBrandLogger.d("TTGameStuckDetector", "drawcall0 twice");
                // Clearing the flag means this event is logged once until onFirstPaint is called
                // again. No stuck report is made for zero draws.
                firstPaintDone = false;
                BallotLog.create("mp_continuous_zero_drawcall", miniAppContext.getAppInfo()).flush();
                return;
            }
            lastDrawCallZero = (dc == 0);
        }
    }
}
