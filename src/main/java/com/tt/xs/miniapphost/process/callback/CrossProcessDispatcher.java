/*
 * Forwards each cross-process callback to one shared implementation that is created on first use.
 * Callers reach the dispatcher through its holder-based singleton; each of the three callback
 * methods first makes sure the delegate exists, then passes its arguments through unchanged.
 */
package com.tt.xs.miniapphost.process.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.process.callback.MiniAppDispatchImpl;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;

/**
 * 分发跨进程回调的接口
 */
@AnyProcess
public class CrossProcessDispatcher implements CrossProcessCallback {

    private static class Holder {
        private static CrossProcessDispatcher INSTANCE = new CrossProcessDispatcher();
    }

    private CrossProcessDispatcher() {
    }

    public static CrossProcessDispatcher getInstance() {
        return CrossProcessDispatcher.Holder.INSTANCE;
    }

    private volatile CrossProcessCallback delegate;

    /**
     * Double-checked locking: the volatile field makes a delegate built by one thread visible to
     * all others, and the second null check inside the class lock stops two racing threads from
     * each creating one.
     */
    @AnyProcess
    private boolean ensureDelegate() {
        if (delegate == null) {
            synchronized (CrossProcessDispatcher.class) {
                if (delegate == null) {
                    delegate = new MiniAppDispatchImpl();
                }
            }
        }
        return true;
    }

    @Override
    @AnyProcess
    public void onRequest(@NonNull ProcessRequest request) {
        if (!ensureDelegate()) return;
        delegate.onRequest(request);
    }

    @Override
    public void onCode(int code) {
        if (!ensureDelegate()) return;
        delegate.onCode(code);
    }

    @Override
    public void onCodeWithData(int code, @Nullable CrossProcessDataEntity data) {
        // The data may be null and is forwarded as is.
        if (!ensureDelegate()) return;
        delegate.onCodeWithData(code, data);
    }
}
