// Stand-in for the Helium engine's script thread (com.lanrotec.JsRunLoop): a looper thread of its own; the setup
// callback runs on it once it starts, then the app posts its work through getHandler().
package com.lanrotec;

import android.os.Handler;
import android.os.HandlerThread;

import com.lanrotec.jsbinding.JsContext;

public class JsRunLoop {
    public interface SetupCallback {
        void onSetup();
    }

    private HandlerThread thread;
    private Handler handler;
    private SetupCallback setupCallback;
    private final JsContext jsContext = new JsContext();

    /** The script context the loop runs. */
    public JsContext getJsContext() {
        return jsContext;
    }

    public void setup(SetupCallback callback) {
        setupCallback = callback;
    }

    public void start() {
        thread = new HandlerThread("helium-js");
        thread.start();
        handler = new Handler(thread.getLooper());
        final SetupCallback callback = setupCallback;
        if (callback != null) {
            handler.post(callback::onSetup);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void quit() {
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
