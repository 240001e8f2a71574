/*
 * Game-specific JsRuntime that ties a HeliumApp to the runtime's loader and handler. When it runs
 * on a context, it sets up the engine, the context and a global nativeTMAConfig object. It
 * evaluates game.js when asked. app.handler is assigned only after prepare() returns, so it takes
 * whatever handler prepare leaves.
 */
package com.tt.xs.miniapp.jsbridge;

import com.lanrotec.Helium;
import com.lanrotec.HeliumApp;
import com.lanrotec.jsbinding.JsContext;
import com.lanrotec.jsbinding.JsObject;
import com.lanrotec.jsbinding.JsScopedContext;
import com.tt.xs.miniapp.JsRuntime;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.debug.VConsoleManager;
import com.tt.xs.miniapp.errorcode.ErrorCode;
import com.tt.xs.miniapp.progress.ProgressTracker;
import com.tt.xs.miniapp.util.MpTimeLineReporter;
import com.tt.xs.miniapphost.AppBrandLogger;

public class JsTmgRuntime extends JsRuntime {
    private final HeliumApp app;
    private final Helium.AudioInterfaceType audioType;

    public JsTmgRuntime(MiniAppContext appContext, HeliumApp app, Helium.AudioInterfaceType audioType) {
        super(appContext);
        this.app = app;
        this.audioType = audioType;
        app.loader = loader;
        prepare();
        app.handler = handler;
        app.settingsProvider = this;
    }

    @Override
    public void run(JsScopedContext ctx) {
        AppBrandLogger.i("tma_JsTMGRuntime", "JsTMGRuntime run(ctx) start");
        if (engine == null) {
            AppBrandLogger.e("tma_JsTMGRuntime", "JsTMGRuntime released");
            miniAppContext.getLoadHelper().fail(ErrorCode.MAIN.GAME_IS_DESTROYED.getCode());
            return;
        }
        jsContext = engine.getJsContext();
        MpTimeLineReporter reporter = miniAppContext.getService(MpTimeLineReporter.class);

        reporter.addPoint("setup_engine_begin");
        Helium.setupGame(app, this.audioType);
        loader.setup(app.context, this);
        reporter.addPoint("setup_engine_end");

        setupContext(ctx);

        app.setup();

        JsObject config = ctx.createObject();
        config.set("platform", "android");
        // The debug flag follows the vConsole switch at the moment the context is set up.
        config.set("debug", miniAppContext.getService(VConsoleManager.class).isVConsoleSwitchOn());
        ctx.global().set("nativeTMAConfig", config);

        onContextReady(ctx);
        AppBrandLogger.i("tma_JsTMGRuntime", "JsTMGRuntime run(ctx) end");
    }

    @Override
    public void cleanup() {
        // App state is cleaned up before the loader.
        app.cleanup();
        loader.cleanup();
    }

    @Override
    public void loadMainJs(final JsRuntimeLoadCallback callback) {
        // Runs inside the JS context. The callback is optional. If evaluation throws, onLoadEnd
        // and the end timeline point are skipped; the error is logged, passed to onLoadError and
        // reported as a load failure.
        runInContext(new JsContext.ScopeCallback() {
            @Override
            public void run(JsScopedContext context) {
                try {
                    if (callback != null) {
                        callback.onLoadStart();
                    }

                    MpTimeLineReporter reporter = miniAppContext.getService(MpTimeLineReporter.class);
                    reporter.addPoint("load_game_js_begin");
                    // Calls setupEngine first and then loads game.js in the same evaluation.
                    context.eval("setupEngine();loadScript('game.js')", null);
                    reporter.addPoint("load_game_js_end");

                    if (callback != null) {
                        callback.onLoadEnd();
                    }
                } catch (Exception e) {
                    AppBrandLogger.stacktrace(android.util.Log.ERROR, "tma_JsTMGRuntime", e.getStackTrace());
                    if (callback != null) {
                        callback.onLoadError(e);
                    }
                    // 记录错误并上报
                    ProgressTracker.reportLoadFail(miniAppContext.getAppInfo(), ErrorCode.JSCORE.TMG_GAME_JS_EXECUTE_ERROR.getCode(), ErrorCode.JSCORE.TMG_GAME_JS_EXECUTE_ERROR.getDesc());
                }
            }
        });
    }

    @Override
    protected String getCoreJsName() {
        // Script name handed to the base runtime through this override.
        return "tmg-core.js";
    }
}
