// Stand-in for the ByteDance monitor SDK's log upload facade under its obfuscated name (com.bytedance.framwork.core.monitor.b):
// there is no log server, so a request to upload the log files of a time range is recorded by MonitorLog with the
// folder, range and scene, and the callback, when one is given, is told it was not uploaded.
package com.bytedance.framwork.core.monitor;

public final class b {
    private b() { }

    /** Asks to upload the logs in logDir written from beginSeconds to endSeconds, for scene. */
    public static void a(String logDir, long beginSeconds, long endSeconds, String scene, a_2 callback) {
        MonitorLog.record("log_upload", scene, "dir", logDir, "begin", beginSeconds, "end", endSeconds);
        if (callback != null) {
            callback.a(false);
        }
    }

    /** Told whether the upload was done. */
    public interface a_2 {
        void a(boolean uploaded);
    }
}
