// Stand-in for the ALog configuration under its obfuscated name (com.ss.android.agilelogger.a_2), built with a_3:
// f() is the folder the log files are written to.
package com.ss.android.agilelogger;

import android.content.Context;

public class a_2 {
    final Context context;
    final String logDir;
    final String bufferDir;
    final long maxDirSize;
    final long perFileSize;

    a_2(a_3 b) {
        context = b.context;
        logDir = b.logDir;
        bufferDir = b.bufferDir;
        maxDirSize = b.maxDirSize;
        perFileSize = b.perFileSize;
    }

    /** the folder the log files are written to */
    public String f() { return logDir; }

    public static class a_3 {
        final Context context;
        String logDir;
        String bufferDir;
        long maxDirSize = 100L * 1024 * 1024;
        long perFileSize = 2L * 1024 * 1024;
        boolean compress;
        boolean encrypt;

        public a_3(Context context) {
            this.context = context;
            logDir = context.getFilesDir().getAbsolutePath() + "/alog";
        }

        /** the total size the log folder may take */
        public a_3 a(int bytes) { maxDirSize = bytes; return this; }

        /** the size of one log file */
        public a_3 b(int bytes) { perFileSize = bytes; return this; }

        public a_3 a(boolean compress) { this.compress = compress; return this; }

        public a_3 b(boolean encrypt) { this.encrypt = encrypt; return this; }

        public a_3 a(String bufferDir) { this.bufferDir = bufferDir; return this; }

        public a_3 b(String logDir) { this.logDir = logDir; return this; }

        public a_2 a() { return new a_2(this); }
    }
}
