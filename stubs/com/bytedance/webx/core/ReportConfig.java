// Stand-in for the WebX core's report settings (com.bytedance.webx.core.ReportConfig), outside code that can't be had:
// the reporter the host gave the SDK; the host here gives none, so events are dropped.
package com.bytedance.webx.core;

import com.bytedance.webx.core.report.IReporter;

public class ReportConfig {
    private static IReporter reporter;

    public static IReporter getReporter() {
        return reporter;
    }
}
