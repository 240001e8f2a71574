package com.tt.xs.miniapp.crossprocess.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.miniapphost.process.data.CrossProcessCallEntity;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.xs.miniapphost.process.handler.AsyncDataHandler;
import com.tt.xs.miniapphost.process.handler.DataHandler;
import com.tt.xs.miniapphost.process.response.CallbackResponse;
import com.tt.xs.option.datahandler.DataHandlerDepend;

/**
 * Routes the calls between the mini-game side and the host app, which run in one process here. An answer sent back
 * to a request reaches it as the mini-game side's callback. A host call goes to the host app's handler of its name
 * (its DataHandlerDepend); the host app handles no other host call (its session, location, or packages it downloads
 * itself): a synchronous one answers nothing, an asynchronous one ends with no data.
 */
public class MiniAppProcessCallRouter {
    @Nullable
    public static CrossProcessDataEntity handleSyncCall(@NonNull CrossProcessCallEntity callEntity) {
        DataHandlerDepend depend = DialogFactory.getInst().getDataHandlerDepend();
        if (depend != null) {
            for (DataHandler handler : depend.createSyncHostDataHandlerList()) {
                if (handler.getType().equals(callEntity.getCallName())) {
                    return handler.action(callEntity.getCallData());
                }
            }
        }
        AppBrandLogger.i("MiniAppProcessCallRouter", "no host handler", callEntity.getCallName());
        return null;
    }

    public static void handleAsyncCall(@NonNull CrossProcessCallEntity callEntity, @NonNull CallbackResponse response) {
        String name = "hostProcess_callback".equals(callEntity.getCallName()) ? "miniAppProcess_callback"
                : callEntity.getCallName();
        if (MiniAppCallbackHandler.handleMiniAppCallback(name, callEntity.getCallData(),
                callEntity.getCallExtraData(), response)) {
            return;
        }
        DataHandlerDepend depend = DialogFactory.getInst().getDataHandlerDepend();
        if (depend != null) {
            for (AsyncDataHandler handler : depend.createAsyncHostDataHandlerList()) {
                if (handler.getType().equals(name)) {
                    handler.action(callEntity.getCallData(), response);
                    return;
                }
            }
        }
        AppBrandLogger.i("MiniAppProcessCallRouter", "no host handler", callEntity.getCallName());
        response.callback(null, true);
    }
}
