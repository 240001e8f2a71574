/*
 * Gets a mini app package into a loaded and verified state, choosing where the package comes from.
 * The work runs on a scheduler: the app info is validated first, then an app that is already
 * loaded is reused, then local package files in three slots are tried, then this process attaches
 * to a download running in the host process, and last it downloads the package itself. Request
 * type 0 streams through the context's stream loader with a StreamLoadListener, and other types
 * download the whole file through PkgDownloader with a PkgDownloadListener. Both listeners verify
 * the package, emit timing and result events, and forward progress, readiness and errors to the
 * caller's DownloadCallback. The absolute path of a main package is kept in localPkgPath and
 * handed to one waiting PathCallback.
 */
package com.tt.xs.miniapp.manager;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tt.xs.miniapp.AppInstallPaths;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.crossprocess.api.HostProcessApi;
import com.tt.xs.miniapp.errorcode.ErrorCode;
import com.tt.xs.miniapp.errorcode.ErrorCodeReporter;
import com.tt.xs.miniapp.event.BallotLog;
import com.tt.xs.miniapp.settings.data.SettingsDAO;
import com.tt.xs.miniapp.settings.keys.Settings;
import com.tt.xs.miniapp.streamloader.PkgDownloadCallback;
import com.tt.xs.miniapp.streamloader.PkgDownloader;
import com.tt.xs.miniapp.streamloader.PkgIndexFiles;
import com.tt.xs.miniapp.streamloader.StreamLoadCallback;
import com.tt.xs.miniapp.ttapkgdecoder.TTAPkgInfo;
import com.tt.xs.miniapp.util.MpTimeLineReporter;
import com.tt.xs.miniapp.util.PerfReporter;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppExecutors;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.monitor.MiniAppMonitor;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.miniapphost.process.annotation.HostProcess;
import com.tt.xs.miniapphost.process.callback.ProcessRequest;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.xs.miniapphost.thread.Action;
import com.tt.xs.miniapphost.thread.Scheduler;
import com.tt.xs.miniapphost.thread.sync.Observable;
import com.tt.xs.miniapphost.thread.sync.Subscriber;
import com.tt.xs.miniapphost.util.FileUtils2;
import com.tt.xs.miniapphost.util.TimeMeter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责小程序的下载安装
 */
public class StreamDownloadManager {

    /**
     * Static, so every instance shares it. Each failure path assigns it just before calling
     * reportDownloadError, which reports it and may copy it into the load helper. Assigning it
     * after that call would report the previous code.
     */
    public static String errorCode;

    /**
     * Supplies the stream loader, the load helper, the app info used for monitor reports, and
     * services such as MpTimeLineReporter.
     */
    final MiniAppContext miniAppContext;

    /**
     * Set only by onPackageReady, for request type 0 when reuseLocal is false. It stays null until
     * then.
     */
    private String localPkgPath = null;
    /**
     * Holds at most one waiting callback, so a second awaitLocalPath call made before the path is
     * known replaces the first. The PathCallback class lock guards it.
     */
    private PathCallback pendingCallback = null;

    public StreamDownloadManager(@NonNull MiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
    }

    /**
     * Returns at once, and results arrive only through the callback. Any throwable that escapes
     * the action reaches the subscriber's onError and is reported with the unknown download code.
     */
    @AnyThread
    @AnyProcess
    public void startDownload(final Context context, final AppInfoEntity appInfo,
                              final int requestType,
                              Scheduler scheduler,
                              final DownloadCallback callback) {
        Observable
                .create(new Action() {
                    // Validation comes first so that later steps can rely on a non-empty appId and
                    // version. The loaded-task shortcut applies only to request type 0.
                    @Override
                    public void act() {
                        // 1.优先检查AppInfo是否异常，如果异常则上报错误，不执行后面的代码。
                        if (!validateAppInfo(appInfo, requestType, callback)) return;

                        // 2.针对冷启动判断小程序是否已经加载成功，避免重复下载、安装、加载。
                        if (requestType == 0 && isAppAlreadyLoaded(appInfo)) {
                            AppBrandLogger.i("StreamDownloadManager", "app ", appInfo.appName, " has loaded!");
                            // reuseLocal is passed as the negation of isLocalPkg, so localPkgPath
                            // is recorded here only when the loaded task came from a local
                            // package. The callback then gets ready and load-finished without any
                            // file work.
                            onPackageReady(appInfo, requestType,
                                    !miniAppContext.getStreamLoader().getLoadTask().isLocalPkg(),
                                    "app has loaded!");
                            if(callback != null){
                                callback.onDownloadReady();
                                callback.onLoadFinished(miniAppContext.getStreamLoader().getLoadTask().isLocalPkg());
                            }
                            return;
                        }

                        // 3.分发下载任务
                        dispatchDownload(requestType, appInfo, context, callback);
                    }

                    // Each branch returns, so only one of the three sources drives the callback.
                    // The host download is joined only for request type 0, and only when the host
                    // process reports it is handling this exact appId and version.
                    private void dispatchDownload(int requestType, AppInfoEntity appInfo, Context context, DownloadCallback callback) {
                        // Q1 本地是否已有该小程序的可用包，如果有则直接使用。
                        if (tryUseInstalledApp(appInfo, requestType, callback)) {
                            // 本地有包直接使用该包安装，无需进行下一步。
                            return;
                        }

                        // Q2 本地没有可用包。

                        // Q2.1 是否是宿主进程也在下载该小程序。
                        // 如果宿主进程也在下载，则监听宿主进程。
                        if (requestType == 0 && HostDownloadHelper.isHostDownloadInstalled(appInfo)) {
                            // From here on, HostDownloadCallback events decide whether this
                            // process uses a local file or downloads for itself.
                            injectHostDownload(context, appInfo, callback);
                            return;
                        }

                        // Q2.2 确实只能进行自己下载了。
                        downloadPackage(context, appInfo, requestType, callback);
                    }
                })
                .schudleOn(scheduler)
                .subscribe(new Subscriber.ResultableSubscriber() {
                    // Nothing to do, because the action reports every outcome through the
                    // DownloadCallback.
                    @Override
                    public void onSuccess(@Nullable Object result) {
                        // do nothing
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        errorCode = ErrorCode.DOWNLOAD.UNKNOWN.getCode();
                        // 1002 is passed as the numeric code and reaches the callback as its
                        // string form.
                        reportDownloadError(appInfo, requestType, Log.getStackTraceString(e), null, 1002, callback);
                    }
                });
    }

