/*
 * Runnable that runs the manager's timed scheme check and, on any throwable, sends an empty report
 * through DeepLinkReporter and prints the error.
 */
package com.bytedance.ug.sdk.deeplink;

import com.bytedance.ug.sdk.deeplink.report.DeepLinkReporter;

public class DeepLinkClipboardManager$1 implements Runnable {
    DeepLinkClipboardManager manager;

    @Override
    public void run() {
        try {
            manager.checkSchemeWithTiming();
        } catch (Throwable t) {
            DeepLinkReporter.report("", "");
            t.printStackTrace();
        }
    }
}
