// Stand-in for the ByteDance baselib WeakHandler (com.bytedance.common.utility.collection.WeakHandler): a Handler that
// holds its message handler weakly, so a dead screen gets no more messages.
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mRef;

    public WeakHandler(IHandler handler) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        mRef = new WeakReference<>(handler);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        mRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        if (handler != null && msg != null) handler.handleMsg(msg);
    }
}