    /**
     * PkgFileManager fills extra during verification. An "error_msg" entry, if present, becomes
     * the failure message through getErrorMsg.
     */
    private boolean verifyPackage(@NonNull Context context, @NonNull AppInfoEntity appInfo,
                                  int requestType, @NonNull Map<String, String> extra) {
        return PkgFileManager.verifyPkg(context, appInfo, requestType, extra);
    }

    /**
     * 监听宿主进程的下载
     */
    private void injectHostDownload(final Context context, final AppInfoEntity appInfo,
                                    final DownloadCallback downloadCallback) {
        // Every host outcome except progress ends in this process, either by using a local package
        // or by downloading itself, always with request type 0.
        AppBrandLogger.i("StreamDownloadManager", "injectHostDownload appInfo:", appInfo);
        HostDownloadHelper.listenHostDownload(appInfo, new HostDownloadHelper.HostDownloadCallback() {

            // A host failure goes straight to a download of its own, without checking local files
            // again.
            @Override
            public void onHostDownloadError(String code, String errMsg) {
                // 宿主进程下载失败，由当前进程重新下载
                downloadPackage(context, appInfo, 0, downloadCallback);
            }

            @Override
            public void onHostDownloadInstalled() {
                // Passes true as skipMoveOldDir. loadLocalPackage uses that flag only for the
                // preload slot, so a preload package moved here is tagged "reusePreloadPkg".
                if (tryUseLocalPackage(appInfo, 0, true, downloadCallback)) {
                    return;
                }
                // 本地包不可用，直接下载。
                downloadPackage(context, appInfo, 0, downloadCallback);
            }

            @Override
            public void onHostDownloadProgress(int progress, long currentSize) {
                // The progress value and size are forwarded unchanged.
                if (downloadCallback != null) {
                    downloadCallback.onDownloadProgress(progress, currentSize);
                }
            }

            @Override
            public void onHostDownloadPaused() {
                AppBrandLogger.e("StreamDownloadManager", "异常 case：小程序进程的主进程下载链路被暂停");
                // tryUseInstalledApp passes false for the skip flag, so a preload package found
                // here gets the first-launch tag or no tag, not the reuse tag.
                if (tryUseInstalledApp(appInfo, 0, downloadCallback)) {
                    return;
                }
                downloadPackage(context, appInfo, 0, downloadCallback);
            }

            @Override
            public void onHostProcessError(String exceptionMsg) {
                AppBrandLogger.e("StreamDownloadManager", "onHostProcessError:", exceptionMsg);
                // A broken cross-process callback is handled the same way as a host failure: this
                // process downloads by itself.
                downloadPackage(context, appInfo, 0, downloadCallback);
            }
        });
    }

    /**
     * Returns true only when appId and version are both non-empty. Otherwise it picks APP_ID_NULL
     * whenever appId is empty, even if version is also empty, and APP_VERSION_NULL otherwise. It
     * then reports with code 1010 and returns false.
     */
    private boolean validateAppInfo(AppInfoEntity appInfo, int requestType, @Nullable DownloadCallback downloadCallback) {
        String exceptionMsg = null;
        if (!TextUtils.isEmpty(appInfo.appId) && !TextUtils.isEmpty(appInfo.version)) {
            return true;
        }
        exceptionMsg = "AppInfoEntity is Invalid";
        if (TextUtils.isEmpty(appInfo.appId)) {
            exceptionMsg += "appInfo.appId is empty";
            errorCode = ErrorCode.DOWNLOAD.APP_ID_NULL.getCode();
        } else if (TextUtils.isEmpty(appInfo.version)) {
            exceptionMsg += "appInfo.version is empty";
            errorCode = ErrorCode.DOWNLOAD.APP_VERSION_NULL.getCode();
        }
        reportDownloadError(appInfo, requestType, exceptionMsg, null, 1010, downloadCallback);
        return false;
    }

