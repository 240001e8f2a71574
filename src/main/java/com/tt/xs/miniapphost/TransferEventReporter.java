package com.tt.xs.miniapphost;

import com.tt.xs.miniapp.event.BallotLog;

/**
 * The user folder transfer's event: how many game folders were to move, how many moved, failed or were stopped, the
 * bytes moved, the retry count and the time taken, written to the host's event log. prepare() starts a run's timing.
 */
public class TransferEventReporter {
    private static volatile long startMillis;

    public static void prepare() {
        startMillis = System.currentTimeMillis();
    }

    public static void report(int total, int success, int fail, int abort, long totalSize, int retryTimes,
                              long totalTime) {
        BallotLog.create("mp_user_dir_transfer", null)
                .addParam("total", total)
                .addParam("success", success)
                .addParam("fail", fail)
                .addParam("abort", abort)
                .addParam("total_size", totalSize)
                .addParam("retry_times", retryTimes)
                .addParam("duration", totalTime)
                .addParam("start_time", startMillis)
                .flush();
    }
}
