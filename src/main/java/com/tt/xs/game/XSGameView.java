/*
 * Runs a mini game inside a host activity, from metadata request through package install,
 * main-script load and first paint, on top of a HeliumApp engine instance. onCreateGame starts the
 * timing meters, wires engine callbacks and the JS runtime, and asks GamePresenter to load app
 * info. onLoadSuccess then waits for DebugConfig before downloading, onInstallSuccess launches the
 * app and notifies gameListener, and startGame loads the main script, whose first paint clears the
 * loading state and reports launch metrics. The inherited destroyed flag is rechecked in the
 * asynchronous callbacks, and releaseGame clears the process-wide engine handlers this view
 * installed.
 */
package com.tt.xs.game;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

import androidx.annotation.NonNull;

import com.lanrotec.Helium;
import com.lanrotec.HeliumApp;
import com.lanrotec.Monitor;
import com.lanrotec.jsbinding.JsContext;
import com.lanrotec.jsbinding.JsScopedContext;
import com.lanrotec.loader.TTAppLoader;
import com.lanrotec.v8_inspect.Inspect;
import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.frontendapiinterface.ApiRegistry;
import com.tt.xs.presenter.GamePresenter;
import com.tt.xs.params.MapParams;
import com.tt.xs.miniapp.AppInstallPaths;
import com.tt.xs.miniapp.JsRuntime;
import com.tt.xs.miniapp.AppConfig;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.MiniAppFileLoader;
import com.tt.xs.miniapp.debug.DebugConfig;
import com.tt.xs.miniapp.debug.PerformanceService;
import com.tt.xs.miniapp.debug.VConsoleManager;
import com.tt.xs.miniapp.download.AppDownloadHelper;
import com.tt.xs.miniapp.errorcode.ErrorCode;
import com.tt.xs.miniapp.errorcode.ErrorCodeReporter;
import com.tt.xs.miniapp.event.MiniAppLaunchTracker;
import com.tt.xs.miniapp.event.BallotLog;
import com.tt.xs.miniapp.event.extra.EventExtras;
import com.tt.xs.miniapp.game.PermissionMediaLoader;
import com.tt.xs.miniapp.game.TTGameStuckDetector;
import com.tt.xs.miniapp.game.VideoPlayerWrapper;
import com.tt.xs.miniapp.jsbridge.JsRuntimeManager;
import com.tt.xs.miniapp.manager.AppInfoManager;
import com.tt.xs.miniapp.manager.AppLauncher;
import com.tt.xs.miniapp.performance.FrameMonitor;
import com.tt.xs.miniapp.performance.MonitorDataCollector;
import com.tt.xs.miniapp.performance.MonitorHandler;
import com.tt.xs.miniapp.performance.PerformanceState;
import com.tt.xs.miniapp.permission.PermissionManager;
import com.tt.xs.miniapp.preload.PreloadManager;
import com.tt.xs.miniapp.progress.TMALaunchProgress;
import com.tt.xs.miniapp.systeminfo.SystemInfoManager;
import com.tt.xs.miniapp.result.ActivityResultHandler;
import com.tt.xs.miniapp.route.RouteEventController;
import com.tt.xs.miniapp.util.GameLoader;
import com.tt.xs.miniapp.util.MpTimeLineReporter;
import com.tt.xs.miniapp.util.NetUtil;
import com.tt.xs.miniapp.util.PerfReporter;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.MiniAppStatReporter;
import com.tt.xs.miniapphost.NativeModule;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.monitor.MiniAppMonitor;
import com.tt.xs.miniapphost.process.ProcessHelper;
import com.tt.xs.miniapphost.thread.Action;
import com.tt.xs.miniapphost.MiniAppExecutors;
import com.tt.xs.miniapphost.util.TimeMeter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the host for its GameViewController, the VConsole callback registered in onCreateGame,
 * the screen-size listener added there, and the receiver of onLoadSuccess, onDownloadProgress,
 * onDownloadSuccess and onInstallSuccess.
 */