    /**
     * Only setup runs synchronously here; the outcome of the transfer arrives later through a
     * listener. Exceptions thrown during setup, for example an IOException from getCanonicalPath,
     * are reported twice: once as an error to the callback and once as a fail result event.
     */
    private void downloadPackage(Context context, AppInfoEntity appInfo, int requestType,
                                 DownloadCallback downloadCallback) {

        // The app URLs go to the GeckoConfig singleton before the default URL is chosen.
        GeckoConfig.getInstance().setAppUrls(appInfo.appUrls);
        String url = appInfo.getDefaultUrl();
        // dirFile is the per-appId cache directory the package is written into. originPkgDir is
        // the install path that clearOldPackages and the stream loader receive.
        File dirFile = PkgFileManager.getAppDir(context, appInfo.appId);//本地缓存路径
        String subFileName = PkgFileManager.getPkgFileName(appInfo, requestType);
        File originPkgDir = AppInstallPaths.resolvePath(context, appInfo);//老的下载路径
        // Measures until the result event. The listeners restart it on every URL change, so each
        // attempt is timed on its own.
        TimeMeter timeMeter = TimeMeter.newAndStart();

        BallotLog.create("mp_download_start", appInfo)
                .addParam("request_type", getRequestTypeName(requestType))
                .flush();

        try {
            // Read before setPkgRecord runs. It selects the "firstLaunchStreamPkg" source tag and
            // is also passed to the loader.
            final boolean isFirstLaunch = PkgFileManager.isFirstLaunch(context, appInfo.appId);
            PkgFileManager.setPkgRecord(context, appInfo, requestType);
            if (requestType == 0) {
                //清理旧文件夹
                clearOldPackages(originPkgDir, appInfo);

                //尝试降级 pkg 压缩格式
                downgradePkgCompressType(appInfo);

                final Context finalContext = context;
                MpTimeLineReporter service = miniAppContext.getService(MpTimeLineReporter.class);
                // The compress code comes from toCompressTypeCode: an empty type gives 1, "br"
                // gives 2.
                service.addPoint("request_ttpkg_begin", System.currentTimeMillis(), SystemClock.elapsedRealtime(),
                        new MpTimeLineReporter.ExtraBuilder().put("request_type", 0)
                                .put("url", url)
                                .put("pkg_compress_type", toCompressTypeCode(appInfo.pkgCompressType))
                                .build());
                // reportMetrics is true, so result events are emitted, onLoadFinished gets false,
                // and onPackageReady does not record localPkgPath.
                miniAppContext.getStreamLoader().load(appInfo, dirFile, subFileName, originPkgDir.getCanonicalPath(),
                        isFirstLaunch ? "firstLaunchStreamPkg" : null, requestType, isFirstLaunch,
                        new StreamLoadListener(
                                downloadCallback, appInfo, requestType, url, new File(dirFile, subFileName), timeMeter,
                                finalContext, true, "download & check success") {
                            @Override
                            public void onPkgDecoded(TTAPkgInfo summary) {
                                // Closes the open request span before the base class runs
                                // verification.
                                service.addPoint("request_ttpkg_end");
                                super.onPkgDecoded(summary);
                            }

                            @Override
                            public void onUrlChanged(String reason, String oldUrl, String newUrl) {
                                service.addPoint("request_ttpkg_end");
                                // The code is taken from the new URL's suffix. A URL ending in
                                // "br" gives 2, anything else gives 1.
                                int compressCode = newUrl.endsWith("br") ? 2 : 1;
                                // Each URL switch closes the current span and opens a new one, so
                                // one load can produce several begin and end pairs.
                                service.addPoint("request_ttpkg_begin", System.currentTimeMillis(), SystemClock.elapsedRealtime(),
                                        new MpTimeLineReporter.ExtraBuilder().put("request_type", 0)
                                                .put("url", newUrl)
                                                .put("pkg_compress_type", compressCode)
                                                .build());
                                super.onUrlChanged(reason, oldUrl, newUrl);
                            }
                        });
            } else {
                // Only request type 3 is put on the time line here, and it is recorded with
                // request_type 1.
                if (requestType == 3) {
                    miniAppContext.getService(MpTimeLineReporter.class)
                            .addPoint("request_ttpkg_begin", System.currentTimeMillis(), SystemClock.elapsedRealtime(),
                                    new MpTimeLineReporter.ExtraBuilder().put("request_type", 1).put("url", url).build());
                }
                // Downloads the whole file into dirFile. PkgDownloadListener verifies it after
                // completion.
                PkgDownloader.download(miniAppContext, appInfo, dirFile, subFileName,
                        new PkgDownloadListener(downloadCallback, appInfo, requestType, url,
                                new File(dirFile, subFileName), timeMeter, context,
                                "download & check success") {

                            @Override
                            public void onPkgDownloaded() {
                                // Ends the span only for type 3, matching the begin point written
                                // above.
                                if (requestType == 3) {
                                    miniAppContext.getService(MpTimeLineReporter.class)
                                            .addPoint("request_ttpkg_end");
                                }
                                super.onPkgDownloaded();
                            }

                            @Override
                            public void onUrlChanged(String reason, String oldUrl, String newUrl) {
                                if (requestType == 3) {
                                    // Closes the old span and opens a new one with the new URL, as
                                    // the stream path does.
                                    MpTimeLineReporter timeLineReporter =
                                            miniAppContext.getService(MpTimeLineReporter.class);
                                    timeLineReporter.addPoint("request_ttpkg_end");
                                    timeLineReporter.addPoint("request_ttpkg_begin", System.currentTimeMillis(), SystemClock.elapsedRealtime(),
                                            new MpTimeLineReporter.ExtraBuilder().put("request_type", 1)
                                                    .put("url", newUrl).build());
                                }
                                super.onUrlChanged(reason, oldUrl, newUrl);
                            }
                        });
            }
        } catch (Exception e) {
            // The setup exception is reported as an unknown download error.
            errorCode = ErrorCode.DOWNLOAD.UNKNOWN.getCode();
            reportDownloadError(appInfo, requestType, e.toString(), null, 1002, downloadCallback);
            reportDownloadFail(appInfo, requestType, url, timeMeter, e.toString());
        }
    }

