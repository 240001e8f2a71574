package com.tt.xs.miniapp;

import android.content.Context;
import android.os.Handler;

import com.lanrotec.JsRunLoop;
import com.lanrotec.SettingsProvider;
import com.lanrotec.jsbinding.JsContext;
import com.lanrotec.jsbinding.JsScopedContext;
import com.lanrotec.loader.TTAppLoader;
import com.tt.xs.frontendapiinterface.ApiRequest;
import com.tt.xs.frontendapiinterface.JsBridge;
import com.tt.xs.miniapp.jsbridge.ApiDispatcher;
import com.tt.xs.miniapp.jsbridge.JsTimerHandler;

/**
 * A game's JS runtime on the engine: its script thread (the engine's run loop, on which run() sets the context up),
 * the loader that reads the game's files, the timer handler of the script thread and the bridge through which the
 * host sends the JS core its events. Status 1 is released.
 */
public abstract class JsRuntime implements JsContext.ScopeCallback, SettingsProvider {
    protected final MiniAppContext miniAppContext;
    protected final TTAppLoader loader;
    protected volatile JsRunLoop engine;
    protected volatile JsContext jsContext;
    protected JsTimerHandler handler;
    private volatile int status;
    private final JsBridge jsBridge = new Bridge();

    public interface JsRuntimeLoadCallback {
        void onLoadStart();

        void onLoadEnd();

        void onLoadError(Exception e);
    }

    protected JsRuntime(MiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
        loader = new TTAppLoader(new MiniAppFileLoader(miniAppContext));
    }

    /**
     * Starts the script thread; run() sets the context up on it.
     */
    protected void prepare() {
        engine = new JsRunLoop();
        final JsContext context = engine.getJsContext();
        engine.setup(new JsRunLoop.SetupCallback() {
            @Override
            public void onSetup() {
                context.runInScope(JsRuntime.this);
            }
        });
        engine.start();
        handler = new JsTimerHandler(engine.getHandler().getLooper(), this);
    }

    /**
     * The JS core's native object: the game's API calls arrive there.
     */
    protected void setupContext(JsScopedContext ctx) {
        ctx.global().set("ttJSCore", new ApiDispatcher(miniAppContext));
    }

    protected void onContextReady(JsScopedContext ctx) {
        status = 2;
    }

    public abstract void loadMainJs(JsRuntimeLoadCallback callback);

    protected abstract String getCoreJsName();

    public abstract void cleanup();

    /**
     * Runs the callback in the game's context on the script thread.
     */
    public void runInContext(final JsContext.ScopeCallback callback) {
        Handler h = handler;
        final JsContext context = jsContext != null ? jsContext : (engine == null ? null : engine.getJsContext());
        if (h == null || context == null) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                context.runInScope(callback);
            }
        });
    }

    public void runInScope(JsContext.ScopeCallback callback) {
        runInContext(callback);
    }

    public JsContext getContext() {
        return jsContext != null ? jsContext : (engine == null ? null : engine.getJsContext());
    }

    public int getStatus() {
        return status;
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public void release() {
        status = 1;
        final JsRunLoop loop = engine;
        engine = null;
        if (loop != null) {
            loop.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    cleanup();
                    loop.quit();
                }
            });
        }
    }

    @Override
    public int getSetting(Context context, Enum<?> id, int defaultValue) {
        return defaultValue;
    }

    @Override
    public boolean getSetting(Context context, Enum<?> id, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public String getSetting(Context context, Enum<?> id, String defaultValue) {
        return defaultValue;
    }

    /**
     * The host's side of the JS core's bridge: each event or answer is handed to the core's global handlers on the
     * script thread.
     */
    private class Bridge implements JsBridge {
        private void call(final String method, final Object... args) {
            runInContext(new JsContext.ScopeCallback() {
                @Override
                public void run(JsScopedContext ctx) {
                    for (Object arg : args) {
                        ctx.push(arg);
                    }
                    ctx.global().callMethod(method, args.length);
                }
            });
        }

        @Override
        public void onHide() {
            sendMsgToJsCore("onAppHide", "{}");
        }

        @Override
        public void onShow() {
            sendMsgToJsCore("onAppShow", "{}");
        }

        @Override
        public void returnAsyncResult(int callbackId, String callbackString) {
            call("invokeHandler", callbackId, callbackString);
        }

        @Override
        public void sendMsgToJsCore(String event, String paramsString) {
            call("subscribeHandler", event, paramsString);
        }

        @Override
        public void sendMsgToJsCore(String event, String paramsString, int evaluateCallbackId) {
            call("subscribeHandler", event, paramsString, evaluateCallbackId);
        }

        @Override
        public void sendMsgToJsCore2(String invokeHandler, ApiRequest dataObject) {
            call(invokeHandler, dataObject);
        }

        @Override
        public void invokeApi(String apiName, ApiRequest dataString, int invokeId) {
            call("invokeHandler", apiName, dataString, invokeId);
        }
    }
}
