/*
 * Serves a game's native API calls for one MiniAppContext. Construction adds the host's network
 * modules to the context's module map. invoke then tries, in this order, an ApiHandler from
 * createHandler, a native module of the same name, and finally the synchronous route that call
 * uses. Handlers wait in the pending map under their callback id until callback sends their answer
 * through the context's JS bridge and unregisters them from ApiRegistry. call answers only from
 * createSyncCtrl, with no callback id involved.
 */
package com.tt.xs.miniapp.jsbridge;

import com.tt.xs.frontendapiinterface.ApiCallResult;
import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.frontendapiinterface.ApiRegistry;
import com.tt.xs.frontendapiinterface.JsBridge;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.msg.OperateUploadTaskApi;
import com.tt.xs.miniapp.msg.RemoveSavedFileApi;
import com.tt.xs.miniapp.msg.RemoveStorageApi;
import com.tt.xs.miniapp.msg.ReportJsRuntimeErrorApi;
import com.tt.xs.miniapp.msg.SetKeepScreenOnApi;
import com.tt.xs.miniapp.msg.gameRecord.ApiOperateScreenRecorderCtrl;
import com.tt.xs.miniapp.msg.gameRecord.ApiShareVideoCtrl;
import com.tt.xs.miniapp.msg.menu.GetMenuButtonRect;
import com.tt.xs.miniapp.msg.sync.GetSystemInfoSyncCtrl;
import com.tt.xs.miniapp.msg.sync.SetStorageSyncCtrl;
import com.tt.xs.miniapp.msg.sync.SyncMsgCtrl;
import com.tt.xs.miniapp.net.CreateDownloadTaskApi;
import com.tt.xs.miniapp.net.CreateInnerRequestApi;
import com.tt.xs.miniapp.net.CreateUploadTaskApi;
import com.tt.xs.miniapp.net.InnerRequestApi;
import com.tt.xs.miniapp.net.OperateInnerRequestApi;
import com.tt.xs.miniapp.net.OperateRequestApi;
import com.tt.xs.miniapp.net.download.OperateDownloadTaskImpl;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.NativeModule;
import com.tt.xs.miniapphost.util.BridgeResults;
import com.tt.xs.option.callback.ApiHandlerCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS core's native object (ttJSCore in the game's script context): a game's API call arrives at invoke, whose
 * answers go back to the game under the call's callback id, or at call, answered at once. A call goes to the API
 * handler of its name (registered with ApiRegistry until it answers), else to the game's native module of its name,
 * else to the synchronous API of its name; one that none serves is answered as a failure.
 */
public class ApiDispatcher implements ApiHandlerCallback {
    private static final String TAG = "tma_ApiDispatcher";
    private final MiniAppContext context;
    /**
     * Handlers still waiting to answer, keyed by callback id. It is a ConcurrentHashMap, so
     * invoke's put and callback's remove need no lock.
     */
    private final Map<Integer, ApiHandler> pending = new ConcurrentHashMap<>();

    public ApiDispatcher(MiniAppContext context) {
        this.context = context;
        // The host's own modules; a module the host app added under the same name stays.
        NativeModule[] modules = {new CreateDownloadTaskApi(context), new OperateDownloadTaskImpl(context),
                new InnerRequestApi(context), new OperateRequestApi(context), new CreateInnerRequestApi(context),
                new OperateInnerRequestApi(context), new CreateUploadTaskApi(context),
                new com.tt.xs.miniapp.net.OperateUploadTaskApi(context)};
        for (NativeModule module : modules) {
            // A native module whose name is also one of createHandler's cases is never reached
            // through invoke, because the handler is tried first.
            context.getNativeModules().putIfAbsent(module.getApiName(), module);
        }
    }

    @Jscore(name = "invoke")
    public String invoke(String apiName, String params, final int callbackId) {
        ApiHandler handler = createHandler(apiName, params, callbackId);
        if (handler != null) {
            // The handler is stored and registered before execute, because execute may answer
            // right away. callback must then find it in pending in order to unregister it.
            pending.put(callbackId, handler);
            ApiRegistry.getInstance().register(handler);
            handler.execute();
            // The real answer reaches the game later, through callback, under callbackId.
            return BridgeResults.defaultValue();
        }
        NativeModule module = context.getNativeModule(apiName);
        if (module != null) {
            try {
                // The module's return value goes back at once. Any later answer goes through
                // callback, which finds nothing pending for a module and only forwards the answer.
                return module.handle(params, new NativeModule.ApiCallback<Object>() {
                    @Override
                    public void onResult(String result) {
                        callback(callbackId, result);
                    }
                });
            } catch (Exception e) {
                // A module that throws answers with a failure result that carries the exception.
                AppBrandLogger.e(TAG, apiName, e);
                return ApiCallResult.Builder.fail(apiName).throwable(e).build().toString();
            }
        }
        // An invoked API that only the sync route knows answers through this return value, not
        // through its callback id.
        return call(apiName, params);
    }

    @Jscore(name = "call")
    public String call(String apiName, String params) {
        SyncMsgCtrl ctrl = createSyncCtrl(apiName, params);
        if (ctrl == null) {
            // Any name that createSyncCtrl doesn't know, including names invoke passed on, ends
            // here.
            return ApiCallResult.Builder.fail(apiName).message("api is not supported").build().toString();
        }
        // The sync API gets the game's context before it runs.
        ctrl.setContext(context);
        return ctrl.execute();
    }

    private ApiHandler createHandler(String apiName, String params, int callbackId) {
        // Names are matched exactly and case-sensitively; any other name returns null, which sends
        // invoke on to the module route.
        switch (apiName) {
            case "setKeepScreenOn":
                return new SetKeepScreenOnApi(params, callbackId, this);
            case "removeSavedFile":
                return new RemoveSavedFileApi(params, callbackId, this);
            case "removeStorage":
                return new RemoveStorageApi(params, callbackId, this);
            case "reportJsRuntimeError":
                return new ReportJsRuntimeErrorApi(params, callbackId, this);
            case "shareVideo":
                return new ApiShareVideoCtrl(params, callbackId, this);
            case "operateScreenRecorder":
                return new ApiOperateScreenRecorderCtrl(params, callbackId, this);
            case "operateUploadTask":
                return new OperateUploadTaskApi(params, callbackId, this);
            default:
                return null;
        }
    }

    private static SyncMsgCtrl createSyncCtrl(String apiName, String params) {
        switch (apiName) {
            case "setStorageSync":
                return new SetStorageSyncCtrl(params);
            case "getSystemInfoSync":
                return new GetSystemInfoSyncCtrl(params);
            case "getMenuButtonBoundingClientRect":
                return new GetMenuButtonRect(params);
            default:
                return null;
        }
    }

    @Override
    public MiniAppContext getMiniAppContext() {
        return context;
    }

    /**
     * An answer to the game: the handler that gave it no longer waits for an activity result.
     */
    @Override
    public void callback(int callbackId, String result) {
        // An id with nothing pending, such as a module's answer, skips the unregister and is only
        // forwarded.
        ApiHandler handler = pending.remove(callbackId);
        if (handler != null) {
            ApiRegistry.getInstance().unregister(handler);
        }
        JsBridge bridge = context.getJsBridge();
        // While the context has no JS bridge, the answer is dropped.
        if (bridge != null) {
            bridge.returnAsyncResult(callbackId, result);
        }
    }
}