    /**
     * 尝试降级 pkg 文件压缩格式。
     */
    private void downgradePkgCompressType(@NonNull AppInfoEntity appInfo) {
        // Only a non-empty compress type can be downgraded. When the setting reads 1, the type is
        // cleared to empty. This changes the shared appInfo, so later events and the loader see
        // compress code 1.
        if (!TextUtils.isEmpty(appInfo.pkgCompressType)) {
            int disableBrPkg = SettingsDAO.getInt(MiniAppManager.getInst().getApplicationContext(),
                    1,
                    Settings.BDP_TTPKG_CONFIG, Settings.BdpTtPkgConfig.PKG_COMPRESS_DOWNGRADE);
            boolean isDowngrade = disableBrPkg == 1;
            if (isDowngrade) {
                appInfo.pkgCompressType = "";
            }
        }
        AppBrandLogger.i("StreamDownloadManager", "StreamDownloadMgr-pkgCompressType: ",
                appInfo.pkgCompressType);
    }

    /**
     * Same as tryUseLocalPackage with skipMoveOldDir false.
     */
    private boolean tryUseInstalledApp(
            @NonNull AppInfoEntity appInfo, int requestType, @Nullable DownloadCallback downloadCallback) {
        return tryUseLocalPackage(appInfo, requestType, false, downloadCallback);
    }

    /**
     * Returns true once a local package has been handed on. For non-zero request types it only
     * checks that a package file exists; if it does, it reports ready and calls
     * onLoadFinished(true).
     */
    private boolean tryUseLocalPackage(
            @NonNull AppInfoEntity appInfo, int requestType, boolean skipMoveOldDir,
            @Nullable DownloadCallback downloadCallback) {
        Application appContext = MiniAppManager.getInst().getApplicationContext();
        File originOldPkgDir = AppInstallPaths.resolvePath(appContext, appInfo);//老的下载路径
        boolean loaded;
        // Non-zero types are only checked and never moved or streamed. onPackageReady does not set
        // localPkgPath for them.
        if (requestType != 0) {
            loaded = PkgFileManager.hasPkgFile(appContext, appInfo);
            if (loaded) {
                onPackageReady(appInfo, requestType, false, "pkg file exist");
                if (downloadCallback != null) {
                    downloadCallback.onLoadFinished(loaded);
                }
            }
            return loaded;
        }
        //尝试使用安装包
        TimeMeter appLoadTimeMeter = TimeMeter.newAndStart();
        // Type 0 tries the slots in order: 0 (normal), 3 (async), 1 (preload). It stops at the
        // first one loadLocalPackage accepts. All three listeners share one meter, have
        // reportMetrics false, and pass a null url and file, so no result events are emitted and
        // markVerified is skipped.
        loaded = loadLocalPackage(appContext, appInfo, originOldPkgDir, 0, false,
                new StreamLoadListener(downloadCallback, appInfo, requestType, null, null, appLoadTimeMeter, appContext,
                        false, "useNormalInstallApp") {
                    @Override
                    public void onDownloadReady() {
                        AppBrandLogger.d("StreamDownloadManager", "get MiniApp from normal local file");
                        super.onDownloadReady();
                    }
                });
        if (loaded) {
            PerfReporter.getInstance().mark(appInfo, "StreamDownloadManager_useInstalledApp_normal");
            return true;
        }

        // check async
        loaded = loadLocalPackage(appContext, appInfo, originOldPkgDir, 3,
                false, new StreamLoadListener(downloadCallback, appInfo, requestType, null, null, appLoadTimeMeter, appContext,
                        false, "useAsyncInstallApp") {
                    @Override
                    public void onDownloadReady() {
                        BallotLog.create("mp_start_with_async", appInfo).flush();
                        AppBrandLogger.d("StreamDownloadManager", "get MiniApp from async");
                        super.onDownloadReady();
                    }
                });

        if (loaded) {
            PerfReporter.getInstance().mark(appInfo, "StreamDownloadManager_useInstalledApp_async");
            return true;
        }

        // Only this slot receives skipMoveOldDir, as loadLocalPackage's reusePreload flag.
        loaded = loadLocalPackage(appContext, appInfo, originOldPkgDir, 1,
                skipMoveOldDir, new StreamLoadListener(downloadCallback, appInfo, requestType, null, null, appLoadTimeMeter, appContext,
                        false, "usePreloadInstallApp") {
                    @Override
                    public void onDownloadReady() {
                        AppBrandLogger.d("StreamDownloadManager", "get MiniApp from preload");
                        super.onDownloadReady();
                    }
                });
        if (loaded) {
            PerfReporter.getInstance().mark(appInfo, "StreamDownloadManager_useInstalledApp_preload");
            return true;
        }
        return false;
    }

