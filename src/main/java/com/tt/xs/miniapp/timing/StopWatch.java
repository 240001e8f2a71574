/*
 * Measures time across repeated start and stop calls, adding up each running span.
 */
package com.tt.xs.miniapp.timing;

import com.tt.xs.miniapphost.util.TimeMeter;

/**
 * 秒表计时
 */
public class StopWatch {
    private long totalMillis = 0L;
    private long startMillis = 0L;
    private boolean running = false;

    /**
     * 开始跑表，此后elapsedMillis能返回实际计时。
     */
    public void start() {
        // A start while already running is ignored, so the first start time is kept.
        if (!running) {
            this.startMillis = TimeMeter.currentMillis();
            this.running = true;
        }
    }

    /**
     * 停止跑表。若再次调用start，则总计继续基于之前累计。
     */
    public void stop() {
        if (running) {
            // For example, start at 1000 and stop at 1500 adds 500; start again at 2000 and
            // elapsedMillis at 2300 returns 800.
            this.totalMillis += TimeMeter.currentMillis() - startMillis;
            this.running = false;
        }
    }

    /**
     * 获取计时经过的毫秒数
     *
     * @return 计时毫秒总数
     */
    public long elapsedMillis() {
        // Before the first start this returns 0.
        if (startMillis == 0L) {
            return 0L;
        }
        if (this.running) {
            return this.totalMillis + (TimeMeter.currentMillis() - startMillis);
        } else {
            return this.totalMillis;
        }
    }

}