public class XSGameView extends AbstractMiniAppView
        implements
        GameViewController.GameViewHost,
        VConsoleManager.VConsoleCallback,
        GameLoader.LoadListener,
        SystemInfoManager.ScreenSizeListener {


    /**
     * Built during field initialisation with this view as host; onCreateGame attaches its views,
     * and the lifecycle methods call it for show, hide, debug and destroy.
     */
    private GameViewController lifecycleHelper = new GameViewController(this);
    private GamePresenter gamePresenter;
    /**
     * initHeliumApp creates stuckDetector only when this is true; otherwise every later
     * stuckDetector call is skipped by its null check.
     */
    private boolean stuckDetectionEnabled = false;
    private TTGameStuckDetector stuckDetector;
    private HeliumApp heliumApp;
    private Helium.AudioInterfaceType audioInterfaceType;
    /**
     * Read once when the class loads, before any HeliumCallbacks replaces the global Monitor.impl,
     * so releaseGame can put the earlier implementation back.
     */
    private static Monitor.Impl defaultMonitorImpl = Monitor.impl;
    private int screenWidth;
    private int screenHeight;
    /**
     * Saved in initVars and restored in onPauseGame, because onResume switches the activity's
     * volume keys to STREAM_MUSIC.
     */
    private int originalVolumeStream;
    /**
     * Pending first-frame timeout, set only for local test apps; null when none is scheduled or
     * after it has run or been cancelled.
     */
    private Runnable timeoutTask;
    /**
     * Runs inline in the first-paint callback, after the metrics are reported; a callback set
     * later than first paint is never run by this class.
     */
    private Runnable onReadyCallback;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Replaces any earlier callback; only the value held when the first paint arrives is used.
     */
    public void setOnReadyCallback(Runnable callback){
        this.onReadyCallback = callback;
    }

    /**
     * Must be called before onCreateGame, since initHeliumApp writes the loader, mediaLoader and
     * inspect fields of heliumApp directly and initJsRuntime passes both values to the runtime
     * manager.
     */
    public void setHeliumApp(HeliumApp heliumApp, Helium.AudioInterfaceType audioInterfaceType){
        this.heliumApp = heliumApp;
        this.audioInterfaceType = audioInterfaceType;
    }

    /**
     * Order matters: launchMeter must exist before initVars reports the launch, and initHeliumApp
     * (inside initVars) must configure heliumApp before initJsRuntime builds the runtime around
     * it. With remote debugging on, the runtime and monitor are instead created in the DebugConfig
     * completion in onLoadSuccess, after the debug URL is known.
     */
    @Override
    protected void onCreateGame() {
        super.onCreateGame();
        PerfReporter.getInstance().reset();

        gameMeter = new TimeMeter();
        launchMeter = TimeMeter.newAndStart(TimeMeter.currentMillis());
        // The same launchMeter is shared with the load state manager and later stopped by
        // reportLaunchMetrics.
        miniAppContext.getLoadStateManager().setLaunchMeter(launchMeter);
        PerfReporter.getInstance().report(appInfo, "XSGameView_onCreate");
        RouteEventController routeEvent = miniAppContext.getRouteEventCtrl();
        if(routeEvent != null) {
            routeEvent.onCreate();
        }
        miniAppContext.getSystemInfoManager().addListener(this);
        initVars();
        initLayout();
        lifecycleHelper.attachViews();
        // Remote debugging defers both steps, since the runtime needs remote_debug_url and inspect
        // flags that are only set once DebugConfig completes.
        if (!DebugConfig.getInstance().remoteDebugEnabled) {
            initJsRuntime();
            startMonitor();
        }
        initNetwork();

        // First of the load states this class sets, in order: meta_requesting, pkg_downloading,
        // cp_js_loading and rendering.
        miniAppContext.getLoadStateManager().setState("meta_requesting");
        // Starts the metadata request; the launch continues in onLoadSuccess once app info
        // arrives.
        gamePresenter.loadMiniApp(getActivity(), appInfo, getLaunchPath());

        miniAppContext.getService(PreloadManager.class).clean();
        miniAppContext.getService(TMALaunchProgress.class).stop();
        miniAppContext.getService(MpTimeLineReporter.class).addPoint("activity_on_create_end");
        // Registers this view for VConsole events only after the load request has been started.
        miniAppContext.getService(VConsoleManager.class).setVConsoleCallback(this);
    }

    /**
     * loadMeter is started here, slightly after launchMeter, and both feed the launch log at first
     * paint.
     */
    private void initVars() {
        AppBrandLogger.d("tma_XSGameView", "XSGameView initVars mAppUrl ");
        loadMeter = TimeMeter.newAndStart();
        miniAppContext.getLoadStateManager().setLoadMeter(loadMeter);
        BallotLog.create("mp_load_start", appInfo).flush();
        // Reports elapsed time since launchMeter started, which is why onCreateGame creates
        // launchMeter before calling this method.
        MiniAppStatReporter.reportLaunch(appInfo, TimeMeter.nowAfterStart(launchMeter), "success", "success");

        // Runs before GamePresenter is built, so heliumApp already has its loaders and callbacks
        // when loading begins.
        initHeliumApp();

        gamePresenter = new GamePresenter(miniAppContext, this);
        // Captures the activity's stream before onResume overrides it.
        originalVolumeStream = getActivity().getVolumeControlStream();
    }

    /**
     * Configures heliumApp's file and media loaders and the inspect flag, then installs a single
     * callback object for setup errors, first paint, script errors and monitor events.
     */
    private void initHeliumApp() {
        if (stuckDetectionEnabled) {
            stuckDetector = new TTGameStuckDetector(miniAppContext, heliumApp, new TTGameStuckDetector.StuckListener() {
                @Override
                public void onStuck(TTGameStuckDetector.StuckReason reason) {
                }
            });
        }

        heliumApp.loader = new TTAppLoader(new MiniAppFileLoader(miniAppContext));
        heliumApp.mediaLoader = new PermissionMediaLoader(miniAppContext);
        heliumApp.enable_inspect = DebugConfig.getInstance().inspectEnabled;
        // A one-shot reset: disposes inspector session "0" and clears the flag so only the next
        // game creation repeats it.
        if (DebugConfig.getInstance().resetInspect) {
            Inspect.onDispose("0");
            DebugConfig.getInstance().resetInspect = false;
        }
        // Receives Helium setup errors, the first paint, script errors and monitor events.
        class HeliumCallbacks implements HeliumApp.ScriptErrorHandler, HeliumApp.SetupErrorHandler, Monitor.Impl, Runnable {

            /**
             * Fails the whole load with HELIUM_INIT_ERROR and reports the same code to the error
             * reporter.
             */
            @Override
            public void onSetupError() {
                MiniAppLaunchTracker.logEvent(appInfo, "onSetupError");
                miniAppContext.getLoadHelper().fail(ErrorCode.MAIN.HELIUM_INIT_ERROR.getCode());
                ErrorCodeReporter.report(ErrorCode.MAIN.HELIUM_INIT_ERROR.getCode());
            }

            /**
             * First-paint listener. A destroyed view fails the load instead; otherwise it cancels
             * the local-test timeout, clears loading, records the orientation and the first frame
             * time, reports metrics and runs onReadyCallback.
             */
            @Override
            public void run() {
                if (destroyed) {
                    miniAppContext.getLoadHelper().fail(ErrorCode.MAIN.GAME_IS_DESTROYED.getCode());
                    return;
                }
                cancelFirstFrameTimeout();

                AppBrandLogger.i("tma_XSGameView", "Dora First Paint");
                PerfReporter.getInstance().report(appInfo, "XSGameView_doraFirstFrame");
                PerfReporter.getInstance().report(appInfo, "XSGameView_TMGTOTALTIME");
                miniAppContext.getService(MpTimeLineReporter.class).addPoint("game_first_frame_show");
                clearLoadingState();
                // Null when there is no app config, 0 when screenOrientation is exactly
                // "portrait", and 1 for any other value, including a missing one.
                Integer orientation = getAppConfig() == null ? null : "portrait".equals(getAppConfig().screenOrientation) ? 0 : 1;
                ProcessHelper.setOrientation(appInfo, orientation);
                firstFrameTime = System.currentTimeMillis();

                reportLaunchMetrics();
                // Posted to MiniAppManager.mainHandler so onFirstFrame runs on that handler's
                // thread rather than inside the engine callback.
                MiniAppManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RouteEventController routeEventController = miniAppContext.getRouteEventCtrl();
                        if(routeEventController != null) {
                            routeEventController.onFirstFrame();
                        }
                    }
                });

                if (stuckDetector != null) {
                    stuckDetector.onFirstPaint();
                }

                if (onReadyCallback != null) {
                    onReadyCallback.run();
                }
            }

            /**
             * Uncaught script error: reported with an "uncaughtExceptionHandler " prefix, and
             * counted by stuckDetector when one exists.
             */
            @Override
            public void handle(String s) {
                miniAppContext.getJsRuntimeErrorReporter().report(miniAppContext.getAppInfo(), "uncaughtExceptionHandler " + s, "unCaughtScriptError");
                if (stuckDetector != null) {
                    stuckDetector.incrementJsErrorCount();
                }
            }

            /**
             * Reported as status 4 under mp_smash_download, without a duration object, unlike the
             * success and download-failure cases.
             */
            @Override
            public void onSmashModelMapFail(String fileName, Throwable throwable) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", fileName);
                    jsonObject.put("status", 4);
                } catch (JSONException e) {
                    AppBrandLogger.eWithThrowable("tma_XSGameView", "unknown json exception", e);
                }
                MiniAppMonitor.report(appInfo, "mp_smash_download", jsonObject, null, null);
                AppBrandLogger.eWithThrowable("tma_XSGameView", "com.lanrotec.Monitor.onSmashModelMapFail:" + fileName, throwable);
            }

            /**
             * Success uses status 0 and carries costTime in a separate duration object.
             */
            @Override
            public void onSmashModelDownloadSuccess(String fileName, long costTime) {
                JSONObject jsonObject = new JSONObject();
                JSONObject duration = new JSONObject();
                try {
                    jsonObject.put("name", fileName);
                    jsonObject.put("status", 0);
                    duration.put("duration", costTime);
                } catch (JSONException e) {
                    AppBrandLogger.eWithThrowable("tma_XSGameView", "unknown json exception", e);
                }
                MiniAppMonitor.report(appInfo, "mp_smash_download", jsonObject, duration, null);
            }

            /**
             * The engine's errorCode is used directly as the status, so it can be told apart from
             * the fixed 0 and 4 statuses above.
             */
            @Override
            public void onSmashModelDownloadFail(String name, int errorCode, long costTime, Throwable throwable) {
                JSONObject jsonObject = new JSONObject();
                JSONObject duration = new JSONObject();
                try {
                    jsonObject.put("name", name);
                    jsonObject.put("status", errorCode);
                    duration.put("duration", costTime);
                } catch (JSONException e) {
                    AppBrandLogger.eWithThrowable("tma_XSGameView", "unknown json exception", e);
                }
                MiniAppMonitor.report(appInfo, "mp_smash_download", jsonObject, duration, null);
                AppBrandLogger.eWithThrowable("tma_XSGameView", "com.lanrotec.Monitor.onSmashDownLoadFail:" + name + " status:" + errorCode, throwable);
            }

            /**
             * Sends an mp_he_report event with the given type and status; the third argument goes
             * into the last report slot, and callers also use it for non-duration details such as
             * camera id or init result.
             */
            private void reportEvent(String type, int status, JSONObject duration) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("event", type);
                    jsonObject.put("status", status);
                } catch (JSONException e) {
                    AppBrandLogger.eWithThrowable("tma_XSGameView", "unknown json exception", e);
                }
                MiniAppMonitor.report(appInfo, "mp_he_report", jsonObject, null, duration);
            }

            /**
             * Camera failures are reported with status 1 plus the camera id and retry count.
             */
            @Override
            public void onCameraOpenFail(int cameraId, int retries, Throwable throwable) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("id", cameraId);
                    extra.put("retries", retries);
                } catch (JSONException e) {
                    AppBrandLogger.eWithThrowable("tma_XSGameView", "unknown json exception", e);
                }

                reportEvent("camera_open", 1, extra);
                AppBrandLogger.eWithThrowable("tma_XSGameView", "com.lanrotec.Monitor.onCameraOpenFail:" + cameraId + " retries:" + retries, throwable);
            }

            @Override
            public void onHeliumSetupFail() {
                reportEvent("setup", 1, null);
            }

            @Override
            public void onLoadEffectFail(Throwable throwable) {
                reportEvent("load_effect", 1, null);
                AppBrandLogger.eWithThrowable("tma_XSGameView", "com.lanrotec.Monitor.onLoadEffectFail", throwable);
            }

            @Override
            public void onHeliumAddViewFail() {
                reportEvent("addview", 1, null);
            }

            /**
             * Unlike the other failures, the engine's own status is forwarded instead of a fixed
             * 1.
             */
            @Override
            public void onAurumInitFail(int status, int result) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("result", result);
                } catch (JSONException e) {
                    AppBrandLogger.eWithThrowable("tma_XSGameView", "unknown json exception", e);
                }

                reportEvent("aurum_init", status, extra);
            }

            /**
             * The guard skips reports that would divide by zero. Example: originSize 2048,
             * duration 1000, compiledSize 4096 gives duration 1.0, speed 2048 / 1.024 / 1000 = 2.0
             * and inflation 4096 / 2048 = 2.0.
             */
            @Override
            public void onAsyncCompile(int originSize, int duration, int compiledSize) {
                if (originSize == 0 || duration == 0) return;
                JSONObject extra = new JSONObject();
                try {
                    extra.put("duration", duration / 1000.0);
                    extra.put("speed", originSize / 1.024 / duration);
                    extra.put("inflation", compiledSize / (double) originSize);
                } catch (JSONException e) {

                }

                MiniAppMonitor.report(miniAppContext.getAppInfo(), "mp_js_async_compile", null, extra, null);
            }

            /**
             * Only written to the debug log; nothing is reported.
             */
            @Override
            public void onRTCLogReport(String s, String s2) {
                AppBrandLogger.d("tma_XSGameView", "onRTCLogReport" + s + s2);
            }

            /**
             * Registering itself makes this object reachable without a field. The fatal-error and
             * uncaught-exception handlers and Monitor.impl are static and process-wide, so
             * releaseGame clears or restores them.
             */
            HeliumCallbacks(HeliumApp app) {
                app.setSetupErrorHandler(this);
                app.setFirstPaintListener(this);
                HeliumApp.setFatalErrorHandler(this);
                HeliumApp.setUncaughtExceptionHandler(this);
                Helium.setPlayerClass(VideoPlayerWrapper.class);
                Monitor.impl = this;
            }
        }
        // The instance is not kept; the registrations done in its constructor hold it.
        new HeliumCallbacks(heliumApp);
        PerfReporter.getInstance().report(appInfo, "XSGameView_doraInitFinish");
    }

    /**
     * Called once from the first-paint callback; renderMeter is the one started in startGame's
     * onLoadEnd. It logs the load with the render time, the launch with load and launch times, and
     * an mp_launch event with gameMeter's duration and the context extras.
     */
    private void reportLaunchMetrics() {
        TimeMeter.stop(renderMeter);
        TimeMeter.stop(loadMeter);
        long renderDuration = TimeMeter.stop(renderMeter);
        MiniAppLaunchTracker.logLoad(appInfo, "success", renderDuration, "");
        MiniAppLaunchTracker.logLaunch(miniAppContext, TimeMeter.stop(loadMeter), "success", "", TimeMeter.stop(launchMeter));
        BallotLog.create("mp_launch", miniAppContext.getAppInfo())
                .addParam("duration", Long.valueOf(gameMeter.getDuration()))
                .addParams(EventExtras.of(miniAppContext))
                .flush();
    }

    /**
     * Called from onCreateGame when remote debugging is off, or from the DebugConfig completion
     * after remote_debug_url has been set.
     */
    private void initJsRuntime() {
        miniAppContext.getJsRuntimeManager().initTMGRuntime(heliumApp, audioInterfaceType);
    }

    /**
     * Runs in three hops. On the IO scheduler it registers a collector (main process only); on
     * heliumApp's handler it opens the engine monitor; on the main looper it pulls monitor data
     * every second.
     */
    private void startMonitor() {
        ThreadUtil.runOnScheduler(new Action() {
            @Override
            public void act() {
                if (!ProcessHelper.isMainProcess()) {
                    return;
                }

                MonitorHandler monitorHandler = miniAppContext.getService(PerformanceService.class).getMonitorHandler();
                final MonitorDataCollector collector = new MonitorDataCollector(miniAppContext);
                if (monitorHandler != null) {
                    monitorHandler.addCollector(collector);
                }

                heliumApp.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on each hop because the view can be destroyed while the work is
                        // queued.
                        if (destroyed) {
                            return;
                        }

                        heliumApp.openMonitor();
                        final Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                if (destroyed) {
                                    return;
                                }

                                String appRuntimeJsonInfo = heliumApp.getMonitorData();
                                collector.collect(appRuntimeJsonInfo);
                                // Re-posting itself makes a one-second polling loop that ends only
                                // when the next tick finds destroyed set.
                                h.postDelayed(this, 1000L);
                            }
                        });
                    }
                });
            }
        }, MiniAppExecutors.getIoScheduler());
    }

    /**
     * Arms the local-test timeout before loading main JS, so a first paint that never arrives
     * still clears loading after ten seconds.
     */
    @Override
    public void startGame() {
        if (destroyed) {
            miniAppContext.getLoadHelper().fail(ErrorCode.MAIN.GAME_IS_DESTROYED.getCode());
            return;
        }

        scheduleFirstFrameTimeout();
        AppBrandLogger.d("tma_XSGameView", "executeMiniGame ");
        miniAppContext.getJsRuntimeManager().getCurrentRuntime().loadMainJs(new JsRuntime.JsRuntimeLoadCallback() {
            TimeMeter meter;

            @Override
            public void onLoadStart() {
                // Throws to end this callback once the view is destroyed; what follows depends on
                // how the runtime handles it.
                if (destroyed) {
                    throw new RuntimeException("game is destroyed");
                }

                miniAppContext.getLoadStateManager().setState("cp_js_loading");
                PerfReporter.getInstance().report(appInfo, "JsTMGRuntime_StartLoadGameJs");
                meter = TimeMeter.newAndStart();
            }

            @Override
            public void onLoadEnd() {
                if (destroyed) {
                    throw new RuntimeException("game is destroyed");
                }

                PerfReporter.getInstance().report(appInfo, "JsTMGRuntime_StopLoadGameJs");
                PerfReporter.getInstance().report(appInfo, "JsTMGRuntime_loadGameJsSuccess");
                MiniAppLaunchTracker.logJsLoad(appInfo, "success", TimeMeter.stop(meter), "");
                miniAppContext.getLoadStateManager().setState("rendering");
                // renderMeter runs from the end of script loading to first paint.
                renderMeter = TimeMeter.newAndStart();
                MonitorHandler monitorHandler = miniAppContext.getService(PerformanceService.class).getMonitorHandler();
                if (monitorHandler != null) {
                    // Choreographer.getInstance() returns the calling thread's instance, so this
                    // branch requires onLoadEnd to run on a Looper thread.
                    monitorHandler.addCollector(isDebugEnabled()
                            ? lifecycleHelper.createFpsMonitor()
                            : new FrameMonitor(miniAppContext, Choreographer.getInstance()));
                }
                if (stuckDetector != null) {
                    stuckDetector.startDetect();
                }
                // enableDebug is posted to the main handler rather than run in the load callback.
                MiniAppManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lifecycleHelper.enableDebug();
                    }
                });
            }

            @Override
            public void onLoadError(Exception e) {
                if (destroyed) {
                    miniAppContext.getLoadHelper().fail(ErrorCode.MAIN.GAME_IS_DESTROYED.getCode());
                    return;
                }

                MiniAppLaunchTracker.logJsLoad(appInfo, "fail", TimeMeter.stop(meter), Log.getStackTraceString(e));
                PerfReporter.getInstance().reportWithDetail(appInfo, "JsTMGRuntime_loadGameJsErrod", Log.getStackTraceString(e));
                ErrorCodeReporter.report(ErrorCode.JSCORE.TMG_GAME_JS_EXECUTE_ERROR.getCode());
            }
        });
        // Focus is requested as soon as loading starts, not after it completes.
        requestAudioFocus();
    }

    /**
     * Lazily takes AudioManager from the application context, then asks for transient focus on
     * STREAM_MUSIC that lets other audio duck.
     */
    private void requestAudioFocus() {
        if(audioManager == null) {
            audioManager = (AudioManager) MiniAppManager.getInst().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    /**
     * Uses the AudioManager cached by an earlier requestAudioFocus call.
     */
    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * When the helper is enabled, startGame is left to the start button it shows; otherwise the
     * game starts at once.
     */
    @Override
    protected void onStartGame() {
        super.onStartGame();
        if (lifecycleHelper.isEnabled()) {
            lifecycleHelper.showStartButton();
        } else {
            startGame();
        }
    }

    /**
     * Engine errors are logged without stopping the resume, so the volume stream switch and onShow
     * still run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            requestAudioFocus();
            heliumApp.resume();
            if (stuckDetector != null) {
                stuckDetector.setPaused(false);
            }
        } catch (Throwable e) {
            AppBrandLogger.e("tma_XSGameView", "helium app resume exception", e);
        }

        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        lifecycleHelper.onShow();
    }

    /**
     * Mirror of onResume: drops audio focus, pauses the engine and detector, restores the saved
     * stream and hides the helper.
     */
    @Override
    protected void onPauseGame() {
        super.onPauseGame();
        try {
            abandonAudioFocus();
            heliumApp.pause();
            if (stuckDetector != null) {
                stuckDetector.setPaused(true);
            }
        } catch (Throwable e) {
            AppBrandLogger.e("tma_XSGameView", "helium app pause exception", e);
        }

        getActivity().setVolumeControlStream(originalVolumeStream);
        lifecycleHelper.onHide();
    }

    /**
     * Destroys the engine first, then clears the static handlers and restores Monitor.impl so
     * later engine events do not reach this view. lifecycleHelper.destroy sits outside the try so
     * it runs even when the engine teardown throws.
     */
    @Override
    protected void releaseGame() {
        super.releaseGame();
        try {
            heliumApp.destroy();
            HeliumApp.setFatalErrorHandler(null);
            HeliumApp.setUncaughtExceptionHandler(null);
            Monitor.impl = defaultMonitorImpl;
            if (stuckDetector != null) {
                stuckDetector.stopDetect();
            }
            miniAppContext.getService(JsRuntimeManager.class).releaseCurrentRuntime();
        } catch (Throwable e) {
            AppBrandLogger.e("tma_XSGameView", "helium app destroy exception", e);
        }
        lifecycleHelper.destroy();
        MiniAppLaunchTracker.logInfo(appInfo, "micro game onDestroy called");
    }

    /**
     * Returns true when isBackAllowed is true; otherwise records "backpress" as the stop reason
     * and returns false.
     */
    public boolean onBackPressed() {
        if (isBackAllowed()) {
            return true;
        }

        miniAppContext.setStopReason("backpress");
        return false;
    }

    /**
     * The first match among ActivityResultHandler and the native modules ends the search; only if
     * neither claims the result are the ApiHandlers asked.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        AppBrandLogger.d("tma_XSGameView", "onActivityResult ", requestCode, " ", resultCode);
        if (ActivityResultHandler.getInstance().handle(miniAppContext, requestCode, resultCode, data)) {
            return true;
        }

        Map<String, NativeModule> nativeModuleMap = miniAppContext.getNativeModules();
        if (nativeModuleMap != null) {
            for (NativeModule nativeModule : nativeModuleMap.values()) {
                if (nativeModule.onActivityResult(requestCode, resultCode, data)) {
                    return true;
                }
            }
        }

        // Unlike the earlier loops, this one does not stop at the first match, so every registered
        // ApiHandler sees the result; iif is true if any claimed it.
        boolean iif = false;
        List<ApiHandler> handlers = ApiRegistry.getInstance().getHandlers();
        for (ApiHandler handler : handlers) {
            if (handler.onActivityResult(requestCode, resultCode, data)) {
                iif = true;
            }
        }
        return iif;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only requests whose upper 16 bits are zero belong to this view.
        int highCode = requestCode >> 16 & 0xFFFF;
        // Example: 0x00010003 shifts to 1 and is ignored, while 3 shifts to 0 and goes to
        // PermissionManager.
        switch (highCode) {
            case 0:
                PermissionManager.getInstance().onRequestPermissionsResult(getActivity(), permissions, grantResults);
                break;
            default:
                break;
        }
    }

    private void initNetwork() {
        NetUtil.init();
    }


    /**
     * Values stay 0 until this is called; the two getters below return them as last set.
     */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Tells gameListener the download is starting, merges the received info, then waits for
     * DebugConfig before the package download begins.
     */
    @Override
    public void onLoadSuccess(@NonNull AppInfoEntity infoEntity) {
        AppBrandLogger.e("tma_XSGameView", "xs_test", infoEntity);
        if(gameListener!=null){
            gameListener.onDownloadStart(infoEntity.appId,null);
        }
        PerfReporter.getInstance().report(appInfo, "XSGameView_requestAppInfoSuccess");
        applyAppInfo(infoEntity);
        DebugConfig.getInstance().addCallback(new DebugConfig.DebugCallback() {
            @Override
            public void onComplete() {
                if (destroyed) {
                    miniAppContext.getLoadHelper().fail(ErrorCode.MAIN.GAME_IS_DESTROYED.getCode());
                    return;
                }

                AppBrandLogger.d("tma_XSGameView", "debug complete");
                if (DebugConfig.getInstance().remoteDebugEnabled) {
                    // Keeps any inspect setting made in initHeliumApp and adds the remote inspect
                    // flags before the runtime is built.
                    heliumApp.enable_inspect |= DebugConfig.getInstance().inspectFlags;
                    heliumApp.remote_debug_url = DebugConfig.getInstance().remoteDebugUrl;
                    initJsRuntime();
                    startMonitor();
                }

                // metaReady() is evaluated only when a runtime exists; in the remote-debug case it
                // was created just above, and evaluation errors are only logged.
                final JsRuntimeManager jsRuntimeManager = miniAppContext.getJsRuntimeManager();
                if (jsRuntimeManager != null && jsRuntimeManager.getCurrentRuntime() != null) {
                    jsRuntimeManager.getCurrentRuntime().runInScope(new JsContext.ScopeCallback() {
                        @Override
                        public void run(JsScopedContext scopedContext) {
                            try {
                                scopedContext.eval("metaReady();", "metaReady");
                            } catch (Exception e) {
                                AppBrandLogger.eWithThrowable("tma_XSGameView", "Call metaReady error.", e);
                            }
                        }
                    });
                }

                // The package download starts only after the DebugConfig callback, so remote-debug
                // setup always comes before installation.
                miniAppContext.getLoadStateManager().setState("pkg_downloading");
                gamePresenter.downloadInstallMiniApp(MiniAppManager.getInst().getApplicationContext(),appInfo);
                gamePresenter.addRecentOpen(appInfo);
            }
        });
    }

    /**
     * Merges the new entity onto the current appInfo and publishes it to the context before
     * resolving the install path from the merged result.
     */
    private void applyAppInfo(@NonNull AppInfoEntity appInfoEntity) {
        appInfo = AppInfoManager.mergeAppInfo(appInfoEntity, appInfo);
        miniAppContext.setAppInfo(appInfo);
        setupInstallPath(appInfo);

        // In debug mode, any earlier report is cancelled when the static flag shows one running,
        // then reporting restarts with a one-second interval.
        if (isDebugEnabled()) {
            if (PerformanceState.reporting) {
                miniAppContext.getService(PerformanceService.class).cancelReportPerformance();
            }
            PerformanceState.reporting = true;
            MonitorHandler.setReportInterval(1000L);
            miniAppContext.getService(PerformanceService.class).reportPerformance();
        }
        // Passes the entity as received, not the merged appInfo.
        AppDownloadHelper.start(getActivity(), miniAppContext, appInfoEntity);
    }


    @Override
    public void onDownloadSuccess() {
        if(gameListener!=null){
            gameListener.onDownloadSuccess(appInfo.appId);
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        if(gameListener!=null){
            gameListener.onDownloadProgress(appInfo.appId,progress);
        }
    }

    /**
     * A failed config parse reports PARSE_APPCONFIG_ERROR, tells gameListener and stops before
     * launching.
     */
    @Override
    public void onInstallSuccess(long costTime) {
        installing = false;
        PerfReporter.getInstance().report(appInfo, "XSGameView_miniAppDownloadInstallSuccess");

        AppBrandLogger.d("tma_XSGameView", "miniAppInstallSuccess ", loadMeter.getMillisAfterStart());
        if (!parseAppConfig()) {
            ErrorCodeReporter.report(ErrorCode.MAIN.PARSE_APPCONFIG_ERROR.getCode());
            if(gameListener!=null){
                gameListener.onLoadGameError(appInfo.appId,ErrorCode.MAIN.PARSE_APPCONFIG_ERROR.getDesc(),null);
            }
            return;
        }

        AppConfig config = getAppConfig();
        RouteEventController routeEventController = miniAppContext.getRouteEventCtrl();
        if(routeEventController != null) {
            routeEventController.onLoadComplete();
        }
        // Launch runs before gameListener is told the game is ready.
        AppLauncher.launch(MiniAppManager.getInst().getApplicationContext(), miniAppContext, config, appInfo.appId, getLaunchPath());
        if(gameListener!=null){
            AppBrandLogger.i("tma_XSGameView","call onLoadGameReady");
            // onLoadGameReady is delivered from inside the runtime scope, with the JS context
            // under "key.js.context". gameListener is checked again inside, since it may change
            // before the scope runs.
            miniAppContext.getJsRuntimeManager().getCurrentRuntime().runInScope(new JsContext.ScopeCallback() {
                @Override
                public void run(JsScopedContext jsScopedContext) {
                    AppBrandLogger.i("tma_XSGameView","executeInJsThread call onLoadGameReady");
                    try {
                        HashMap<String, Object> jsContext = new HashMap<>();
                        jsContext.put("key.js.context",miniAppContext.getJsRuntimeManager().getCurrentRuntime().getContext());
                        if(gameListener!=null){
                            gameListener.onLoadGameReady(appInfo.appId,jsContext);
                        }

                    }catch (Exception e){
                        String s = "onLoadGameReady error " + e;
                        AppBrandLogger.e("tma_XSGameView","onLoadGameReady error（可能由于频繁重启导致） "+e);
                        if(gameListener!=null) {
                            gameListener.onLoadGameError(appInfo.appId, s, e);
                        }
                    }

                }
            });

        }

        // The update check runs after the launch has been started.
        if (updateCheckEnabled) {
            gamePresenter.checkForUpdate(getActivity(), appInfo);
        }
    }

    /**
     * One resolved path is used as the context's install path and as the file manager root.
     */
    private void setupInstallPath(@NonNull AppInfoEntity appInfoEntity) {
        installPath = AppInstallPaths.resolvePath(getActivity(), appInfoEntity).getAbsolutePath();
        miniAppContext.setAppInstallPath(installPath);
        miniAppContext.getFileManager().setRootPath(installPath);
    }

    /**
     * Only local test apps get a timeout. Any earlier pending task is removed first so repeated
     * calls keep one timer; after 10000 ms it clears loading even without a first paint.
     */
    private void scheduleFirstFrameTimeout() {
        if (miniAppContext.getAppInfo().isLocalTest()) {
            MiniAppManager.mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    clearLoadingState();
                    timeoutTask = null;
                }
            };
            MiniAppManager.mainHandler.postDelayed(timeoutTask, 10000L);
        }
    }

    /**
     * Called from the first-paint callback so a timeout that has not yet fired never runs after
     * the frame appears.
     */
    private void cancelFirstFrameTimeout() {
        if (timeoutTask != null) {
            MiniAppManager.mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Called by both the first paint and the local-test timeout, whichever comes first.
     */
    private void clearLoadingState() {
        this.loading = false;
    }

    @Override
    public MiniAppContext getMiniAppContext() {
        return miniAppContext;
    }

    /**
     * Only local test apps can enable debug, through a "debug" launch parameter; for any other
     * app, or a null appInfo, it returns false.
     */
    @Override
    public boolean isDebugEnabled() {
        if (this.appInfo != null && this.appInfo.isLocalTest()) {
            return MapParams.getBoolean(this.launchParams, "debug");
        }

        return false;
    }

}