    /**
     * A slot counts only when both its package file and its index file exist. Slot 0 is streamed
     * in place. Other slots are promoted into slot 0 first. A true result means a load was
     * started, not that it succeeded.
     */
    private boolean loadLocalPackage(Context context, AppInfoEntity appInfo,
                                     File originDir,
                                     int requestType, boolean reusePreload,
                                     StreamLoadListener streamLoadListener) {
        PerfReporter.getInstance().mark(appInfo, "StreamDownloadManager_loadLocalFile");
        File subFile = PkgFileManager.getPkgFile(context, appInfo, requestType);
        File ttPkgIndex = PkgIndexFiles.getIndexFile(subFile);
        boolean isFirstLaunch = PkgFileManager.isFirstLaunch(context, appInfo.appId);
        // getIndexFile may return null, which is treated as a missing index.
        if (!subFile.exists() || ttPkgIndex == null || !ttPkgIndex.exists()) {
            return false;
        }
        String source = "launchedLocalPkg";
        // Slot 0 needs no move and keeps the "launchedLocalPkg" tag.
        if (requestType == 0) {
            miniAppContext.getStreamLoader()
                    .load(
                            appInfo,
                            subFile.getParentFile(),
                            subFile.getName(),
                            originDir.getAbsolutePath(), source, requestType, isFirstLaunch,
                            streamLoadListener
                    );
            return true;
        }
        // Only the preload slot changes the tag, and reuse takes priority over first launch. The
        // async slot keeps "launchedLocalPkg".
        if (requestType == 1) {
            if (reusePreload) {
                source = "reusePreloadPkg";
            } else if (PkgFileManager.isFirstLaunch(context, appInfo.appId)) {
                source = "firstLaunchPreloadPkg";
            }
        }
        // The slot's record is reset and a slot 0 record is written before the files move.
        PkgFileManager.resetPkgRecord(context, appInfo, requestType);
        PkgFileManager.setPkgRecord(context, appInfo, 0);
        //本地如果已经存在一个老版本
        if (originDir.exists() && originDir.isDirectory()) {
            FileUtils2.deleteFile(originDir);
        }
        File originSubFile = PkgFileManager.getPkgFile(context, appInfo, 0);
        File originTtPkgIndex = PkgIndexFiles.getIndexFile(originSubFile);

        //如果之前安装目录存在，那么删除
        if (originDir.exists() && originDir.isDirectory()) {
            FileUtils2.deleteFile(originDir);
        }

        // move index & pkg
        if (!ttPkgIndex.renameTo(originTtPkgIndex) || !subFile.renameTo(originSubFile)) {
            return false;
        }
        // Streams from the slot 0 location the files were just moved to.
        miniAppContext.getStreamLoader()
                .load(appInfo, originSubFile.getParentFile(), originSubFile.getName(), originDir.getAbsolutePath(),
                        source, requestType, isFirstLaunch, streamLoadListener);
        return true;
    }

    @HostProcess
    public void stopStreamDownload(@Nullable AppInfoEntity appInfo) {
        // A null app info is ignored. Otherwise the stop request is passed to PkgDownloader.
        if (appInfo == null) {
            return;
        }
        AppBrandLogger.i("StreamDownloadManager", "stopStreamDownload appInfo:" + appInfo);
        PkgDownloader.stop(appInfo);
    }

    private void clearOldPackages(@NonNull File oldLocalLatestPkgDir,
                                  AppInfoEntity appInfoEntity) {
        // Runs only when the install path exists. Every sibling in its parent is deleted unless it
        // is a directory whose name equals getPkgDirName. For example, with siblings "A/", "B/"
        // and "c.tmp" and a current name of "A", both "B/" and "c.tmp" are removed.
        if (oldLocalLatestPkgDir.exists()) {
            File[] dirFiles = oldLocalLatestPkgDir.getParentFile().listFiles();
            for (File file : dirFiles) {
                if (!file.isDirectory() || !file.getName().equals(AppInstallPaths.getPkgDirName(appInfoEntity))) {
                    FileUtils2.deleteFile(file);
                }
            }
        }
    }

    private void reportDownloadFail(@NonNull AppInfoEntity appInfo, int requestType,
                                    String url, TimeMeter timeMeter, @NonNull String errorMsg) {
        // The duration comes from TimeMeter.stop on the meter the caller passes, so after a URL
        // change it covers only the latest attempt.
        BallotLog.create("mp_download_result", appInfo)
                .addParam("request_type", getRequestTypeName(requestType))
                .addParam("pkg_compress_type", toCompressTypeCode(appInfo.pkgCompressType))
                .addParam("url", url)
                .addParam("duration", TimeMeter.stop(timeMeter))
                .addParam("result_type", "fail")
                .addParam("error_msg", errorMsg).flush();
    }

    private void reportDownloadSuccess(@NonNull AppInfoEntity appInfo, int requestType, String url, TimeMeter timeMeter) {
        // Same fields as the fail event, but with a success result and no error message.
        BallotLog.create("mp_download_result", appInfo)
                .addParam("request_type", getRequestTypeName(requestType))
                .addParam("pkg_compress_type", toCompressTypeCode(appInfo.pkgCompressType))
                .addParam("url", url)
                .addParam("duration", TimeMeter.stop(timeMeter))
                .addParam("result_type", "success").flush();
    }

    private void reportDownloadError(@NonNull AppInfoEntity appInfo, int requestType,
                                     @NonNull String errorMsg,
                                     @Nullable Map<String, String> extraInfo,
                                     @NonNull int errorCodeInt,
                                     @Nullable DownloadCallback downloadCallback) {
        // Reads the static errorCode, which the caller must have assigned first.
        ErrorCodeReporter.report(StreamDownloadManager.errorCode);

        AppBrandLogger.e("StreamDownloadManager", errorMsg);
        if (extraInfo != null) {
            AppBrandLogger.e("StreamDownloadManager", extraInfo);
        }
        // Steps run in this order: error code report, log, monitor event, callback with the code
        // as a string, then the load helper.
        uploadDownloadFailMonitor(appInfo, requestType, errorMsg, extraInfo, errorCodeInt);
        if (downloadCallback != null) {
            downloadCallback.onDownloadError(String.valueOf(errorCodeInt), errorMsg);
        }
        // 安装应用加载失败的统计
        if (requestType == 0 &&
                !miniAppContext.getLoadHelper().hasErrorCode(StreamDownloadManager.errorCode)) {
            miniAppContext.getLoadHelper().setErrorCode(StreamDownloadManager.errorCode);
        }
    }

