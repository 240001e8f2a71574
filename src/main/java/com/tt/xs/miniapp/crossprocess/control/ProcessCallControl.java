/*
 * Carries out cross-process calls inside the mini-app process and routes them to
 * MiniAppProcessCallRouter. invokeCall moves work onto the IO scheduler. It first registers any
 * ProcessRequest with CrossProcessDispatcher to get a request id, then dispatchCall wraps that id
 * in a CallbackToken and CallbackResponse for the router's async handler. handleCall and
 * invokeLocal serve synchronous calls and return the router's data entity directly. sendCallback
 * turns a callback token into a "hostProcess_callback" event sent through invokeCall. Every path
 * logs exceptions instead of throwing them, so a failing call yields null or nothing.
 */
package com.tt.xs.miniapp.crossprocess.control;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.crossprocess.handler.MiniAppProcessCallRouter;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppExecutors;
import com.tt.xs.miniapphost.process.callback.CrossProcessDispatcher;
import com.tt.xs.miniapphost.process.callback.ProcessRequest;
import com.tt.xs.miniapphost.process.control.CrossProcessCallControl;
import com.tt.xs.miniapphost.process.data.CrossProcessCallEntity;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.xs.miniapphost.process.data.DataType;
import com.tt.xs.miniapphost.process.response.CallbackResponse;
import com.tt.xs.miniapphost.thread.Action;

/**
 *
 * 跨进程通讯交互和数据转换
 *
 */
public class ProcessCallControl implements CrossProcessCallControl {

    /**
     * 调用请求，无返回值
     */
    @Override
    public void invokeCall(@NonNull final CrossProcessCallEntity callEntity,
                           @Nullable final ProcessRequest request) {
        // The routing runs off the caller's thread, so invokeCall returns at once and its failures
        // are only logged.
        ThreadUtil.runOnScheduler(new Action() {
            @Override
            public void act() {
                try {
                    // Zero marks "no caller waiting"; it is kept when request is null, as it is
                    // for sendCallback.
                    int requestId = 0;
                    if (request != null) {
                        // The request must be registered before dispatch, so a reply carrying its
                        // id can be matched to it.
                        CrossProcessDispatcher.getInstance().onRequest(request);
                        requestId = request.getRequestId();
                    }
                    dispatchCall(callEntity, requestId);
                } catch (Exception e) {
                    AppBrandLogger.eWithThrowable("ProcessCallControl", callEntity.toString(), e);
                }
            }
        }, MiniAppExecutors.getIoScheduler(), false);
    }

    /**
     * 进行数据通讯处理，比如接口调用，回调等等，可能会有返回值，可以直接返回。
     */
    @Nullable
    @Override
    public CrossProcessDataEntity handleCall(@NonNull CrossProcessCallEntity callEntity) {
        // Stays null when invokeLocal throws, so callers cannot tell a failure from a call with no
        // result.
        CrossProcessDataEntity callbackDataEntity = null;
        try {
            callbackDataEntity = invokeLocal(callEntity);
        } catch (Exception e) {
            AppBrandLogger.eWithThrowable("ProcessCallControl", callEntity.toString(), e);
        }
        return callbackDataEntity;
    }

    /**
     * 触发回调，无返回值
     */
    @Override
    public void sendCallback(@NonNull DataType.CallbackToken callbackToken,
                             @Nullable CrossProcessDataEntity callbackDataEntity,
                             boolean finishCallBack) {
        // The id and the finish flag travel in the extra entity, apart from the payload. A
        // receiver reads "callbackId" to find the waiting request and "finishCallBack" to decide
        // whether to close it.
        CrossProcessDataEntity callExtraEntity = CrossProcessDataEntity
                .Builder
                .create()
                .put("callbackId", callbackToken.getCallbackId())
                .put("finishCallBack", finishCallBack)
                .build();
        // The null request sends the callback without registering anything to wait for a reply.
        invokeCall(new CrossProcessCallEntity("hostProcess_callback",
                callbackDataEntity, callExtraEntity), null);
    }

    /**
     * 无返回值通讯
     */
    public void dispatchCall(@NonNull CrossProcessCallEntity callEntity, int requestId) {
        try {
            CallbackResponse response;
            // The token carries the request id, so the router's response can route results back to
            // that request.
            DataType.CallbackToken callbackToken = new DataType.CallbackToken(requestId);
            response = new CallbackResponse(callbackToken);
            MiniAppProcessCallRouter.handleAsyncCall(callEntity, response);
        } catch (Exception e) {
            AppBrandLogger.eWithThrowable("ProcessCallControl", callEntity.toString(), e);
        }
    }

    /**
     * 有返回值通讯
     */
    @Nullable
    public CrossProcessDataEntity invokeLocal(@NonNull CrossProcessCallEntity callEntity) {
        try {
            // Router exceptions are logged and turned into a null return on the line below.
            return MiniAppProcessCallRouter.handleSyncCall(callEntity);
        } catch (Exception e) {
            AppBrandLogger.eWithThrowable("ProcessCallControl", callEntity.toString(), e);
        }
        return null;
    }
}
