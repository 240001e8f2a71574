/*
 * Implements BallotLog by turning host-side game calls into mini-app framework calls: download
 * checks, preloads and package installs, lifecycle events sent to the XSGameView registered in
 * GameRegistry under a package name, and loadGame, which builds a launch schema, a MiniAppContext
 * and a new view. Every lifecycle method does nothing, or returns false, when no view is
 * registered for the name. loadGame first tears down any earlier game with the same name, then
 * registers a new context and view, so the registry keeps one view per name. Listener adapters
 * skip null listeners and replace a null throwable with a new RuntimeException.
 */
package com.tt.xs.game;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanrotec.Helium;
import com.lanrotec.HeliumApp;
import com.tt.xs.params.MapParams;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.gameRecord.GameRecordManager;
import com.tt.xs.miniapp.manager.AppInfoManager;
import com.tt.xs.miniapp.manager.MiniAppFileDirs;
import com.tt.xs.miniapp.manager.MiniAppPreloadManager;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.ReportHelper;
import com.tt.xs.miniapphost.appbase.listener.MiniAppPreloadStateListener;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.entity.MicroSchemaEntity;
import com.tt.xs.miniapphost.pkg.InsidePkgManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class GameRuntime implements BallotLog {

    @Override
    public boolean isGamePackageDownloaded(String packageName) {
        // Uses the application context from MiniAppManager, so no Activity is needed to check
        // whether a package is on disk.
        return MiniAppFileDirs.isDownloaded(MiniAppManager.getInst().getApplicationContext(), packageName);
    }

    @Override
    public void preloadGamePackage(String packageName, DownloadListener listener) {
        // The interface form has no version, so version 0 is passed down.
        preloadGame(packageName, 0, listener);
    }

    public void preloadGame(String packageName, int version, DownloadListener downloadListener) {
        // A versionType of -1 is passed through to the preload manager unchanged.
        startPreload(packageName, version, -1, downloadListener);
    }

    public void startPreload(String packageName, int version, int versionType, DownloadListener downloadListener) {
        // The 5 is the same value loadGame stores in appInfo.type. The anonymous listener turns
        // preload callbacks into DownloadListener calls. Stop and resume are dropped, and every
        // callback checks for a null listener.
        MiniAppPreloadManager.preload(packageName, 5, version, versionType, new MiniAppPreloadStateListener() {
            @Override
            public void onPreloadStart(String appId) {
                if (downloadListener != null) {
                    // The listener gets a new handle whose cancel() only returns false.
                    downloadListener.onDownloadStart(appId, new BaseQuizManager() {
                        @Override
                        public boolean cancel() {
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onPreloadStop(String appId) {

            }

            @Override
            public void onPreloadCancel(String appId) {
                if (downloadListener != null) {
                    downloadListener.onDownloadCancel(appId);
                }
            }

            @Override
            public void onPreloadResume(String appId) {

            }

            @Override
            public void onPreloadProgress(String appId, int progress) {
                if (downloadListener != null) {
                    downloadListener.onDownloadProgress(appId, progress);
                }
            }

            @Override
            public void onPreloadFinish(String appId) {
                if (downloadListener != null) {
                    downloadListener.onDownloadSuccess(appId);
                }
            }

            @Override
            public void onPreloadFail(String appId, String errMsg) {
                if (downloadListener != null) {
                    // A preload failure only supplies a message, so a new RuntimeException is
                    // passed as the cause.
                    downloadListener.onDownloadError(appId, errMsg, new RuntimeException());
                }
            }
        });
    }

    @Override
    public boolean installPkgFromAssets(String packageName, String pkgFileName, boolean useDiff) {
        int ret = com.tt.xs.miniapp.manager.MiniAppFileDirs.installPackage(MiniAppManager.getInst().getApplicationContext(), packageName, pkgFileName, false, useDiff);
        // Only result codes 0 and 1 count as success. Any other code from installPackage makes
        // this return false.
        return ret == 0 || ret == 1;
    }

    @Override
    public boolean installPkg(String packageName, File baseFile, boolean useDiff) {
        int ret = com.tt.xs.miniapp.manager.MiniAppFileDirs.installPackage(MiniAppManager.getInst().getApplicationContext(), packageName, baseFile, false, useDiff);
        return ret == 0 || ret == 1;
    }

    @Override
    public boolean installPkg(String packageName, File baseFile, File diffFile, boolean useDiff) {
        int ret = com.tt.xs.miniapp.manager.MiniAppFileDirs.installPackage(MiniAppManager.getInst().getApplicationContext(), packageName, diffFile, false, useDiff);
        return ret == 0 || ret == 1;
    }

    @Override
    public void onGameStart(String packageName, HashMap<String, Object> params) {
        // Width and height are read from params and set before prepareView, so the view is laid
        // out at the host's size before it is shown.
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            gameView.setScreenSize(
                    MapParams.getInt(params, "width"),
                    MapParams.getInt(params, "height"));
            gameView.prepareView();
            gameView.onShow();
        }
    }

    @Override
    public void onGamePaused(String packageName) {
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            gameView.pauseGame();
        }
    }

    @Override
    public void onGameResume(String packageName) {
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            gameView.resumeGame();
        }
    }

    @Override
    public void onGameViewShow(String packageName) {
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            gameView.onShow();
        }
    }

    @Override
    public void onGameViewHide(String packageName) {
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            gameView.onHide();
        }
    }

    @Override
    public void onGameDestroy(String packageName) {
        // The view is hidden before it is destroyed and then dropped from the registry, so a later
        // lookup for this name finds nothing.
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            gameView.onHide();
            gameView.destroy();
            GameRegistry.getInstance().removeGame(packageName);
        }
        // 重置MiniAppContext
        MiniAppContext miniAppContext = MiniAppManager.getInst().getMiniAppContext(packageName);
        // The context is reset even when no view was registered, so a half-finished load can still
        // be cleaned up by name.
        if (miniAppContext != null) {
            miniAppContext.onDestroy();
            MiniAppManager.getInst().unregisterMiniAppContext(packageName);
        }
    }

    @Override
    public boolean onBackPressed(String packageName) {
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            // Returns the view's own answer. With no view it returns false, leaving the back press
            // to the host.
            return gameView.onBackPressed();
        }
        return false;
    }

    @Override
    public boolean onActivityResult(String packageName, int requestCode, int resultCode, Intent data) {
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            // As with back presses, the result is false when no view is registered for the name.
            return gameView.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(String packageName, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            gameView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onMemoryWarning(String packageName, int level) {
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            gameView.onMemoryWarning(level);
        }
    }

    @Override
    public void setFirstFrameCallback(String packageName, Runnable r) {
        XSGameView gameView = GameRegistry.getInstance().getGame(packageName);
        if (gameView != null) {
            // The callback is only kept if a view is already registered. If this is called before
            // loadGame registers one, the runnable is dropped.
            gameView.setOnReadyCallback(r);
        }
    }

    /**
     * 加载游戏
     *
     * @param activity 当前Activity
     * @param gameUri  唯一标识
     * @param params   启动参数
     */
    @Override
    public void loadGame(Activity activity, String gameUri, HeliumApp xsBrowser, final LoadListener loadListener, final DownloadListener downloadListener, HashMap<String, Object> params) {
        // A null map is replaced so that every later MapParams lookup and params.get works on an
        // empty map.
        if (params == null) {
            params = new HashMap<>();
        }
        // The registry key starts as gameUri but is replaced by the schema's app id when a schema
        // is given. The two names can differ, and every later register and lookup in this method
        // uses packageName.
        String packageName = gameUri;
        boolean useInsidePkg;

        String schemaString = MapParams.getString(params, "schema");
        boolean isLoadFromSchema = !TextUtils.isEmpty(schemaString);
        // A non-empty "schema" string wins: gameUri is no longer used as the key, and the embedded
        // package is never used on this path.
        if (isLoadFromSchema) {
            MicroSchemaEntity microSchemaEntity = MicroSchemaEntity.parseFromSchema(schemaString);
            packageName = microSchemaEntity.getAppId();
            //不走内嵌
            useInsidePkg = false;
        } else {
            // A test load asks for the LATEST version type, and a normal load asks for CURRENT.
            boolean isTest = MapParams.getBoolean(params, "isTest");
            // 是否测试包
            MicroSchemaEntity.VersionType versionType = isTest ? MicroSchemaEntity.VersionType.LATEST : MicroSchemaEntity.VersionType.CURRENT;
            HashMap<String, Object> customFields = new HashMap<>();
            // The launchOption JSON, if present, goes into the schema's custom fields under
            // "extra".
            JSONObject extra = MapParams.getJsonObject(params, "launchOption");
            if (extra != null) {
                customFields.put("extra", extra);
            }
            // The cast is unchecked. schemaExtra must be a Map if present, and its "bdp_log" and
            // "scene" values must be a Map and a String, or the casts throw.
            Map<String, Object> schemaExtra = (Map<String, Object>) params.get("schemaExtra");
            String scene = null;
            Map schemaBdpLog = null;
            if (schemaExtra != null) {
                schemaBdpLog = (Map) schemaExtra.get("bdp_log");
                scene = (String) schemaExtra.get("scene");
            }
            // Builds an sslocal micro-game schema for gameUri, so both branches end with a schema
            // string in schemaString.
            MicroSchemaEntity microSchemaEntity = new MicroSchemaEntity.Builder().protocol("sslocal")
                    .host(MicroSchemaEntity.Host.MICROGAME).appId(gameUri).versionType(versionType).customFields(customFields)
                    .bdpLog(schemaBdpLog).scene(scene).build();
            schemaString = microSchemaEntity.toSchema();
            // The embedded package is only used for non-test loads, and only when InsidePkgManager
            // approves this gameUri.
            useInsidePkg = !isTest && InsidePkgManager.getInstance().shouldUseInsidePkg(gameUri);
        }
        // Tears down any game already loaded under this name. Any throwable is logged and
        // swallowed, so a failed teardown never stops the new load.
        try {
            onGameDestroy(packageName);
        } catch (Throwable e) {
            AppBrandLogger.e("XSGameRuntime", e);
        }
        // A contentView entry must hold a WeakReference, or the cast throws.
        // GameViewController.attachViews adds the game layout into that view instead of the
        // activity's content. The field is static, so a reference set here stays for later loads
        // that pass no contentView. The entry is then removed from launchOption.
        JSONObject launchOption = MapParams.getJsonObject(params, "launchOption", new JSONObject());
        if (launchOption != null) {
            if (launchOption.opt("contentView") != null) {
                GameViewController.contentViewRef = (WeakReference) launchOption.opt("contentView");
            }
            launchOption.remove("contentView");
        }

        // A new context is registered under packageName before the app info is built, replacing
        // the one onGameDestroy just unregistered.
        final MiniAppContext microContext = new MiniAppContext();
        microContext.setCurrentActivity(activity);
        MiniAppManager.getInst().registerMiniAppContext(packageName, microContext);
        microContext.setUseInsidePkg(useInsidePkg);
        microContext.setLoadFromSchema(isLoadFromSchema);
        // 生成AppInfo
        AppInfoEntity appInfo = AppInfoManager.parseAppInfoFromUri(schemaString);
        // 设置AppInfo
        appInfo.type = 5;
        // Merges params' event_extra into appInfo.extra. For example, an existing
        // {"event_extra":{"a":1}} plus params {"b":2} gives {"a":1,"b":2}, and for a shared key
        // the params value wins. appInfo.extra is only assigned at the end, so any exception, such
        // as a non-JSONObject value or bad stored JSON, leaves it unchanged.
        String eventKey = "event_extra";
        try {
            JSONObject eventExtra = (JSONObject) params.get(eventKey);
            if (eventExtra != null) {
                JSONObject extra = appInfo.extra != null ? new JSONObject(appInfo.extra) : new JSONObject();
                JSONObject existingEventExtra = extra.optJSONObject(eventKey);
                if (existingEventExtra == null) {
                    extra.put(eventKey, eventExtra);
                } else {
                    for (Iterator<String> iter = eventExtra.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        existingEventExtra.put(key, eventExtra.get(key));
                    }
                    extra.put(eventKey, existingEventExtra);
                }
                appInfo.extra = extra.toString();
            }
        } catch (Exception e) {
            AppBrandLogger.eWithThrowable("XSGameRuntime", "bad para", e);
        }

        // Schema and app info must be on the context before GameRecordManager.init and before the
        // view attaches the context.
        microContext.setSchema(schemaString);
        microContext.setAppInfo(appInfo);
        microContext.setCurrentActivity(activity);
        GameRecordManager.getInstance().init(xsBrowser, microContext);

        long loadTrackTime = 0;
        try {
            // The view is registered before createGame, so lifecycle calls made during creation
            // can find it. If creation throws, it stays registered until the next onGameDestroy or
            // loadGame for this name.
            XSGameView gameView = new XSGameView();
            GameRegistry.getInstance().putGame(packageName, gameView);
            Helium.AudioInterfaceType audioInterfaceType = Helium.AudioInterfaceType.Default;
            Object gameType = params.get("gameType");
            // Only the exact string "live" selects the LiveStream audio interface. Any other or
            // missing gameType keeps Default.
            if ("live".equals(gameType)) {
                audioInterfaceType = Helium.AudioInterfaceType.LiveStream;
            }
            gameView.setHeliumApp(xsBrowser, audioInterfaceType);
            gameView.attachContext(microContext);
            // Forwards game callbacks to the caller's load and download listeners, skipping
            // whichever listener is null.
            gameView.setGameListener(new GameListener() {
                @Override
                public void onLoadGameReady(String packageName, HashMap<String, Object> values) {
                    if (loadListener != null) {
                        loadListener.onLoadGameReady(packageName, values);
                    }
                }

                @Override
                public void onLoadGameError(String packageName, String errorMsg, Throwable e) {
                    if (loadListener != null) {
                        Throwable cause = e;
                        // A null cause is replaced so the load listener never receives a null
                        // throwable.
                        if (cause == null) {
                            cause = new RuntimeException();
                        }
                        loadListener.onLoadGameError(packageName, errorMsg, cause);
                    }
                }

                @Override
                public void onDownloadStart(String packageName, BaseQuizManager control) {
                    if (downloadListener != null) {
                        // The listener gets a new handle whose cancel() only returns false, not
                        // the control passed in.
                        downloadListener.onDownloadStart(packageName, new BaseQuizManager() {
                            @Override
                            public boolean cancel() {
                                return false;
                            }
                        });
                    }
                }

                @Override
                public void onDownloadError(String packageName, String errorMes, Throwable e) {
                    if (downloadListener != null) {
                        Throwable cause = e;
                        // As for load errors, a null throwable becomes a new RuntimeException
                        // before it is forwarded.
                        if (cause == null) {
                            cause = new RuntimeException();
                        }
                        downloadListener.onDownloadError(packageName, errorMes, cause);
                    }
                }

                @Override
                public void onDownloadCancel(String packageName) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadCancel(packageName);
                    }
                }

                @Override
                public void onDownloadProgress(String packageName, int progress) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadProgress(packageName, progress);
                    }
                }

                @Override
                public void onDownloadSuccess(String packageName) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadSuccess(packageName);
                    }
                }
            });
            gameView.createGame(params);
        } catch (Throwable throwable) {
            AppBrandLogger.e("XSGameRuntime", throwable);
            // The full stack trace is reported as the failure detail, then the throwable is
            // rethrown so the caller still sees the failure.
            String error = Log.getStackTraceString(throwable);
            ReportHelper.reportLoadFailure(appInfo, loadTrackTime,
                    "fail", error);
            throw throwable;
        }
    }

}