    /**
     * The monitor report goes to the context's app info, while the appInfo argument supplies only
     * the type string. Any exception is logged and not passed on.
     */
    private void uploadDownloadSuccessMonitor(@NonNull AppInfoEntity appInfo, int requestType,
                                              @Nullable String reason) {
        try {
            JSONObject msgObject = new JSONObject();
            msgObject.put("errMsg", reason);
            msgObject.put("_param_for_special", appInfo.getTypeString());
            MiniAppMonitor.report(miniAppContext.getAppInfo(), getCaseName(requestType), 0,
                    msgObject);
        } catch (Exception e) {
            AppBrandLogger.eWithThrowable("StreamDownloadManager", "uploadDownloadSuccessMpMonitor", e);
        }
    }

    /**
     * Extra entries are copied into the message, and entries with a null key are skipped. Only
     * JSONException is caught here.
     */
    private void uploadDownloadFailMonitor(@NonNull AppInfoEntity appInfo, int requestType,
                                           @NonNull String reason,
                                           @Nullable Map<String, String> extraInfo,
                                           @NonNull int errorCodeInt) {
        try {
            JSONObject msgObject = new JSONObject();
            msgObject.put("errMsg", reason + " appInfo:" + appInfo);
            msgObject.put("_param_for_special", appInfo.getTypeString());
            if (extraInfo != null) {
                for (Map.Entry<String, String> stringStringEntry : extraInfo.entrySet()) {
                    if (stringStringEntry.getKey() != null) {
                        msgObject.put(stringStringEntry.getKey(), stringStringEntry.getValue());
                    }
                }
            }
            MiniAppMonitor.report(miniAppContext.getAppInfo(), getErrorEventName(requestType), errorCodeInt,
                    msgObject);
        } catch (JSONException e2) {
            AppBrandLogger.eWithThrowable("StreamDownloadManager", "uploadDownloadInstallFailMpMonitor",
                    e2);
        }
    }

    @NonNull
    private String getErrorMsg(@NonNull Map<String, String> extraInfo,
                               @NonNull String defaultErrMsg) {
        // Falls back to the default when extra has no "error_msg" entry.
        String errMsg = extraInfo.get("error_msg");
        return errMsg == null ? defaultErrMsg : errMsg;
    }

    /**
     * If the path is already known, the callback runs at once on the caller's thread while the
     * lock is held. Otherwise it waits until onPackageReady records a path.
     */
    public void awaitLocalPath(PathCallback callback) {
        synchronized (PathCallback.class) {
            if (localPkgPath != null) {
                callback.onPathReady(localPkgPath);
            } else {
                pendingCallback = callback;
            }
        }
    }

    /**
     * The success monitor event is sent for every call. The path is recorded only for a main
     * package, and the pending callback, if any, is called once and then cleared.
     */
    private void onPackageReady(AppInfoEntity appInfo, int requestType, boolean reuseLocal, String message) {
        uploadDownloadSuccessMonitor(appInfo, requestType, message);

        // this is a main pkg
        if (requestType == 0 && !reuseLocal) {
            File file = PkgFileManager.getPkgFile(MiniAppManager.getInst().getApplicationContext(), appInfo, requestType);
            localPkgPath = file.getAbsolutePath();
            synchronized (PathCallback.class) {
                if (pendingCallback != null) {
                    pendingCallback.onPathReady(localPkgPath);
                    pendingCallback = null;
                }
            }
        }
    }

    /**
     * A null or empty type gives 1; any other value, such as "br", gives 2.
     */
    private int toCompressTypeCode(String compressType) {
        // compressType = "" or "br"
        return TextUtils.isEmpty(compressType) ? 1 : 2;
    }

    /**
     * Receives the absolute path of the main package file, either at once or later from
     * onPackageReady.
     */
    public interface PathCallback {
        void onPathReady(String path);
    }

    /**
     * Requires a load task, equal app info through Objects.equals, and a finished load.
     */
    private boolean isAppAlreadyLoaded(AppInfoEntity appInfo) {
        return miniAppContext.getStreamLoader().getLoadTask() != null &&
                Objects.equals(miniAppContext.getStreamLoader().getLoadTask().getAppInfo(), appInfo) &&
                miniAppContext.getStreamLoader().getLoadTask().isLoaded();
    }

    /**
     * Only request type 1 maps to the preload case. Every other value, including unlisted ones,
     * maps to the start case.
     */
    private String getCaseName(int requestType) {
        switch (requestType) {
            case 0:
                return "mp_start_download_case";
            case 3:
                return "mp_start_download_case";
            case 1:
                return "mp_preload_download_case";
        }
        return "mp_start_download_case";
    }

    /**
     * Only request type 1 maps to the preload error event. Every other value maps to the start
     * error event.
     */
    private String getErrorEventName(int requestType) {
        switch (requestType) {
            case 0:
                return "mp_start_error";
            case 3:
                return "mp_start_error";
            case 1:
                return "mp_preload_error";
        }
        return "mp_start_error";
    }

    /**
     * 0 maps to "normal", 3 to "async" and 1 to "preload". Any other value falls back to "normal".
     */
    private String getRequestTypeName(int requestType) {
        switch (requestType) {
            case 0:
                return "normal";
            case 3:
                return "async";
            case 1:
                return "preload";
        }
        return "normal";
    }

    /**
     * Wraps the cross-process calls that ask the host process about its own download of the same
     * app.
     */
    static class HostDownloadHelper {

        @WorkerThread
        static boolean isHostDownloadInstalled(@NonNull AppInfoEntity appInfo) {
            // Asks the host for this exact appId and version, so a host download of another
            // version does not count.
            return HostProcessApi.checkHostDownloadInstallApp(appInfo.appId, appInfo.version);
        }

