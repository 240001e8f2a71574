// Stand-in for TTWebView's stat reporter (com.bytedance.lynx.webview.util.StatReporter), a class of the web engine SDK
// that the tree lacks: the kernel download's events in the order they happened, as the debug page shows them (no stat
// server is here to send them to).
package com.bytedance.lynx.webview.util;

public final class StatReporter {
    private static final StringBuilder EVENT_LOG = new StringBuilder();

    private StatReporter() {
    }

    public static synchronized void addEvent(Enum<?> event) {
        EVENT_LOG.append(event.name()).append('\n');
    }

    public static synchronized String getEventLog() {
        return EVENT_LOG.toString();
    }
}
