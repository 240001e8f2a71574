/*
 * Drives one mini-game's lifecycle inside a MiniAppContext, and attachContext must run before
 * anything else because nearly every method dereferences miniAppContext and appInfo. The flags
 * loading, started, resumed, stopped and destroyed, guarded by lock, form a state machine:
 * createGame, then startGame or onShow, then resumeGame; pauseGame and stopGame on hide or
 * background; destroyGame resets everything. Subclasses hook in through onCreateGame, onStartGame,
 * onResume, onPauseGame and onStopGame. Presenter callbacks report launch failures through
 * trackers and the load helper that setGameListener installs, which turns error codes into a
 * message for the GameListener. Weakly held feature switches decide whether back leaves the game.
 */
package com.tt.xs.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.edu.android.daliketang.R;
import com.tt.xs.process.ProcessBase;
import com.tt.xs.frontendapiinterface.FeatureSwitch;
import com.tt.xs.presenter.PresenterContract;
import com.tt.xs.miniapp.AppConfig;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.debug.DebugManager;
import com.tt.xs.miniapp.errorcode.ErrorCode;
import com.tt.xs.miniapp.event.BallotLog;
import com.tt.xs.miniapp.event.MiniAppLaunchTracker;
import com.tt.xs.miniapp.event.extra.EventExtras;
import com.tt.xs.miniapp.manager.AppInfoLocalStore;
import com.tt.xs.miniapp.manager.ForeBackgroundManager;
import com.tt.xs.miniapp.manager.SchemaHandler;
import com.tt.xs.miniapp.manager.UsageRecordManager;
import com.tt.xs.miniapp.progress.LaunchProgress;
import com.tt.xs.miniapp.progress.ProgressTracker;
import com.tt.xs.miniapp.progress.TMALaunchProgress;
import com.tt.xs.miniapp.streamloader.IStreamLoader;
import com.tt.xs.miniapp.timing.StopWatch;
import com.tt.xs.miniapp.usage.entity.UsageRecord;
import com.tt.xs.miniapp.util.NetUtil;
import com.tt.xs.miniapp.util.PerfReporter;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapp.view.exit.ExitState;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppExecutors;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.NativeModule;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.monitor.MiniAppMonitor;
import com.tt.xs.miniapphost.process.HostProcessBridge;
import com.tt.xs.miniapphost.thread.Action;
import com.tt.xs.miniapphost.thread.sync.Observable;
import com.tt.xs.miniapphost.util.StorageUtils;
import com.tt.xs.miniapphost.util.TimeMeter;
import com.tt.xs.miniapphost.util.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMiniAppView implements PresenterContract.Callback2 {

    /**
     * Null until attachContext; getActivity guards against that, but most other methods do not.
     */
    protected MiniAppContext miniAppContext;
    /**
     * The same entity the context returns from getAppInfo; copyAppInfo mutates it and then writes
     * it back to the context.
     */
    protected AppInfoEntity appInfo;

    /**
     * startMeter and initMeter are stopped in every failure report, so those reports carry the
     * elapsed launch and init time.
     */
    protected TimeMeter startMeter;
    protected TimeMeter initMeter;
    protected volatile TimeMeter loadMeter;
    /**
     * Started in onResume and stopped in onStopGame; that span is the exit event's duration.
     */
    protected TimeMeter gameMeter;
    protected TimeMeter launchMeter;
    protected TimeMeter renderMeter;
    protected String installPath;
    protected boolean installing;
    protected long firstFrameTime;
    protected boolean updateCheckEnabled;
    protected String startPageName;

    protected GameListener gameListener;
    protected HashMap<String, Object> launchParams;

    /**
     * Guards all lifecycle flags. The public methods nest on it (onHide calls pauseGame and
     * stopGame, which lock again); this works because Java monitors are reentrant.
     */
    protected final Object lock = new Object();

    protected StopWatch stopWatch = new StopWatch();
    /**
     * Set only by onResume when firstLaunch is false. While it is 0, recordUsage stores a duration
     * of 0.
     */
    protected long sessionStartMillis = 0;

    protected boolean firstLaunch = true;
    protected boolean appInstalled = false;
    protected boolean loading = false;       // 是否正在加载游戏
    protected boolean started = false;       // 是否已经开始游戏
    protected boolean resumed = false;       // 是否在前台游戏可见
    /**
     * Both start true so that, before createGame, onShow skips starting, onHide returns early and
     * destroyGame does nothing.
     */
    protected boolean stopped = true;        // 是否已隐藏
    protected boolean destroyed = true;      // 是否已销毁游戏

    /**
     * Weak references, so registering a switch does not keep it alive; references whose switch has
     * been collected are skipped when checked.
     */
    private List<WeakReference<FeatureSwitch>> switchRefs = new ArrayList<>();

    /**
     * Must follow attachContext. It replaces the context's load helper with a tracker that reports
     * to this listener; releaseGame clears both the listener and the helper.
     */
    public void setGameListener(GameListener listener) {
        gameListener = listener;
        miniAppContext.setLoadHelper(new ProgressTracker(miniAppContext) {

            @Override
            public void onLoadError(String code, String msg, boolean preloadLoad) {
                // Cleared before the listener check so that, even with no listener, a later
                // createGame is not blocked by the loading guard.
                loading = false;
                // Read into a local because releaseGame can null the field between the check and
                // the call.
                GameListener currentListener = gameListener;
                if (currentListener == null) {
                    return;
                }
                StringBuilder errorMsg = new StringBuilder();
                String microgame = UIUtils.getStringById(R.string.xs_microapp_m_microgame);
                // The network check wins over the code: with no network, even a PERMISSION_DENY
                // code shows the bad-network text. When msg is empty, the text is the microgame
                // name followed by the generic load-failed string.
                if (!NetUtil.isNetworkAvailable(getActivity())) {
                    errorMsg.append(UIUtils.getStringById(R.string.xs_microapp_m_network_bad_check));
                } else if (TextUtils.equals(code, ErrorCode.META.PERMISSION_DENY.getCode())) {
                    errorMsg.append(UIUtils.getStringById(R.string.xs_microapp_m_load_failed_no_permission));
                } else if (TextUtils.equals(code, ErrorCode.META.EXPIRED.getCode())) {
                    errorMsg.append(UIUtils.getStringById(R.string.xs_microapp_m_load_failed_preview_expired));
                } else if (TextUtils.isEmpty(msg)) {
                    errorMsg.append(microgame).append(UIUtils.getStringById(R.string.xs_microapp_m_load_failed));
                } else {
                    errorMsg.append(msg);
                }
                // In debug mode the code is appended in parentheses, so a message M with code C
                // becomes "M(C)".
                if (StorageUtils.isDebugMode()) {
                    errorMsg.append("(").append(code).append(")");
                }
                // The listener gets the code separately and the readable text as the exception
                // message.
                currentListener.onLoadGameError(appInfo.appId, code, new RuntimeException(errorMsg.toString()));
            }
        });
    }

    /**
     * Order matters: onCreate runs before getAppInfo, launchType is reset to "normal" before it is
     * published to the debug manager and lifecycle listeners, and the schema is handled before the
     * launch is tracked.
     */
    public void attachContext(MiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
        this.miniAppContext.onCreate();
        this.appInfo = miniAppContext.getAppInfo();
        appInfo.launchType = "normal";
        DebugManager.getInst().setAppInfo(this.appInfo);
        miniAppContext.getLifeCycleManager().notifyAppInfoInited(appInfo);
        SchemaHandler.handle(MiniAppManager.getInst().getApplicationContext(), miniAppContext, getSchema());
        MiniAppLaunchTracker.trackLaunch(appInfo, getSchema());
        ProcessBase process = DialogFactory.getInst().getProcessBase();
        if (process != null) {
            process.onProcessStart();
        }
    }

    protected Activity getActivity() {
        return miniAppContext != null ? miniAppContext.getCurrentActivity() : null;
    }

    /**
     * Copies only the listed server-controlled fields. md5, version and startPage keep their old
     * values, and the updated entity is then pushed back into the context.
     */
    protected void copyAppInfo(AppInfoEntity appInfoEntity) {
        appInfo.encryptextra = appInfoEntity.encryptextra;
        appInfo.ttBlackCode = appInfoEntity.ttBlackCode;
        appInfo.ttSafeCode = appInfoEntity.ttSafeCode;
        appInfo.shareLevel = appInfoEntity.shareLevel;
        appInfo.state = appInfoEntity.state;
        appInfo.versionState = appInfoEntity.versionState;
        appInfo.domains = appInfoEntity.domains;
        appInfo.adlist = appInfoEntity.adlist;
        miniAppContext.setAppInfo(appInfo);
    }

    /**
     * When initAppConfig returns null, the failure is reported four ways (launch tracker, perf
     * event, preload case 6010 and the load helper's PARSE_APPCONFIG_ERROR) and false is returned,
     * so the caller should stop the launch.
     */
    protected boolean parseAppConfig() {
        if (miniAppContext.initAppConfig() == null) {
            AppBrandLogger.e("XSBaseGameView", "parse appConfig error");
            MiniAppLaunchTracker.trackLoadResult(miniAppContext, TimeMeter.stop(startMeter), "parse_app_config_fail",
                    "parse appConfig fail", TimeMeter.stop(initMeter));
            PerfReporter.getInstance().report(appInfo, "BaseXSGameView_parseAppConfigFail");
            reportPreload("initAppConfig_appConfig_null", 6010);
            miniAppContext.getLoadHelper()
                    .fail(ErrorCode.MAIN.PARSE_APPCONFIG_ERROR.getCode());
            return false;
        }

        if (appInfo != null) {
            // Any orientation other than exactly "landscape", null included, leaves the game in
            // portrait.
            appInfo.isLandScape = "landscape".equals(getAppConfig().screenOrientation);
        }
        initStartPage();
        return true;
    }

    protected AppConfig getAppConfig() {
        return miniAppContext.getAppConfig();
    }

    protected String getSchema() {
        return miniAppContext.getSchema();
    }

    /**
     * Runs only for a non-empty start page; normalizeStartPage rewrites appInfo.startPage itself.
     */
    protected void initStartPage() {
        if (appInfo != null) {
            String startPage = appInfo.startPage;
            if (!TextUtils.isEmpty(startPage)) {
                AppBrandLogger.d("XSBaseGameView", "initStartPage ", startPage);
                normalizeStartPage(startPage);
            }
        }
    }

    /**
     * Cuts the page at its first ".", then its first "?", then its first "&" to get the key
     * checked against the config's pages. If the key is listed, the full original string is kept;
     * otherwise entryPath is used. For example, "pages/main?x=1" is checked as "pages/main". With
     * no config or an empty page list, startPage is left as is and "" is returned.
     */
    protected String normalizeStartPage(@NonNull String startPage) {
        if (appInfo == null || appInfo.startPage == null || TextUtils.isEmpty(startPage)) {
            return "";
        }
        String strippedStartPage = startPage;
        if (startPage.contains(".")) {
            strippedStartPage = startPage.substring(0, startPage.indexOf("."));
        }
        if (strippedStartPage.contains("?")) {
            strippedStartPage = strippedStartPage.substring(0, strippedStartPage.indexOf("?"));
        }
        if (strippedStartPage.contains("&")) {
            strippedStartPage = strippedStartPage.substring(0, strippedStartPage.indexOf("&"));
        }
        ArrayList<String> list = null;
        if (getAppConfig() != null) {
            list = getAppConfig().getPages();
        }
        if (list != null && list.size() > 0) {
            if (getAppConfig().getPages().contains(strippedStartPage)) {
                appInfo.startPage = startPage;
            } else {
                appInfo.startPage = getAppConfig().entryPath;
            }
            AppBrandLogger.d("XSBaseGameView", "getNormalStartPage ", appInfo.startPage);
            return appInfo.startPage;
        }

        return "";
    }

    /**
     * The game's view is made: the game is created with its launch parameters, unless it is loading or started.
     */
    public void prepareView() {
        createGame(launchParams);
    }

    /**
     * The game's view is shown: the game starts the first time, then resumes when the host app is in front.
     */
    public void onShow() {
        // Sets started before calling onStartGame, so the hook runs once per createGame.
        // resumeWhenForeground runs whether or not the start branch was taken.
        synchronized (lock) {
            if (!started && !destroyed) {
                started = true;
                loading = false;
                onStartGame();
            }
        }
        resumeWhenForeground();
    }

    /**
     * The game's view is hidden: the game pauses and stops.
     */
    public void onHide() {
        // Pauses before stopping. Each step checks its own flag, so a game that was never resumed
        // skips onPauseGame but still runs onStopGame if it is not already stopped.
        synchronized (lock) {
            if (destroyed) {
                return;
            }
            miniAppContext.onHide();
            pauseGame();
            stopGame();
        }
    }

    public void destroy() {
        destroyGame();
    }

    /**
     * Back leaves the game unless one of its features (a switch that is on) holds it.
     */
    @UiThread
    protected boolean isBackAllowed() {
        return !isAnySwitchEnabled();
    }

    /**
     * The page the game is launched at.
     */
    protected String getLaunchPath() {
        return appInfo == null ? null : appInfo.startPage;
    }

    /**
     * The game's window resizes for the soft keyboard, so its keyboard layers see the keyboard open.
     */
    protected void initLayout() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Ignored while loading or started. It sets resumed false and stopped true so the first resume
     * and stop pair will run, and clears destroyed so startGame and onShow are allowed.
     * onCreateGame runs while the lock is held.
     */
    public void createGame(HashMap<String, Object> launchParams) {
        synchronized (lock) {
            if (loading || started) {
                return;
            }
            AppBrandLogger.i("XSBaseGameView", "createGame");
            loading = true;
            resumed = false;
            stopped = true;
            destroyed = false;

            this.launchParams = launchParams;

            onCreateGame();
        }
    }

    /**
     * A destroyed game fails through the load helper with GAME_IS_DESTROYED instead of starting.
     * started is set only after onStartGame returns, so if the hook throws, a later call tries
     * again.
     */
    public void startGame() {
        synchronized (lock) {
            if (started) {
                return;
            }
            if (destroyed) {
                miniAppContext.getLoadHelper().fail(ErrorCode.MAIN.GAME_IS_DESTROYED.getCode());
                return;
            }
            AppBrandLogger.i("XSBaseGameView", "startGame");
            loading = false;

            onStartGame();

            started = true;
        }
    }

    /**
     * Clearing stopped here is what lets the next stopGame run onStopGame.
     */
    public void resumeGame() {
        synchronized (lock) {
            if (resumed) {
                return;
            }
            AppBrandLogger.i("XSBaseGameView", "resumeGame");

            onResume();

            resumed = true;
            stopped = false;
        }
    }

    protected void onCreateGame() {
        // Do nothing.
    }

    protected void onStartGame() {
        // Do nothing.
    }

    /**
     * Overrides that skip super leave gameMeter unstarted, which affects the duration that
     * onStopGame logs. Host entry and sessionStartMillis are updated only when firstLaunch is
     * false. Native modules get onResume last.
     */
    protected void onResume() {
        gameMeter.start();
        stopWatch.start();

        BallotLog.create("mp_enter", miniAppContext.getAppInfo())
                .addParam("launch_type", appInfo.launchType)
                .flush();

        if (!firstLaunch) {
            Integer orientation = null;
            AppConfig config = getAppConfig();
            if (config != null) {
                // Only exact "portrait" maps to 0; anything else, landscape or null, maps to 1.
                // With no config at all, the host receives null.
                orientation = "portrait".equals(getAppConfig().screenOrientation) ? 0 : 1;
            }
            HostProcessBridge.onAppEnter(miniAppContext.getAppInfo(), orientation);
            sessionStartMillis = System.currentTimeMillis();
        }

        dispatchModuleStart();
    }


    /**
     * Does nothing unless a resume happened since the last pause.
     */
    public void pauseGame() {
        synchronized (lock) {
            if (!resumed) {
                return;
            }
            AppBrandLogger.i("XSBaseGameView", "pauseGame");

            onPauseGame();

            resumed = false;
        }
    }

    protected void onPauseGame() {
        // Do nothing.
    }

    /**
     * In the foreground, the context is shown and the game resumed right away. In the background,
     * the resume is handed to the manager's scheduleResume and nothing else happens here.
     */
    public void resumeWhenForeground() {
        synchronized (lock) {
            ForeBackgroundManager foreBackgroundManager = miniAppContext.getForeBackgroundManager();

            if (foreBackgroundManager.isForeground()) {
                miniAppContext.onShow();
                resumeGame();
            } else {
                foreBackgroundManager.scheduleResume();
                AppBrandLogger.i("XSBaseGameView", "resumeWhenForeground");
            }
        }
    }



    /**
     * The mirror of resumeWhenForeground: it only hides, pauses and stops when the host is in the
     * background. In the foreground it just logs.
     */
    public void stopWhenBackground() {
        synchronized (lock) {
            ForeBackgroundManager foreBackgroundManager = miniAppContext.getForeBackgroundManager();
            if (foreBackgroundManager.isForeground()) {
                AppBrandLogger.i("XSBaseGameView", "stopWhenBackground");
            } else {
                miniAppContext.onHide();
                pauseGame();
                stopGame();
            }
        }
    }

    protected void stopGame() {
        synchronized (lock) {
            if (stopped) {
                return;
            }
            AppBrandLogger.i("XSBaseGameView", "stopGame");

            onStopGame();

            stopped = true;
        }
    }

    /**
     * Native modules are stopped first. After any earlier exit was reported, exitType is forced to
     * "others", so every exit after the first reports "others".
     */
    protected void onStopGame() {
        dispatchModuleStop();

        if(ExitState.exitReported && !TextUtils.equals(ExitState.exitType,"others")){
            ExitState.exitType = "others";
        }

        BallotLog.create("mp_exit", miniAppContext.getAppInfo())
                .addParam("exit_type", ExitState.exitType)
                .addParam("launch_type", appInfo.launchType)
                .addParam("duration", TimeMeter.stop(gameMeter))
                .addParams(EventExtras.of(miniAppContext))
                .flush();

        // Set after the exit event so that the first exit keeps its own type.
        ExitState.exitReported = true;
        Integer orientation = null;
        AppConfig config = getAppConfig();
        if (config != null) {
            orientation = "portrait".equals(getAppConfig().screenOrientation) ? 0 : 1;
        }
        // Portrait maps to 0 and anything else to 1, as in onResume. The stop reason is cleared
        // right after this call, so a later exit does not repeat it.
        HostProcessBridge.onAppExit(miniAppContext.getAppInfo(),
                orientation,
                miniAppContext.getStopReason());
        recordUsage(miniAppContext.getAppInfo(), sessionStartMillis);
        miniAppContext.setStopReason("");

        // Monitor and logger buffers are flushed last, so the exit event and usage call above are
        // included.
        stopWatch.stop();
        MiniAppMonitor.flush();

        AppBrandLogger.flush();
    }

    /**
     * Releases the game and returns every flag to its initial values, so createGame can run again
     * afterwards.
     */
    public void destroyGame() {
        synchronized (lock) {
            if (destroyed) {
                return;
            }
            AppBrandLogger.i("XSBaseGameView", "destroyGame");
            releaseGame();
            loading = false;
            started = false;
            resumed = false;
            stopped = true;
            destroyed = true;
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        AppBrandLogger.d("XSBaseGameView", "requestCode ", requestCode);
    }

    /**
     * Cancels any in-flight stream load. It also drops the listener and the load helper, so
     * GameListener callbacks stop until setGameListener is called again.
     */
    protected void releaseGame() {
        IStreamLoader loader = miniAppContext.getStreamLoader().getLoadTask();
        if (loader !=null){
            loader.cancel();
        }
        gameListener = null;
        miniAppContext.setLoadHelper(null);
    }

    /**
     * Skipped when the context has no module map. Each module gets onResume in the map's iteration
     * order.
     */
    private void dispatchModuleStart(){
        Map<String, NativeModule> modules = miniAppContext.getNativeModules();
        if (modules != null) {
            for(NativeModule nativeModule : modules.values()) {
                nativeModule.onResume();
            }
        }
    }

    private void dispatchModuleStop(){
        Map<String, NativeModule> modules = miniAppContext.getNativeModules();
        if (modules != null) {
            for(NativeModule nativeModule : modules.values()) {
                nativeModule.onStop();
            }
        }
    }


    /**
     * Static, and runs on the IO scheduler. appInfo fields are read when the action runs, not when
     * it is called. Duration is now minus startTime, or 0 when startTime is 0. For example,
     * startTime 1000 with now at 61000 records 60000 ms. A missing application context or an empty
     * appId records nothing.
     */
    public static void recordUsage(final AppInfoEntity appInfo, final long startTime) {
        AppBrandLogger.d("XSBaseGameView", "appid = ", appInfo.appId, "starttime = ", startTime);
        Observable.create(new Action() {
            @Override
            public void act() {
                if (MiniAppManager.getInst().getApplicationContext() == null){
                    AppBrandLogger.e("XSBaseGameView", "recordMiniappUsage context == null");
                    return;
                }
                if (TextUtils.isEmpty(appInfo.appId)) {
                    return;
                }
                UsageRecord record = new UsageRecord();
                record.appId = appInfo.appId;
                record.scene = appInfo.scene;
                record.subScene = appInfo.subScene;
                record.duration = startTime == 0 ? 0 : (System.currentTimeMillis() - startTime);
                record.startTime = startTime;

                UsageRecordManager.getInst().getRecordStore().add(record);
            }
        }).schudleOn(MiniAppExecutors.getIoScheduler()).subscribeSimple();
    }

    /**
     * This and the four callbacks after it share one failure path: track the result with elapsed
     * start and init time, send a perf event, stop the launch progress, report the load failure,
     * then fail the load helper. This one uses the META OFFLINE code.
     */
    @Override
    public void onStateStart() {
        AppBrandLogger.d("XSBaseGameView", "offline");
        MiniAppLaunchTracker.trackLoadResult(miniAppContext, TimeMeter.stop(startMeter), "mp_offline", "mp_offline", TimeMeter.stop(initMeter));
        PerfReporter.getInstance().report(appInfo, "BaseActivityProxy_offline");

        getLaunchProgress().stop();
        ProgressTracker.reportLoadFail(appInfo, ErrorCode.META.OFFLINE.getCode(),
                ErrorCode.META.OFFLINE.getDesc());
        miniAppContext.getLoadHelper().fail(ErrorCode.META.OFFLINE.getCode());
    }

    /**
     * Reports META PERMISSION_DENY, tracked as "no_permission".
     */
    @Override
    public void onStateDownloading() {
        AppBrandLogger.d("XSBaseGameView", "noPermission ");
        MiniAppLaunchTracker.trackLoadResult(miniAppContext, TimeMeter.stop(startMeter), "no_permission", "no_permission", TimeMeter.stop(initMeter));
        PerfReporter.getInstance().report(appInfo, "BaseActivityProxy_NoPermission");

        getLaunchProgress().stop();
        ProgressTracker.reportLoadFail(appInfo, ErrorCode.META.PERMISSION_DENY.getCode(),
                ErrorCode.META.PERMISSION_DENY.getDesc());
        miniAppContext.getLoadHelper().fail(ErrorCode.META.PERMISSION_DENY.getCode());
    }

    /**
     * Reports META JSON_ERROR, tracked as "old_js_sdk".
     */
    @Override
    public void onStateInstalling() {
        AppBrandLogger.d("XSBaseGameView", "showNotSupportView");

        MiniAppLaunchTracker.trackLoadResult(miniAppContext, TimeMeter.stop(startMeter), "old_js_sdk", "old_js_sdk", TimeMeter.stop(initMeter));
        PerfReporter.getInstance().report(appInfo, "BaseActivityProxy_NotSupport");

        getLaunchProgress().stop();
        ProgressTracker.reportLoadFail(appInfo, ErrorCode.META.JSON_ERROR.getCode(),
                ErrorCode.META.JSON_ERROR.getDesc());
        miniAppContext.getLoadHelper().fail(ErrorCode.META.JSON_ERROR.getCode());
    }

    /**
     * Reports META HOST_MISMATCH, also tracked as "old_js_sdk" with the same perf event as the
     * callback above.
     */
    @Override
    public void onStateReady() {
        AppBrandLogger.d("XSBaseGameView", "mismatchHost");

        MiniAppLaunchTracker.trackLoadResult(miniAppContext, TimeMeter.stop(startMeter), "old_js_sdk", "old_js_sdk", TimeMeter.stop(initMeter));
        PerfReporter.getInstance().report(appInfo, "BaseActivityProxy_NotSupport");

        getLaunchProgress().stop();
        ProgressTracker.reportLoadFail(appInfo, ErrorCode.META.HOST_MISMATCH.getCode(),
                ErrorCode.META.HOST_MISMATCH.getDesc());
        miniAppContext.getLoadHelper().fail(ErrorCode.META.HOST_MISMATCH.getCode());
    }

    /**
     * Reports META EXPIRED, tracked as "qr_code_expired".
     */
    @Override
    public void onStateLaunching() {
        AppBrandLogger.d("XSBaseGameView", "metaExpired");

        MiniAppLaunchTracker.trackLoadResult(miniAppContext, TimeMeter.stop(startMeter), "qr_code_expired", "qr_code_expired", TimeMeter.stop(initMeter));
        PerfReporter.getInstance().report(appInfo, "BaseActivityProxy_MetaExpired");

        getLaunchProgress().stop();
        ProgressTracker.reportLoadFail(appInfo, ErrorCode.META.EXPIRED.getCode(),
                ErrorCode.META.EXPIRED.getDesc());
        miniAppContext.getLoadHelper().fail(ErrorCode.META.EXPIRED.getCode());
    }

    /**
     * Unlike the state callbacks, it forwards the caller's own code and message through
     * failWithMessage. The new Throwable exists only to put a stack trace in the log.
     */
    @Override
    public void onLoadFailed(String code, String msg) {
        AppBrandLogger.e("XSBaseGameView", "requestAppInfoFail ", msg, new Throwable());

        MiniAppLaunchTracker.trackLoadResult(miniAppContext, TimeMeter.stop(startMeter), "meta_request_fail", "requestAppInfoFail " + msg, TimeMeter.stop(initMeter));
        PerfReporter.getInstance().reportWithDetail(appInfo, "BaseActivityProxy_requestAppInfoFail", msg);

        getLaunchProgress().stop();
        miniAppContext.getLoadHelper().failWithMessage(code, msg);
    }

    /**
     * Runs on the IO scheduler, so appInstalled changes later on another thread. Local test builds
     * are always treated as not installed. Otherwise, the value is false when no local app info
     * exists and the DialogFactory answer when it does.
     */
    protected void checkInstalledAsync() {
        ThreadUtil.runOnScheduler(new Action() {
            @Override
            public void act() {
                if (appInfo.isLocalTest()) {
                    AppBrandLogger.d("XSBaseGameView", "测试版小程序/小游戏不触发异步加载");
                    appInstalled = false;
                    return;
                }
                String appId = appInfo.appId;
                if (AppInfoLocalStore.getLocalAppInfo(getActivity(), appId, appInfo.isLocalTest()) == null) {
                    appInstalled = false;
                } else {
                    appInstalled = DialogFactory.getInst().isInstalled(appId);
                }
            }
        }, MiniAppExecutors.getIoScheduler());
    }

    /**
     * The listener receives msg as the error text and a RuntimeException with no message. The
     * tracker records the message prefixed with "miniAppDownloadInstallFail ".
     */
    @Override
    public void onInstallFailed(String msg, long duration) {
        GameListener currentListener = gameListener;
        if (currentListener != null) {
            currentListener.onDownloadError(appInfo.appId, msg, new RuntimeException());
        }
        AppBrandLogger.d("XSBaseGameView", "miniAppDownloadInstallFail");
        PerfReporter.getInstance().report(appInfo, "BaseActivityProxy_miniAppDownloadInstallFail");
        MiniAppLaunchTracker.trackLoadResult(miniAppContext, TimeMeter.stop(startMeter), "download_fail", "miniAppDownloadInstallFail " + msg, TimeMeter.stop(initMeter));
    }

    @Override
    public void onUpdateChecked(AppInfoEntity entity) {
        JSONObject data = new JSONObject();
        try {
            data.put("hasUpdate", !(TextUtils.equals(appInfo.md5, entity.md5) && TextUtils.equals(appInfo.version, entity.version)));
            copyAppInfo(entity);
        } catch (Exception e) {
            AppBrandLogger.e("onCheckForUpdate", e);
        }
    }

    @Override
    public void onUpdateReady(){
        // empty impl
    }

    @Override
    public void onUpdateFailed(){
        // empty impl
    }

    /**
     * Returns true at the first switch that is still alive and enabled; null or cleared references
     * are skipped. An empty list allows back.
     */
    @UiThread
    protected boolean isAnySwitchEnabled() {
        for (WeakReference<FeatureSwitch> featureSwitchRef : switchRefs) {
            if (featureSwitchRef == null) {
                continue;
            }

            FeatureSwitch featureSwitch = featureSwitchRef.get();
            if (featureSwitch != null && featureSwitch.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deduplicated by identity through findSwitchRef, and null is ignored. The list is a plain
     * ArrayList, hence the UI-thread-only contract.
     */
    @UiThread
    public void addSwitch(@Nullable FeatureSwitch featureSwitch) {
        if (featureSwitch == null) {
            return;
        }

        WeakReference<FeatureSwitch> queueRef = findSwitchRef(featureSwitch);
        if (queueRef == null) {
            switchRefs.add(new WeakReference<>(featureSwitch));
        }
    }

    /**
     * Removes at most one reference, the one holding this exact switch; unknown or null switches
     * are ignored.
     */
    @UiThread
    public void removeSwitch(@Nullable FeatureSwitch featureSwitch) {
        if (featureSwitch == null) {
            return;
        }

        WeakReference<FeatureSwitch> queueRef = findSwitchRef(featureSwitch);
        if (queueRef != null) {
            switchRefs.remove(queueRef);
        }
    }

    @Nullable
    @UiThread
    private WeakReference<FeatureSwitch> findSwitchRef(@NonNull FeatureSwitch featureSwitch) {
        for (WeakReference<FeatureSwitch> featureSwitchRef : switchRefs) {
            // Compared with ==, so distinct but equal switches get separate entries. A cleared
            // reference returns null and never matches a non-null switch.
            if (featureSwitchRef.get() == featureSwitch) {
                return featureSwitchRef;
            }
        }
        return null;
    }

    /**
     * Only levels 5, 10 and 15 are acted on; every other level is ignored. The level goes to the
     * JS core as a string, then this process's total PSS is logged with type 1. Any exception
     * along the way is logged with just the level.
     */
    public void onMemoryWarning(int level) {
        if (level == 5 ||
                level == 10 || level == 15) {
            AppBrandLogger.d("XSBaseGameView", "onMemoryWarning:" + level);
            try {
                JSONObject data = new JSONObject();
                data.put("level", String.valueOf(level));
                miniAppContext.getJsBridge().sendMsgToJsCore("onMemoryWarning", data.toString());
                Debug.MemoryInfo[] memInfo = ((ActivityManager) MiniAppManager.getInst().getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE)).getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                // Total PSS is in kilobytes; 0 is used when the system returns no info.
                int totalMem = (memInfo != null && memInfo.length > 0) ? memInfo[0].getTotalPss() : 0;
                BallotLog.create("mp_memorywarning_report", miniAppContext.getAppInfo())
                        .addParam("usedMemory", totalMem).addParam("type", 1).addParam("level", level).flush();
            } catch (Exception e) {
                AppBrandLogger.e("XSBaseGameView", "onMemoryWarning error:" + level);
            }
        }
    }

    protected LaunchProgress getLaunchProgress() {
        return miniAppContext.getService(TMALaunchProgress.class);
    }
    /**
     * tma_event is added only for a non-empty event. If adding it throws, the report is still sent
     * with an empty extra object. caseType is passed through unchanged, for example 6010 from
     * parseAppConfig.
     */
    public void reportPreload(String event, int caseType) {
        JSONObject ext = new JSONObject();
        if (!TextUtils.isEmpty(event)) {
            try {
                ext.put("tma_event", event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MiniAppMonitor.report(appInfo, "mp_preload_case", caseType, ext);
    }
}
