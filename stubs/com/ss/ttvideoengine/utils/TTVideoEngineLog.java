// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine.utils;

import android.util.Log;

public class TTVideoEngineLog {
    public interface Listener {
        void consumeLog(String log);
    }

    private static volatile boolean on;
    private static volatile Listener listener;

    public static void turnOn(int type, int on) {
        TTVideoEngineLog.on = on != 0;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void d(String tag, String msg) {
        if (!on) return;
        Log.d(tag, msg);
        Listener l = listener;
        if (l != null) l.consumeLog(tag + " " + msg);
    }
}
