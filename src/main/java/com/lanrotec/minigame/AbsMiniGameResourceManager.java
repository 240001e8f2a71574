/*
 * Keeps one BallotLog runtime per game id in a concurrent map: getOrCreateRuntime creates one on
 * demand, clearGameResource and clearAllGameResource remove and destroy them, and most per-game
 * calls check the id, look up the runtime and forward to it. startGame finds an Activity, rewrites
 * the launch schema, calls setup, asks the subclass for a HeliumApp, then hands loading to the
 * runtime. When the runtime reports the game ready, an optional custom JS SDK script is evaluated,
 * the subclass builds the Game and the caller's callback receives it. Other methods clear storage
 * or directories through MiniAppManager contexts, compare local and fetched version codes on the
 * IO scheduler, and write permission flags to preferences.
 */
package com.lanrotec.minigame;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrotec.HeliumApp;
import com.lanrotec.game.GameMessageChannel;
import com.lanrotec.jsbinding.JsContext;
import com.lanrotec.loader.Log;
import com.lanrotec.minigame.base.ICustomJSSDKHook;
import com.lanrotec.minigame.base.IMiniGame;
import com.lanrotec.minigame.base.IMiniGameResourceManager;
import com.lanrotec.minigame.base.IMiniGameView;
import com.tt.xs.game.BallotLog;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.errorcode.ErrorCodeReporter;
import com.tt.xs.miniapp.manager.AppInfoLocalStore;
import com.tt.xs.miniapp.manager.AppInfoManager;
import com.tt.xs.miniapp.mmkv.MMKVUtil;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppExecutors;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.entity.MicroSchemaEntity;
import com.tt.xs.miniapphost.thread.Action;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AbsMiniGameResourceManager 小游戏资源管理器，一般情况下调用流程：
 * 1.调用 {@link #setup()} preload加载小游戏资源或startGame加载并启动小游戏
 * 2.调用 {@link #startGame(String, IMiniGameView, GameLoadCallback,  Map)} 加载并启动小游戏
 */
public abstract class AbsMiniGameResourceManager<Game extends IMiniGame, GameView extends IMiniGameView> implements IMiniGameResourceManager<Game, GameView> {
    private static final String TAG = "AbsMiniGameResourceManager";
    protected ContextWrapper mContext;

    // gameId -> runtime
    protected ConcurrentHashMap<String, BallotLog> mTmgRuntime;

    /**
     * mContext is used later in three ways: startGame uses it as the Activity if it is one, takes
     * its application context for the HeliumApp, and the version check passes it when reading
     * local app info.
     */
    public AbsMiniGameResourceManager(ContextWrapper context) {
        mTmgRuntime = new ConcurrentHashMap<String, BallotLog>();
        this.mContext = context;
    }

    /**
     * startGame calls this after the runtime exists and just before loadGame, passing the same map
     * that then goes to the runtime, so entries a subclass adds or changes here reach the loader;
     * the base version does nothing.
     */
    protected void prepareCustomParams(Map<String, Object> extendParams) {

    }

    /**
     * Synchronized because get and put are each atomic but the check-then-put is not; without the
     * lock two threads starting the same new id could each create a runtime and one would
     * overwrite the other. Example: the first call for "g1" creates and stores a runtime, and
     * later calls return that same instance until it is removed.
     */
    protected synchronized BallotLog getOrCreateRuntime(String gameId) {
        BallotLog tmgRuntime = mTmgRuntime.get(gameId);
        if (tmgRuntime == null) {
            tmgRuntime = TMGRuntimeFactory.createTMGRuntime(gameId);
            mTmgRuntime.put(gameId, tmgRuntime);
        }
        return tmgRuntime;
    }

    /**
     * Set through setCustomJSSDKHook; while non-null, startGame evaluates the hook's script in the
     * game's JsContext before the game instance is created, and null means no extra script runs.
     */
    private ICustomJSSDKHook sdkHook = null;

    @Override
    public void setCustomJSSDKHook(ICustomJSSDKHook hook) {
        this.sdkHook = hook;
    }

    /**
     * 判断小游戏包是否已下载到本地。
     *
     * @param gameId 游戏ID
     */
    @Override
    public boolean isGamePackageDownloaded(final String gameId) {
        // An empty or null id answers false without touching the map; any other id gets a runtime
        // created, if none exists, just to answer the query.
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }

        return getOrCreateRuntime(gameId).isGamePackageDownloaded(gameId);
    }

    /**
     * 下载小游戏包
     *
     * @param gameId   游戏ID
     * @param callback 回调接口
     */
    @Override
    public void preload(final String gameId, final GamePreloadCallback callback) {
        // An empty id returns without invoking the callback at all.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        Log.i(TAG, "preload triggered for game " + gameId);
        try {
            BallotLog tmgRuntime = getOrCreateRuntime(gameId);
            // The caller's callback is wrapped in TMGPreloadTaskWrapper together with the game id
            // before being handed to the runtime.
            tmgRuntime.preloadGamePackage(gameId, new TMGPreloadTaskWrapper(gameId, callback));
        } catch (Throwable e) {
            String errorMsg = "preload error for game " + gameId + ": exception";
            Log.e(TAG, errorMsg + e);
            callback.onDownloadError(gameId, errorMsg, e);
        }

    }

    /**
     * 内存告警时通知小游戏运行时
     *
     * @param gameId     游戏ID
     * @param warninglv 内存告警等级
     */
    @Override
    public void onMemoryWarning(final String gameId, int warninglv) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        Log.i(TAG, "onMemoryWarning triggered for game " + gameId);
        // Uses get rather than getOrCreateRuntime, so a warning for a game without a runtime is
        // dropped instead of creating one.
        BallotLog tmgRuntime = mTmgRuntime.get(gameId);
        if (tmgRuntime != null) {
            tmgRuntime.onMemoryWarning(gameId, warninglv);
        }
    }


    /**
     * 处理返回键的回调，如果游戏无法后退时，返回false
     *
     * @param gameId 游戏ID
     */
    @Override
    public boolean onBackPressed(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }

        Log.i(TAG, "onBackPressed triggered for game " + gameId);
        // With no runtime this returns false, meaning the back press was not handled by a game.
        BallotLog tmgRuntime = mTmgRuntime.get(gameId);
        if (tmgRuntime != null) {
            return tmgRuntime.onBackPressed(gameId);
        }
        return false;
    }

    /**
     * 回调 Param 里的 activity 对象调用的 onActivityResult 函数
     * @return consumed if return true
     */
    @Override
    public boolean onActivityResult(String gameId, int requestCode, int resultCode, Intent data) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        Log.i(TAG, "onActivityResult triggered for game " + gameId);
        // False when no runtime exists, so the result counts as not consumed.
        BallotLog tmgRuntime = mTmgRuntime.get(gameId);
        if (tmgRuntime != null) {
            return tmgRuntime.onActivityResult(gameId, requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * 回调 Param 里的 activity 对象调用的 onRequestPermissionsResult 函数
     */
    @Override
    public void onRequestPermissionsResult(String gameId,int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        Log.i(TAG, "onRequestPermissionsResult triggered for game " + gameId);
        // A permission result for a game with no runtime is ignored.
        BallotLog tmgRuntime = mTmgRuntime.get(gameId);
        if (tmgRuntime != null) {
            tmgRuntime.onRequestPermissionsResult(gameId,requestCode, permissions, grantResults);
        }
    }

    /**
     * 安装一个离线的小游戏包（包含下载好的包和元信息)。
     *
     * @param gameId       游戏ID
     * @param assetsSubDir AssetsManager 文件夹下的小游戏子目录
     * @param overwrite    如果已经存在，是否覆盖
     * @return 返回是否安装成功
     */
    @Override
    public boolean installPkgFromAssets(String gameId, String assetsSubDir, boolean overwrite) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        Log.i(TAG, "installPkgFromAssets triggered for game " + gameId);
        try {
            // Creates the runtime on demand; a thrown error is only logged and yields false, the
            // same answer as an empty id.
            BallotLog tmgRuntime = getOrCreateRuntime(gameId);
            return tmgRuntime.installPkgFromAssets(gameId, assetsSubDir, overwrite);
        } catch (Throwable e) {
            String errorMsg = "installPkgFromAssets error for game " + gameId + ": exception";
            Log.e(TAG, errorMsg + e);
        }
        return false;
    }

    /**
     * 安装一个离线的小游戏包。
     *
     * @param gameId    游戏ID
     * @param zipFile   游戏zip文件
     * @param overwrite 如果已经存在，是否覆盖
     * @return 返回是否安装成功
     */
    @Override
    public boolean installPkg(String gameId, File zipFile, boolean overwrite) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        Log.i(TAG, "installPkg zipFile triggered for game " + gameId);
        try {
            // Same pattern as the assets install: runtime on demand, and any Throwable ends in a
            // logged false.
            BallotLog tmgRuntime = getOrCreateRuntime(gameId);
            return tmgRuntime.installPkg(gameId, zipFile, overwrite);
        } catch (Throwable e) {
            String errorMsg = "installPkg zipFile error for game " + gameId + ": exception";
            Log.e(TAG, errorMsg + e);
        }
        return false;
    }

    /**
     * 安装一个离线的小游戏包。
     *
     * @param gameId   游戏ID
     * @param metaFile 游戏描述文件
     * @param pkgFile  游戏文件
     * @param overwrite 如果已经存在，是否覆盖
     * @return 返回是否安装成功
     */
    @Override
    public boolean installPkg(String gameId, File metaFile, File pkgFile, boolean overwrite) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        Log.i(TAG, "installPkg metaFile,pkgFile triggered for game " + gameId);
        try {
            // Same pattern again for the separate meta and package files.
            BallotLog tmgRuntime = getOrCreateRuntime(gameId);
            return tmgRuntime.installPkg(gameId, metaFile, pkgFile, overwrite);
        } catch (Throwable e) {
            String errorMsg = "installPkg metaFile,pkgFile error for game " + gameId + ": exception";
            Log.e(TAG, errorMsg + e);
        }
        return false;
    }

    /**
     * 移除并销毁指定游戏的运行时
     *
     * @param gameId 游戏ID
     */
    @Override
    public void clearGameResource(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        Log.i(TAG, "clearGameResource triggered for game " + gameId);
        // The entry is removed before the runtime is destroyed, so the map stops handing it out; a
        // later getOrCreateRuntime for this id builds a new one, and an unknown id does nothing.
        BallotLog tmgRuntime = mTmgRuntime.remove(gameId);
        if (tmgRuntime != null) {
            tmgRuntime.onGameDestroy(gameId);
        }
    }

    /**
     * 移除并销毁所有游戏的运行时
     */
    @Override
    public synchronized void clearAllGameResource() {
        // Each entry's runtime is destroyed and then removed; ConcurrentHashMap iterators allow
        // removal while iterating, and the lock shared with getOrCreateRuntime keeps that method
        // from adding runtimes during the loop.
        for (Map.Entry<String, BallotLog> ent : mTmgRuntime.entrySet()) {
            ent.getValue().onGameDestroy(ent.getKey());
            mTmgRuntime.remove(ent.getKey());
        }
    }

    /**
     * @param gameId 小游戏ID
     */
    @Override
    public void cleanMiniAppStorage(String gameId) {
        // Uses the manager's empty context rather than a per-game one, so storage is cleared by id
        // whether or not the game has a live context.
        final MiniAppContext appContext = MiniAppManager
                .getInst()
                .getEmptyMiniAppContext();
        appContext.getStorageManager().clearStorage(gameId);
    }

    /**
     * 删除指定路径下的临时目录
     *
     * @param gameId 游戏ID
     */
    @Override
    public void clearTempDir(String gameId) {
        // Nothing happens when no MiniAppContext exists for this id.
        MiniAppContext appContext = MiniAppManager.getInst().getMiniAppContext(gameId);
        if (appContext != null) {
            appContext.getFileManager().clearTempDir();
        }
    }

    /**
     * 删除指定路径下的临时目录
     *
     * @param gameId 游戏ID
     */
    @Override
    public void clearUserDir(String gameId) {
        // Looks up the game's context and does nothing when there is none.
        MiniAppContext appContext = MiniAppManager.getInst().getMiniAppContext(gameId);
        if (appContext != null) {
            appContext.getFileManager().clearTempDir();
        }
    }


    /**
     * 检查小游戏的本地最新版本
     *
     * @param gameId 游戏ID
     */
    @Override
    public void checkGameLastestVersion(final String gameId, final Boolean testVersion, final IGameVersionCheckCallback callback) {
        // The check runs on the IO scheduler, so the callback is invoked on that scheduler's
        // thread rather than the caller's.
        ThreadUtil.runOnScheduler(new Action() {
            @Override
            public void act() {
                // The local record nests JSON inside strings: the top-level "value" string parses
                // to an object whose "data" string parses to an object holding "version_code".
                JSONObject jsonObject = AppInfoLocalStore.getLocalAppInfo(AbsMiniGameResourceManager.this.mContext, gameId, testVersion.booleanValue());
                // Zero stands for "no local version": a missing record, a parse failure or a
                // missing "version_code" (optLong gives 0) all leave it at 0 and end in false.
                Long curVersion = 0L;
                if (jsonObject != null) {
                    String value = jsonObject.optString("value");
                    try {
                        JSONObject value_json = new JSONObject(value);
                        String data = value_json.optString("data");
                        JSONObject data_json = new JSONObject(data);
                        curVersion = data_json.optLong("version_code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppBrandLogger.e(TAG, e.getMessage());
                    }

                    // Only a known local version triggers fetching the app info for the same mode;
                    // example: local 12 with fetched versionCode 12 reports true, while 12 against
                    // 13 falls through to false.
                    if (curVersion != 0) {

                        AppInfoEntity miniGameAppInfo = AppInfoManager.prefetchAppInfoByMode(gameId, testVersion);
                        if (miniGameAppInfo != null) {
                            if (curVersion == miniGameAppInfo.versionCode) {
                                callback.checkLatestVersion(true);
                                return;
                            }
                        }
                    }
                }
                // Every path that does not return true above ends here.
                callback.checkLatestVersion(false);

            }
        }, MiniAppExecutors.getIoScheduler());
    }

    /**给小游戏授权某些权限
     * @param gameId 游戏id
     * @param permissionType 权限类型
     */
    @Override
    public void grantPermission(String gameId, int permissionType, boolean isGranted){
        // Only these four permission type values are stored; any other value returns without
        // effect.
        switch (permissionType){
            case 14:
            case 18:
            case 13:
            case 11:
                break;
            default:
                // 其余的不做处理
                return;

        }

        // 用sp设置系统权限，不走交互
        final MiniAppContext appContext = MiniAppManager.getInst().getMiniAppContext(gameId);
        // The grant needs both a live context and its current activity, or it is dropped silently;
        // the flag goes into the preferences named by the dialog prefix plus "permission_" plus
        // the id, under "permission" plus the type, so type 13 uses key "permission13", and apply
        // writes it asynchronously.
        if(appContext!=null){
            Activity activity = appContext.getCurrentActivity();
            if(activity!=null) {
                SharedPreferences sp = MMKVUtil.getSPByName(activity,
                        DialogFactory.getInst().getSpPrefixPath()
                                + "permission_" + gameId);
                sp.edit().putBoolean("permission" + permissionType, isGranted).apply();
            }
        }
    }

    /**
     * startGame calls this after setup and before loadGame, passing the application context; the
     * returned app's handler later backs the game's message channel.
     */
    protected abstract HeliumApp createHeliumApp(ContextWrapper context, GameView gameView);

    /**
     * Called from onLoadGameReady with the JsContext taken from config under "key.js.context" and
     * the config after the offscreen size keys were added; config is cleared right after the
     * success callback, so implementations must copy what they need instead of keeping the map.
     */
    protected abstract Game createGameInstance(
            String gameId, HeliumApp heliumApp, GameView gameView, JsContext jsRuntime, BallotLog tmgRuntime, HashMap<String, Object> gameConfig);

    /**
     * 加载并启动小游戏。
     *
     * @param gameId      小游戏唯一ID
     * @param gameView    游戏渲染输出view
     * @param callback    游戏加载和启动回调
     * @param extendParams 自定义参数
     */
    @Override
    public void startGame(final String gameId,
                          final GameView gameView,
                          GameLoadCallback<Game> callback,
                          Map<String, Object> extendParams) {
        // With a callback, bad arguments are reported through onGameLoadError; with a null
        // callback the call only logs and returns.
        if (TextUtils.isEmpty(gameId) || callback == null || gameView == null) {
            String errorMsg = "startGame error for game " + gameId
                    + ": param error for game " + gameId;
            Log.e(TAG, errorMsg);
            if (callback != null) {
                callback.onGameLoadError(gameId, errorMsg, new IllegalArgumentException(errorMsg));

            }
            return;
        }
        Log.i(TAG, "starGame triggered for game " + gameId);
        // A null map is replaced with a HashMap; a caller's map is later cast to HashMap for
        // loadGame, so any other Map type fails that cast and ends in onGameLoadError.
        if (extendParams == null) {
            extendParams = new HashMap<String, Object>();
        }

        // mContext wins when it is an Activity; otherwise the "activity" entry is used and removed
        // from the map so it is not passed on to the runtime.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        if (activity == null) {
            Object object = extendParams.remove("activity");
            if (object instanceof Activity) {
                activity = (Activity) object;
            }
        }

        if(activity == null) { // 确保activity非空
            String errorMsg = "startGame error for game " + gameId
                    + "：activity null";
            Log.e(TAG, errorMsg);
            callback.onGameLoadError(gameId, errorMsg, new IllegalArgumentException(errorMsg));
            return;
        }

        // A present "schema" string is parsed, given the "launchOption" JSONObject as custom field
        // "extra" when there is one, and written back in re-serialized form; if parsing yields
        // null the schema stays unchanged.
        String schema = getOrDefaultValue(extendParams, "schema", null);
        if (schema != null) {
            MicroSchemaEntity entity = MicroSchemaEntity.parseFromSchema((String) extendParams.get("schema"));
            if (entity != null) {
                JSONObject launchOption = getOrDefaultValue(extendParams, "launchOption", null);
                if (launchOption != null) {
                    Log.d(TAG, "deal launch option:" + launchOption.toString());
                    entity.addCustomField("extra", launchOption);
                }
                extendParams.put("schema", entity.toSchema());
                Log.d(TAG, "use test schema:" +schema);
            }
        }

        // Initializes the error code that every later error message in this method is prefixed
        // with.
        ErrorCodeReporter.initErrorCode();

        try {
            // setup runs on every startGame call, before the HeliumApp is built.
            this.setup();

            // The HeliumApp is built on the application context, not on the activity.
            ContextWrapper application = (ContextWrapper) mContext.getApplicationContext();
            final HeliumApp heliumApp = this.createHeliumApp(application, gameView);

            // extendParams is reassigned above and so cannot be captured by the listener; this
            // final alias lets it read the same map.
            final Map<String, Object> finalExtendParams = extendParams;
            final BallotLog tmgRuntime = getOrCreateRuntime(gameId);
            // Runs after the runtime exists and before loadGame, so changes made by subclasses
            // reach the runtime.
            prepareCustomParams(extendParams);
            tmgRuntime.loadGame(
                    activity,
                    gameId,
                    heliumApp,
                    new BallotLog.LoadListener() {
                        @Override
                        public void onLoadGameReady(String gameId, HashMap<String, Object> config) {
                            try {
                                final JsContext jsRuntime = (JsContext) config.get("key.js.context");
                                // With a hook set, evalBefore runs, then the script is evaluated
                                // with its path as the source name; any failure is held so
                                // evalAfter always receives the error or null, and is then
                                // rethrown so no game is created and the catch below reports a
                                // load error; if fetching the script fails, path is still "" in
                                // the log.
                                if(sdkHook != null) {
                                    Throwable error = null;
                                    String path = "";
                                    try {
                                        sdkHook.evalBefore();
                                        ICustomJSSDKHook.CustomJSSDKInfo info = sdkHook.getCustomJSSDK();
                                        path = info.getPath();
                                        jsRuntime.eval(info.getCode(), path);
                                    } catch (Throwable e) {
                                        error = e;
                                        String errorMsg = "execute " + path + "error: exception " ;
                                        Log.e(TAG, errorMsg + error);
                                    }
                                    sdkHook.evalAfter(error);

                                    if (error != null) throw error;
                                }

                                // Both offscreen size keys are copied from the caller's map into
                                // config, as null when the caller gave none.
                                config.put("key_offscreen_frame_width", finalExtendParams.get("key_offscreen_frame_width"));
                                config.put("key_offscreen_frame_height", finalExtendParams.get("key_offscreen_frame_height"));

                                // The game is built first, then given a message channel over the
                                // JsContext and the app's handler, then the runtime is told the
                                // game started, and only then is the caller told of success.
                                final Game mGame = createGameInstance(gameId, heliumApp, gameView, jsRuntime, tmgRuntime, config);
                                mGame.setMessageChannel(new GameMessageChannel(jsRuntime, heliumApp.handler));
                                tmgRuntime.onGameStart(gameId, config);

                                Log.i(TAG, "startGame success for game " + gameId);
                                callback.onGameLoadSuccess(gameId, mGame);
                                // The config is emptied after success, so nothing may keep using
                                // it past this point.
                                config.clear();

                                // An optional "GameEventCallback" entry makes the runtime run a
                                // Runnable that sends "FirstFrame" with an empty map.
                                final IGameEventCallback gameEventCallback = (IGameEventCallback) finalExtendParams.get("GameEventCallback");
                                if(gameEventCallback != null) {
                                    getOrCreateRuntime(gameId).setFirstFrameCallback(gameId, new Runnable() {
                                        @Override
                                        public void run() {
                                            gameEventCallback.onGameEvent("FirstFrame", new HashMap<String, Object>());
                                        }
                                    });
                                }
                            } catch (Throwable e) {
                                // Any failure while handling readiness, including a rethrown SDK
                                // script error, is reported with the error code prefix.
                                String errorMsg = "startGame error for game " + gameId + ":exception ";
                                Log.e(TAG, errorMsg + e);
                                callback.onGameLoadError(gameId, ErrorCodeReporter.getErrorCode() + errorMsg, e);
                            }
                        }

                        @Override
                        public void onLoadGameError(String gameId, String msg, Throwable error) {
                            // On a load error the runtime's onGameDestroy is called before the
                            // caller is told.
                            Log.e(TAG, "startGame error for game " + gameId + "：" + msg);
                            tmgRuntime.onGameDestroy(gameId);
                            callback.onGameLoadError(gameId, ErrorCodeReporter.getErrorCode() + msg, error);
                        }
                    }, new TMGPreloadTaskWrapper(gameId, callback), (HashMap<String, Object>) extendParams);
        } catch (Throwable e) {
            // Synchronous failures, such as in setup, HeliumApp creation, the map cast or loadGame
            // itself, are reported here with the same error code prefix.
            String errorMsg = "startGame error for game " + gameId
                    + ":exception ";
            Log.e(TAG, errorMsg + e);
            callback.onGameLoadError(gameId, ErrorCodeReporter.getErrorCode() + errorMsg, e);
        }
    }


    /**
     * A present key returns its value even when mapped to null, and defaultValue is returned only
     * for an absent key; a null map gives null. Example: {"schema": null} gives null, and {} with
     * default "x" gives "x". The cast to V is unchecked, so a wrong type fails only where the
     * result is used as V.
     */
    protected static <V> V getOrDefaultValue(Map<String, Object> src, String key, V defaultValue) {
        if(src == null) {
            return null;
        }
        Object objV = src.get(key);
        return objV != null || src.containsKey(key) ? (V) objV : defaultValue;
    }


    /**
     * startGame reads this from the "GameEventCallback" entry; it receives "FirstFrame" with an
     * empty map once the runtime reports the first frame.
     */
    public interface IGameEventCallback {
        void onGameEvent(String event, Map<String, Object> data);
    }
}
