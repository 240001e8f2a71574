/*
 * Static pass-throughs, marked @AnyProcess, that run an ApiHandler or call a NativeModule directly
 * in whichever process calls them; they hold no state and do no cross-process hop of their own, so
 * thread and process are the caller's.
 */
package com.tt.xs.miniapp.crossprocess.anyprocess;

import androidx.annotation.NonNull;

import com.tt.xs.frontendapiinterface.ApiCallResult;
import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.frontendapiinterface.ApiInvokeInfo;
import com.tt.xs.miniapphost.NativeModule;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;

/**
 *
 * 任意进程能跑的action
 *
 */
@AnyProcess
public class AnyProcessBridge {

    @AnyProcess
    public static void runAction(@NonNull ApiHandler apiHandler) {
        apiHandler.execute();
    }

    /**
     * Exceptions from the module are not caught here and reach the caller.
     */
    @AnyProcess
    public static <T> String invokeStringApi(NativeModule nativeModule, String params,
                                             NativeModule.ApiCallback<T> callback) throws Exception {
        return nativeModule.handle(params, callback);
    }

    /**
     * Works like invokeStringApi, but hands the module a structured ApiInvokeInfo through invoke
     * and returns its ApiCallResult instead of a string; exceptions also reach the caller.
     */
    @AnyProcess
    public static <T> ApiCallResult invokeApi(NativeModule nativeModule, ApiInvokeInfo invokeInfo,
                                         NativeModule.ApiCallback<T> callback) throws Exception {
        return nativeModule.invoke(invokeInfo, callback);
    }
}
