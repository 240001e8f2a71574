/*
 * Static entry point for invoking named methods across processes. Every call lazily creates one
 * shared control object, wraps the method name and optional data in a call entity, and hands it
 * over: asynchronously with an optional request that receives the reply, synchronously with the
 * result as the return value, or by sending data back through a callback token.
 */
package com.tt.xs.miniapphost.process.caller;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tt.xs.miniapp.crossprocess.control.ProcessCallControl;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;
import com.tt.xs.miniapphost.process.callback.ProcessRequest;
import com.tt.xs.miniapphost.process.control.CrossProcessCallControl;
import com.tt.xs.miniapphost.process.data.DataType;
import com.tt.xs.miniapphost.process.data.CrossProcessCallEntity;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;

/**
 * 跨进程方法调用的入口
 */
public class CrossProcessCaller {

    private static volatile CrossProcessCallControl delegate;

    @AnyThread
    @AnyProcess
    private static boolean ensureInitialized() {
        // Double-checked locking on the volatile field means one ProcessCallControl is built and
        // every thread sees it.
        if (delegate == null) {
            synchronized (CrossProcessCaller.class) {
                if (delegate == null) {
                    delegate = new ProcessCallControl();
                }
            }
        }
        return true;
    }

    /**
     * @param callName 调用的方法名
     * @param data 带到接口调用的数据
     * @param callback 异步接口返回
     */
    @AnyThread
    @MiniAppProcess
    public static void callAsync(@NonNull String callName, @Nullable CrossProcessDataEntity data, @Nullable ProcessRequest callback) {
        if (!ensureInitialized()) return;
        CrossProcessCallEntity call = new CrossProcessCallEntity(callName, data);
        // The callback may be null when the caller needs no reply.
        delegate.invokeCall(call, callback);
    }

    @Nullable
    @WorkerThread
    @MiniAppProcess
    public static CrossProcessDataEntity callSync(@NonNull String callName, @Nullable CrossProcessDataEntity data) {
        if (!ensureInitialized()) return null;
        CrossProcessCallEntity call = new CrossProcessCallEntity(callName, data);
        // The result comes back directly and may be null, which is why callers keep this off the
        // main thread as the annotation asks.
        return delegate.handleCall(call);
    }

    @AnyThread
    @AnyProcess
    public static void send(@NonNull DataType.CallbackToken token, @Nullable CrossProcessDataEntity data, boolean releaseToken) {
        if (!ensureInitialized()) return;
        // The releaseToken flag is passed unchanged to the control.
        delegate.sendCallback(token, data, releaseToken);
    }

}
