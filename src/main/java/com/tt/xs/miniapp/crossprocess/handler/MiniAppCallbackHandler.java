/*
 * Handles callback events that arrive in the mini-app process and passes them to
 * CrossProcessDispatcher. handleMiniAppCallback accepts only the "miniAppProcess_callback" event
 * and returns false for any other, so the caller can try other handlers. dispatchCallback reads
 * the callback id and finish flag from the extra entity, under the same keys sendCallback writes.
 * It then delivers the data to the registered callback.
 */
package com.tt.xs.miniapp.crossprocess.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.process.callback.CrossProcessDispatcher;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.xs.miniapphost.process.response.CallbackResponse;
import com.tt.xs.miniapphost.AppBrandLogger;

/**
 *
 * 微应用进程回调处理
 *
 */
public class MiniAppCallbackHandler {

    static boolean handleMiniAppCallback(@NonNull String event,
                                         @Nullable CrossProcessDataEntity callEntity,
                                         @Nullable CrossProcessDataEntity callExtraEntity,
                                         @NonNull CallbackResponse response) {
        switch (event) {
            case "miniAppProcess_callback":
                dispatchCallback(callEntity, callExtraEntity);
                break;
            // Returning false means the event was not handled here; the response is left unused.
            default:
                return false;
        }
        return true;
    }

    /**
     * 回调处理
     */
    private static void dispatchCallback(@Nullable CrossProcessDataEntity callEntity, @Nullable CrossProcessDataEntity callExtraEntity) {
        if (callExtraEntity == null) {
            AppBrandLogger.e("InnerMiniAppProcessCallHandler", "callback callExtraData == null");
            return;
        }

        // A missing id falls back to 0, the same id sent when no request was registered.
        int callbackId = callExtraEntity.optInt("callbackId", 0);
        boolean finishCallBack = callExtraEntity.getBoolean("finishCallBack");
        // The data is delivered first. When finishCallBack is true, onCode is then called with the
        // same id, so a streamed callback can get several data deliveries before it is closed.
        CrossProcessDispatcher.getInstance().onCodeWithData(callbackId, callEntity);
        if (finishCallBack) {
            CrossProcessDispatcher.getInstance().onCode(callbackId);
        }
    }
}
