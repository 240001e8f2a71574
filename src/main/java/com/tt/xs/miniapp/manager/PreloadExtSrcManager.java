/*
 * Downloads and unpacks external source packages described by PreloadExtSrcEntity items, skipping
 * any whose install directory already has content. preload hands the list to the IO scheduler,
 * where each non-null entity goes through downloadInstallExtSrc in list order. That method checks
 * isExtSrcInstalled and fetches the package via downloadFile into the ext-src download directory.
 * installExtSrc then unzips it into a per-uid build directory, copies that into the per-uid
 * install directory and deletes the build directory. Each outcome is timed and reported to
 * MiniAppLaunchTracker, and failures also go to MiniAppMonitor with code 1024 for download or 1025
 * for install.
 */
package com.tt.xs.miniapp.manager;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.AppInstallPaths;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppExecutors;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.entity.PreloadExtSrcEntity;
import com.tt.xs.miniapphost.monitor.MiniAppMonitor;
import com.tt.xs.miniapphost.thread.Action;
import com.tt.xs.miniapphost.util.FileUtils2;
import com.tt.xs.miniapphost.util.TimeMeter;
import com.tt.xs.option.net.GetRequest;
import com.tt.xs.option.net.NetworkDepend;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreloadExtSrcManager {
    /**
     * A null list is ignored, and the work runs asynchronously, so the caller returns before any
     * download starts. Any Throwable escaping the loop stops the remaining entities and is
     * reported once as mp_preload_error with code 1023.
     */
    public static void preload(@Nullable final List<PreloadExtSrcEntity> entities) {
        if (entities == null) {
            return;
        }
        AppBrandLogger.d("SrcDownloadInstallManager", "startPreload");
        ThreadUtil.runOnScheduler(new Action() {
            @Override
            public void act() {
                try {
                    Application application = MiniAppManager.getInst().getApplicationContext();
                    int size = entities.size();
                    for (int i = 0; i < size; i++) {
                        PreloadExtSrcEntity entity = entities.get(i);
                        if (entity != null) {
                            downloadInstallExtSrc(application, entity);
                        }
                    }
                } catch (Throwable e) {
                    JSONObject extraJson = new JSONObject();
                    try {
                        extraJson.put("errMsg", Log.getStackTraceString(e));
                    } catch (JSONException jsonError) {
                        AppBrandLogger.eWithThrowable("SrcDownloadInstallManager", "startPreload", jsonError);
                    }
                    MiniAppMonitor.report(null, "mp_preload_error", 1023, extraJson);
                }
            }
        }, MiniAppExecutors.getIoScheduler());
    }

    /**
     * Runs synchronously on the calling thread. Install exceptions are caught and reported here,
     * but exceptions from the download step are not caught in this method and propagate to the
     * caller.
     */
    public static void downloadInstallExtSrc(@NonNull Context context, @NonNull PreloadExtSrcEntity entity) {
        AppBrandLogger.d("SrcDownloadInstallManager", "downloadInstallExtSrc");
        if (isExtSrcInstalled(entity)) {
            AppBrandLogger.d("SrcDownloadInstallManager", "extSrcInstalled");
            return;
        }
        // The timer spans both download and install; each outcome below stops it once and passes
        // the elapsed time to the tracker.
        TimeMeter timeMeter = TimeMeter.newAndStart();
        File installParent = AppInstallPaths.getExtSrcDownloadDir(context);
        MiniAppContext miniAppContext = MiniAppManager.getInst().getEmptyMiniAppContext();
        String fileName = AppInstallPaths.getExtSrcFileName(entity.getExtsrcuid());
        File srcFile = downloadFile(miniAppContext,
                installParent, entity.getExtsrcurl(), fileName);

        // A null or missing file counts as a download failure, reported with code 1024, and no
        // install is attempted.
        if (srcFile == null || !srcFile.exists()) {
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.put("errMsg", "download extSrc file is null");
            } catch (JSONException jsonError) {
                AppBrandLogger.e("SrcDownloadInstallManager", "downloadInstallExtSrc", jsonError);
            }
            MiniAppMonitor.report(null, getPreloadCaseName(), 1024, extraJson);
            com.tt.xs.miniapp.event.MiniAppLaunchTracker.reportExtSrcResult(entity.getExtsrcuid(),
                    TimeMeter.stop(timeMeter), "fail", "download fail");
            return;
        }
        try {
            File installDir = installExtSrc(entity, srcFile);
            // Only a non-null result from installExtSrc is tracked as success.
            if (installDir != null) {
                com.tt.xs.miniapp.event.MiniAppLaunchTracker.reportExtSrcResult(entity.getExtsrcuid(),
                        TimeMeter.stop(timeMeter), "success", "");
            } else {
                com.tt.xs.miniapp.event.MiniAppLaunchTracker.reportExtSrcResult(entity.getExtsrcuid(),
                        TimeMeter.stop(timeMeter), "fail", "install ext src fail");
            }

        } catch (Exception e) {
            AppBrandLogger.e("SrcDownloadInstallManager", "downloadInstallExtSrc", e);
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.put("errMsg", Log.getStackTraceString(e));
            } catch (JSONException jsonError) {
                AppBrandLogger.e("SrcDownloadInstallManager", "downloadInstallExtSrc", jsonError);
            }
            // Install exceptions use code 1025, the same code used when the build-directory merge
            // in isExtSrcInstalled fails.
            MiniAppMonitor.report(null, getPreloadCaseName(), 1025, extraJson);
            com.tt.xs.miniapp.event.MiniAppLaunchTracker.reportExtSrcResult(entity.getExtsrcuid(),
                    TimeMeter.stop(timeMeter), "fail", "install fail" + e.toString());
        }
    }

    /**
     * A uid counts as installed when its install directory exists and lists at least one entry. An
     * unreadable directory, where listFiles returns null, counts as not installed.
     */
    private static boolean isExtSrcInstalled(@NonNull PreloadExtSrcEntity entity) {
        File installDir = AppInstallPaths.getExtSrcInstallDir(entity.getExtsrcuid());
        if (!(installDir.exists() && installDir.isDirectory())) {
            return false;
        }

        File[] files = installDir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        File installDirBuild = AppInstallPaths.getExtSrcBuildDir(entity.getExtsrcuid());
        // move a leftover build dir into the install dir
        if (installDirBuild.exists()) {
            // If the merge throws, the error is reported with code 1025 and the package is treated
            // as not installed, so downloadInstallExtSrc downloads and installs it again.
            try {
                FileUtils2.copyFolder(installDirBuild.getAbsolutePath(), installDir.getAbsolutePath());
                FileUtils2.deleteFile(installDirBuild);
                AppBrandLogger.d("SrcDownloadInstallManager", "installExtSrcDir absolutePath", installDirBuild.getAbsolutePath()
                        , " canonicalPath", installDirBuild.getCanonicalPath());
            } catch (Exception e) {
                AppBrandLogger.e("SrcDownloadInstallManager", "isExtSrcInstalled", e);
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.put("errMsg", Log.getStackTraceString(e));
                } catch (JSONException jsonError) {
                    AppBrandLogger.e("SrcDownloadInstallManager", "isExtSrcInstalled", jsonError);
                }
                MiniAppMonitor.report(null, getPreloadCaseName(), 1025, extraJson);
                return false;
            }
        }
        return true;
    }

    /**
     * Unpacks into the build directory first and copies into the install directory only after
     * unzipFile returns, so an unzip that throws leaves the install directory untouched. A build
     * directory left behind by a failed run is merged later by isExtSrcInstalled.
     */
    private static File installExtSrc(@NonNull PreloadExtSrcEntity entity, File srcFile) throws Exception {
        AppBrandLogger.d("SrcDownloadInstallManager", "installExtSrc");
        File installDir = AppInstallPaths.getExtSrcInstallDir(entity.getExtsrcuid());
        if (!installDir.exists()) {
            installDir.mkdirs();
        }

        File installDirBuild = AppInstallPaths.getExtSrcBuildDir(entity.getExtsrcuid());
        FileUtils2.unzipFile(srcFile, installDirBuild, true);
        FileUtils2.copyFolder(installDirBuild.getAbsolutePath(), installDir.getAbsolutePath());
        FileUtils2.deleteFile(installDirBuild);
        AppBrandLogger.d("SrcDownloadInstallManager", "installExtSrcDir absolutePath", installDirBuild.getAbsolutePath()
                , " canonicalPath", installDirBuild.getCanonicalPath());
        // The returned path is the build directory, which has just been deleted; the shown caller
        // only tests it against null.
        return installDirBuild;
    }

    /**
     * Creates the download directory if needed, then requests the file through BitmapGetter,
     * passing the target directory as the request tag and the file name as the body. The progress
     * callback only logs, and whatever getFile returns, including null, goes back to the caller to
     * check.
     */
    private static File downloadFile(MiniAppContext context, File installParent, String url, String fileName) {
        AppBrandLogger.d("SrcDownloadInstallManager", "downloadFile start");
        if (!installParent.exists()) {
            installParent.mkdirs();
        }

        GetRequest request = new GetRequest(url);
        request.setRequestTag(installParent.getAbsolutePath());
        request.setBody(fileName);

        File ballotFile = BitmapGetter.getInst().download(context, request,
                new NetworkDepend.ProgressCallback() {
                    @Override
                    public void onProgress(int progress, long speed, long downloadSize) {
                        AppBrandLogger.d("SrcDownloadInstallManager", "onDownloading ", progress);
                    }
                }).getFile();
        AppBrandLogger.d("SrcDownloadInstallManager", "downloadFile end");
        return ballotFile;
    }

    /**
     * Shared case name for the 1024 and 1025 monitor reports, separate from the mp_preload_error
     * name used by preload.
     */
    private static String getPreloadCaseName(){
        return "es_preload_download_case";
    }
}