        /**
         * Status 1 is progress and goes to the UI thread. Every other status, including missing
         * data read as 0, goes to the IO scheduler, calls the matching callback, and then calls
         * dispatch(); the progress branch does not call dispatch().
         */
        @WorkerThread
        static void listenHostDownload(@NonNull final AppInfoEntity appInfo,
                                       @NonNull final HostDownloadCallback hostDownloadCallback) {
            HostProcessApi.observeHostDownloadInstallApp(appInfo.appId, appInfo.version,
                    new ProcessRequest() {
                        @Override
                        public void handle(@Nullable final CrossProcessDataEntity callbackData) {
                            // Missing data reads as status 0, which reaches the default branch as
                            // a process error.
                            int downloadInstallStatus = callbackData != null ?
                                    callbackData.getInt("hostDownloadInstallAppStatus", 0) : 0;
                            if (downloadInstallStatus == 1) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The current size is read with getInt and widened to
                                        // long.
                                        int progress = callbackData.getInt("hostDownloadingAppProgress");
                                        long currentSize =
                                                callbackData.getInt("hostDownloadingAppCurrentSize");
                                        hostDownloadCallback.onHostDownloadProgress(progress,
                                                currentSize);
                                    }
                                });
                            } else {
                                ThreadUtil.runOnScheduler(new Action() {
                                    @Override
                                    public void act() {
                                        // Read again inside the action from the same data, so the
                                        // switch sees the same status as the outer check.
                                        int downloadInstallStatus = callbackData != null ?
                                                callbackData.getInt("hostDownloadInstallAppStatus", 0) : 0;
                                        switch (downloadInstallStatus) {
                                            case 2: // 下载安装成功
                                                hostDownloadCallback.onHostDownloadInstalled();
                                                dispatch();
                                                break;
                                            case 3: // 下载错误
                                                hostDownloadCallback.onHostDownloadError(
                                                        callbackData.getString("code"),
                                                        callbackData.getString("errorMsg")
                                                );
                                                dispatch();
                                                break;
                                            case 4: // 下载暂停/取消
                                                hostDownloadCallback.onHostDownloadPaused();
                                                dispatch();
                                                break;
                                            default:
                                                hostDownloadCallback.onHostProcessError(
                                                        "Error downloadInstallStatus. callbackData: " +
                                                                callbackData
                                                );
                                                dispatch();
                                        }
                                    }
                                }, MiniAppExecutors.getIoScheduler());
                            }
                        }
                    });
        }

        /**
         * Only one of installed, error, paused or process error is delivered per status message,
         * while progress can arrive many times.
         */
        public interface HostDownloadCallback {
            /**
             * 宿主进程下载错误
             */
            @WorkerThread
            @AnyProcess
            void onHostDownloadError(String code, String errorMsg);

            /**
             * 宿主进程已经下载安装完成。
             */
            @WorkerThread
            @AnyProcess
            void onHostDownloadInstalled();

            /**
             * 宿主进程下载过程中
             */
            @WorkerThread
            @AnyProcess
            void onHostDownloadProgress(int progress, long currentSize);

            /**
             * 异常调用。
             */
            @WorkerThread
            @AnyProcess
            void onHostProcessError(String exceptionMsg);

            /**
             * 宿主暂停下载
             */
            @WorkerThread
            @AnyProcess
            void onHostDownloadPaused();
        }
    }

    /**
     * 下载回调
     */
    public interface DownloadCallback {
        /**
         * 包下载失败和校验失败都会回调这里
         */
        @WorkerThread
        @AnyProcess
        void onDownloadError(String code, String errorMsg);

        /**
         * Called from StreamLoadListener and from the already-loaded shortcut. The PkgDownloader
         * path does not call it.
         */
        @WorkerThread
        @AnyProcess
        void onDownloadReady();

        /**
         * 包下载进度
         */
        @AnyProcess
        void onDownloadProgress(int progress, long currentSize);

        /**
         * Values passed: true from the non-zero local file check, the negation of reportMetrics
         * from StreamLoadListener, false from PkgDownloadListener, and isLocalPkg from the
         * already-loaded shortcut.
         */
        void onLoadFinished(boolean isFirstLaunch);

        /**
         * 暂停
         */
        @WorkerThread
        @AnyProcess
        void onDownloadPaused();

    }

    /**
     * An inner class so it can call the outer reporting methods and onPackageReady. reportMetrics
     * switches result events on and also decides the reuseLocal flag and the onLoadFinished
     * argument.
     */
    public class StreamLoadListener implements StreamLoadCallback {
        private DownloadCallback callback;
        private final AppInfoEntity appInfo;
        private final int requestType;
        private final File file;
        private final Context context;
        private final boolean reportMetrics;
        private final String successMessage;
        /**
         * url and meter change on every URL switch, so the next result event names the current URL
         * and its own duration.
         */
        private String url;
        private TimeMeter meter;

        StreamLoadListener(DownloadCallback callback,
                           AppInfoEntity appInfo,
                           int requestType,
                           String url,
                           File file,
                           TimeMeter meter,
                           Context context,
                           boolean reportMetrics,
                           String successMessage) {
            this.callback = callback;
            this.appInfo = appInfo;
            this.requestType = requestType;
            this.url = url;
            this.file = file;
            this.meter = meter;
            this.context = context;
            this.reportMetrics = reportMetrics;
            this.successMessage = successMessage;
        }

        @Override
        public void onDownloadReady() {
            // A null callback is allowed throughout this listener.
            if (callback != null) {
                callback.onDownloadReady();
            }
        }

        @Override
        public void onDownloadFailed(int type, String message) {
            // Emits a fail event only for metered listeners. The numeric type is also passed on as
            // the callback's error code.
            if (reportMetrics) {
                reportDownloadFail(appInfo, requestType, url, meter, message);
            }

            errorCode = ErrorCodeReporter.getErrorCode(type);

            // Clears the cached app meta for this appId before the error is reported.
            AppInfoLocalStore.clearMetaCache(context, appInfo.appId, appInfo.isLocalTest());
            reportDownloadError(appInfo, requestType, message, null, type, callback);
        }

        /**
         * Progress 100, the success event and onLoadFinished all come before verification. So the
         * caller hears "finished" first, and a verification failure arrives afterwards through
         * onDownloadError.
         */
        @Override
        public void onPkgDecoded(TTAPkgInfo summary) {
            if (callback != null) {
                callback.onDownloadProgress(100, -1);
            }
            if (reportMetrics) {
                reportDownloadSuccess(appInfo, requestType, url, meter);
            }

            DownloadCallback tempDownloadCallback = callback;
            if (tempDownloadCallback != null) {
                tempDownloadCallback.onLoadFinished(!reportMetrics);
            }

            Map<String, String> extra = new HashMap<>();
            if (verifyPackage(context, appInfo, requestType, extra)) {
                // Local slot listeners pass a null file, so only a freshly streamed package is
                // marked verified.
                if (file != null) {
                    PkgIndexFiles.markVerified(appInfo, file);
                }
                // Passing reportMetrics as reuseLocal means a fresh stream download does not
                // record localPkgPath, while a type 0 local slot load does.
                onPackageReady(appInfo, requestType, reportMetrics, successMessage);
            } else {
                String errorMsg = getErrorMsg(extra, "downloaded app pkg file invalid");
                if (reportMetrics) {
                    reportDownloadFail(appInfo, requestType, url, meter, errorMsg);
                }
                // Any verification failure is reported as a PKG_MD5_ERROR code with numeric code
                // 1000.
                errorCode = ErrorCode.DOWNLOAD.PKG_MD5_ERROR.getCode();
                reportDownloadError(appInfo, requestType, errorMsg, extra, 1000, callback);
            }
        }

        @Override
        public void onUrlChanged(String reason, String oldUrl, String newUrl) {
            // The abandoned attempt is recorded as a failure under the old URL, using the switch
            // reason as its message.
            reportDownloadFail(appInfo, requestType, oldUrl, meter, reason);
            meter = TimeMeter.newAndStart();
            url = newUrl;
        }

        @Override
        public void onDownloadProgress(int progress) {
            if (callback != null) {
                callback.onDownloadProgress(progress, -1);
            }
        }
    }

    /**
     * Used for non-stream downloads. It calls the callback without null checks, so it expects a
     * non-null callback.
     */
    public class PkgDownloadListener implements PkgDownloadCallback {
        private final DownloadCallback callback;
        private final AppInfoEntity appInfo;
        private final int requestType;
        private String url;
        private final File file;
        private TimeMeter meter;
        private final Context context;
        private final String successMessage;

        PkgDownloadListener(DownloadCallback callback,
                            AppInfoEntity appInfo,
                            int requestType,
                            String url,
                            File file,
                            TimeMeter meter,
                            Context context,
                            String successMessage) {
            this.callback = callback;
            this.appInfo = appInfo;
            this.file = file;
            this.requestType = requestType;
            this.url = url;
            this.meter = meter;
            this.context = context;
            this.successMessage = successMessage;
        }

        @Override
        public void onDownloadProgress(int progress) {
            callback.onDownloadProgress(progress, -1);
        }

        @Override
        public void onDownloadPaused() {
            // The pause is forwarded as it is; no event or error is reported.
            callback.onDownloadPaused();
        }

        /**
         * On success, the order is: mark verified, progress 100, success event, onPackageReady
         * with reuseLocal true (so no localPkgPath is recorded), onLoadFinished(false), and a
         * downloaded notice to PkgDownloadNotifier.
         */
        @Override
        public void onPkgDownloaded() {
            Map<String, String> extra = new HashMap<>();
            if (verifyPackage(context, appInfo, requestType, extra)) {
                PkgIndexFiles.markVerified(appInfo, file);
                callback.onDownloadProgress(100, -1);
                reportDownloadSuccess(appInfo, requestType, url, meter);
                onPackageReady(appInfo, requestType, true, successMessage);
                callback.onLoadFinished(false);
                PkgDownloadNotifier.notifyPkgDownloaded(context.getApplicationContext(), appInfo.appId, file);
            } else {
                // Uses the verifier's own message when it gave one, and the default text
                // otherwise.
                String errorMsg = getErrorMsg(extra, "downloaded app pkg file invalid");
                reportDownloadFail(appInfo, requestType, url, meter, errorMsg);
                errorCode = ErrorCode.DOWNLOAD.PKG_MD5_ERROR.getCode();
                reportDownloadError(appInfo, requestType, errorMsg, extra, 1000, callback);
            }
        }

        @Override
        public void onDownloadError(String errorMsg) {
            // The fail event comes before the error report, which uses the unknown code and
            // numeric code 1017.
            reportDownloadFail(appInfo, requestType, url, meter, errorMsg);
            errorCode = ErrorCode.DOWNLOAD.UNKNOWN.getCode();
            reportDownloadError(appInfo, requestType, errorMsg, null, 1017, callback);
        }

        @Override
        public void onUrlChanged(String reason, String oldUrl, String newUrl) {
            // Same handling as in StreamLoadListener: the old attempt is closed as a failure and
            // timing restarts for the new URL.
            reportDownloadFail(appInfo, requestType, oldUrl, meter, reason);
            meter = TimeMeter.newAndStart();
            url = newUrl;
        }
    }
}
