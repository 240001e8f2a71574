// Stand-in for the effect SDK's main thread handler (com.ss.android.ugc.effectmanager.common.MainThreadHandler): a
// Handler on the main looper that hands each message to its callback.
package com.ss.android.ugc.effectmanager.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadHandler extends Handler {
    private final HandlerCallback callback;

    public MainThreadHandler(HandlerCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) callback.handleMsg(msg);
    }

    public interface HandlerCallback {
        void handleMsg(Message message);
    }
}
