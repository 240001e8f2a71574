// Stand-in for AppLog's device registration under its obfuscated name (com.ss.android.common.applog.v): a() the
// device id the server gave (empty before AppLog is started); a(ids) the signed-in user's ids string, kept for the
// registration's next report.
package com.ss.android.common.applog;

public class v {
    private static volatile String userIds = "";

    public static String a() {
        return AppLog.getServerDeviceId();
    }

    public static void a(String ids) {
        userIds = ids == null ? "" : ids;
    }
}
