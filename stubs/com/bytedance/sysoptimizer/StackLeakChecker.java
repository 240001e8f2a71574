// Stand-in for the system optimizer's StackLeakChecker (com.bytedance.sysoptimizer.StackLeakChecker): it finds thread
// stacks that native code never freed, which only its native part can see. This keeps the listener and settings; with
// no native part it finds no leak and reports nothing.
package com.bytedance.sysoptimizer;

import android.content.Context;

import java.util.ArrayList;

public final class StackLeakChecker {
    private static volatile StackLeakListener listener;
    private static volatile int threshold;
    private static volatile long interval;
    private static volatile String[] autoFixThreads = new String[0];

    private StackLeakChecker() {}

    public static void registerStackLeakListener(StackLeakListener value) { listener = value; }

    public static void setInterval(int leakThreshold, long checkInterval) {
        threshold = leakThreshold;
        interval = checkInterval;
    }

    public static void enableChecker(Context context, String[] threadsToFix) {
        autoFixThreads = threadsToFix != null ? threadsToFix : new String[0];
    }

    public interface StackLeakListener {
        void onLeakReport(ArrayList<StackLeakItem> leakItems);
    }
}
