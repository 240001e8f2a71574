// Stand-in for the effect manager's status reporter (com.ss.android.ugc.effectmanager.common.status), outside code
// that can't be had: hands a step's status line to its listener, when there is one.
package com.ss.android.ugc.effectmanager.common.status;

public final class StatusReporter {
    private StatusReporter() {
    }

    public static void report(StatusListener listener, String status) {
        if (listener != null) {
            listener.onStatus(status);
        }
    }
}
