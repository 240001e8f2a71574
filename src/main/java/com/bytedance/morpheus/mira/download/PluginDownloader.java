/*
 * Starts plugin downloads and handles their outcome. startDownload builds a progress/result
 * listener and an intercept check, enqueues the download, and in parallel mode calls pauseOthers
 * on the other plugin downloads. On success, it resumes those paused downloads, checks md5 and the
 * a_2.b(file) result, then, depending on installType, installs, only renames, or files the result
 * under pre-downloads. Every outcome ends in resetStatus, which marks the name and version as done
 * and lets PreDownloadManager start pending pre-downloads.
 */
package com.bytedance.morpheus.mira.download;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.mira.plugin.Plugin;
import com.bytedance.morpheus.Morpheus;
import com.bytedance.morpheus.StateManager;
import com.bytedance.morpheus.core.PluginState;
import com.bytedance.morpheus.mira.MiraMorpheusHelper;
import com.bytedance.morpheus.mira.monitor.MonitorManager;
import com.bytedance.morpheus.mira.stats.StatsReporter;
import com.bytedance.morpheus.mira.util.NetworkUtils;
import com.bytedance.morpheus.mira.util.PathUtils;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.downloader.g;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PluginDownloader {
    private static final String logTag = "morpheus-" + PluginDownloader.class.getSimpleName();
    private static volatile PluginDownloader instance;

    /**
     * Tags every download started here; DownloadQueue.pauseOthers uses the same tag to list them
     * back.
     */
    public final static String MorpheusDownloadMime = "mime_type_plugin";

    /**
     * Public and mutable. It is read each time startDownload enqueues: QUEUE enqueues at the tail,
     * and the default CONCURRENCE uses ENQUEUE_NONE.
     */
    public MiraMorpheusHelper.DownloadType downloadType;
    /**
     * Minute precision, so renameWithTimestamp produces names such as pluginName_ plus 12 digits
     * plus .jar.
     */
    private SimpleDateFormat dateFormat;
    private Application context;

    private PluginDownloader() {
        downloadType = MiraMorpheusHelper.DownloadType.CONCURRENCE;
        context = Morpheus.getHost().getApplication();
        dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
    }

    public static PluginDownloader getInstance() {
        if (instance == null) {
            synchronized (PluginDownloader.class) {
                if (instance == null) {
                    instance = new PluginDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Fire-and-forget: the result arrives through the listener below. installType selects what
     * success does, and downloadMode decides whether other plugin downloads are paused.
     */
    public void startDownload(@NonNull final String url,
                              @NonNull final String pluginName,
                              final int versionCode,
                              @NonNull final String md5,
                              final boolean forceOverwrite,
                              @NonNull final List<String> backupUrls,
                              final int installType,
                              final int downloadMode) {
        // Callbacks capture this call's pluginName, versionCode, md5 and installType, so each
        // download carries its own parameters.
        com.ss.android.socialbase.downloader.c.b listener = new com.ss.android.socialbase.downloader.c.b() {
            @Override
            public void onProgress(DownloadInfo info) {
                if (info != null) {
                    saveProgress(info, installType, pluginName, versionCode);
                }
            }

            @Override
            public void onStart(DownloadInfo info) {
                com.bytedance.mira.c.b.b(logTag, "download start : " + pluginName + " : " + versionCode);
                // Code 10000 is sent with the current time as the last argument, the same slot
                // later reports fill.
                MonitorManager.getInstance().getReporter().report(10000, pluginName, versionCode, -1, -1, null, System.currentTimeMillis());
                StatsReporter.getInstance().report(10000, pluginName);
            }

            @Override
            public void onSuccessed(DownloadInfo info) {
                if (info != null) {
                    com.bytedance.mira.c.b.b(logTag, "download onSuccessed : " + pluginName + " : " + versionCode);
                    // Paused downloads are resumed first, so they continue even if verification or
                    // installation fails. resetStatus runs last, after the file has been handled.
                    resumePausedDownloads();
                    verifyAndInstall(installType, info, md5, pluginName, versionCode);
                    resetStatus(installType, pluginName, versionCode);
                }
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                com.bytedance.mira.c.b.b(logTag, "download onFailed : " + pluginName + " : " + versionCode);
                // The failure path does the same resume and reset, so a failed download still
                // unblocks pre-downloading through resetStatus.
                resumePausedDownloads();
                reportDownloadError(installType, pluginName, versionCode, e);
                resetStatus(installType, pluginName, versionCode);
            }
        };

        // Returning false lets the download proceed. With installed version 3, request 4 and no
        // matching file on disk, it proceeds; with installed version 4, or the file already
        // present, it is intercepted.
        com.ss.android.socialbase.downloader.c.x intercept = new com.ss.android.socialbase.downloader.c.x() {
            @Override
            public boolean a() {
                // Skip the download when the installed version is not older, or the file is already on disk
                if (versionCode > getInstalledVersion(pluginName) && !isPluginDownloaded(pluginName, versionCode)) {
                    return false;
                }

                com.bytedance.mira.c.b.b(logTag, "download intercept : " + pluginName + " : " + versionCode);
                // Even when skipped, the paused downloads are resumed and the status is reset.
                // Otherwise preDownloadPlugins would keep waiting for this name and version.
                resumePausedDownloads();
                resetStatus(installType, pluginName, versionCode);
                return true;
            }
        };

        // The file is named pluginName + ".jar" in the download directory. The backup URLs,
        // listener and intercept are attached, and the enqueue type comes from downloadType. The
        // chain returns the ID that pauseOtherDownloads compares against.
        int downloadId = g.b(com.bytedance.mira.a_2.a())
                .b(url)
                .a(String.format("%s.jar", pluginName))
                .b(forceOverwrite)
                .c(PathUtils.getDownloadDir())
                .a(5)
                .d(PluginDownloader.MorpheusDownloadMime)
                .b(backupUrls)
                .b(listener)
                .a(intercept)
                .a(downloadType == MiraMorpheusHelper.DownloadType.QUEUE ? EnqueueType.ENQUEUE_TAIL : EnqueueType.ENQUEUE_NONE)
                .n();

        // Runs after enqueueing because it needs the new download's ID.
        pauseOtherDownloads(downloadMode, downloadId);
    }

    /**
     * Returns 0 when no plugin is found, so any positive requested version counts as newer.
     */
    private int getInstalledVersion(@NonNull String pluginName) {
        Plugin plugin = com.bytedance.mira.a_2.a(pluginName);
        return plugin != null ? plugin.b_4 : 0;
    }

    /**
     * Publishes progress only for INSTALL_NORMAL, and only while e() on the plugin record is
     * false. Updates are skipped while info.al(), the value stored as total bytes, is 0. Status 2
     * is sent on each qualifying tick.
     */
    private void saveProgress(DownloadInfo info, int installType, @NonNull String pluginName, int pluginVersion) {
        if (installType == INSTALL_NORMAL) {
            if (com.bytedance.mira.plugin.e.a().a(pluginName).e()) {
                return;
            }

            if (info.al() != 0) {
                PluginState state = new PluginState(pluginName, pluginVersion, 2);
                state.setTotalBytes(info.al());
                state.setBytesDownloaded(info.aj());
                StateManager.getInstance().updateState(state);
            }
        }
    }

    /**
     * Only DOWNLOAD_QUEUE_PARALLEL pauses others; serial mode, used by pre-downloads, leaves them
     * running.
     */
    private void pauseOtherDownloads(int downloadMode, int downloadId) {
        if (downloadMode == DOWNLOAD_QUEUE_PARALLEL) {
            DownloadQueue.getInstance().pauseOthers(context, downloadId);
        }
    }

    private void resumePausedDownloads() {
        DownloadQueue.getInstance().resumePaused(context);
    }

    /**
     * Verification needs both checks. If either fails, the file is deleted and nothing is
     * installed.
     */
    private void verifyAndInstall(int installType,
                                  @NonNull DownloadInfo info,
                                  @NonNull String md5,
                                  @NonNull String pluginName,
                                  int pluginVersion) {
        File file = new File(info.k(), info.h());
        boolean md5Check = false;
        String md5Calc = com.bytedance.common.utility.d.a(file);
        // An empty computed digest never matches, even when the expected md5 is empty.
        if (!TextUtils.isEmpty(md5Calc) && md5Calc.equals(md5)) {
            md5Check = true;
        }

        boolean abiCheck = com.bytedance.mira.a_2.b(file);
        if (md5Check && abiCheck) {
            // The success report goes out for every installType before the branch, including
            // values that match no branch.
            MonitorManager.getInstance().getReporter().report(11000, pluginName, pluginVersion, info.aI(), NetworkUtils.getNetworkType(context), null, System.currentTimeMillis());
            if (installType == INSTALL_NORMAL) {
                // Publishes status 3 before renaming, then passes the renamed file to a_2.a.
                markDownloaded(info, pluginName, pluginVersion);
                StatsReporter.getInstance().report(11000, pluginName);

                File newPluginFile = renameWithTimestamp(pluginName, file);
                com.bytedance.mira.a_2.a(new File(newPluginFile.getPath()));
            } else if(installType == INSTALL_FORCE){
                // Forced downloads are only renamed; no state update follows.
                renameWithTimestamp(pluginName, file);
                StatsReporter.getInstance().report(11001, pluginName);
            }
            else if(installType == INSTALL_PRE_DOWNLOAD)
            {
                // Moves the file into the pre-download directory under its md5 name and records
                // the version.
                PreDownloadManager.getInstance().saveDownloaded(md5, pluginVersion, file);
                StatsReporter.getInstance().report(11002, pluginName);
            }
        } else {
            String errorMsg;
            int errorCode;

            // A failing a_2.b(file) yields 12002 even when md5 also failed; 12001 means only md5
            // failed. For example, a digest mismatch with a passing abiCheck gives "Check md5
            // failed. x != y".
            if (abiCheck) {
                errorCode = 12001;
                errorMsg = "Check md5 failed. " + md5Calc + " != " + md5;
            } else {
                errorCode = 12002;
                errorMsg = "PluginAbi not match hostAbi[" + com.bytedance.mira.a_2.e() + "] md5[" + md5 + "]";
            }

            Exception ex = new RuntimeException(errorMsg);
            reportFailure(installType, pluginName, pluginVersion, ex);
            MonitorManager.getInstance().getReporter().report(errorCode, pluginName, pluginVersion, -1, NetworkUtils.getNetworkType(context), ex, System.currentTimeMillis());
            StatsReporter.getInstance().report(12001, pluginName);
            file.delete();
        }
    }

    /**
     * The return value of renameTo is not checked; the target path is returned either way.
     */
    private File renameWithTimestamp(@NonNull String pluginName, File file) {
        String newPluginFileName = String.format("%s_%s.jar", pluginName, dateFormat.format(new Date()));
        File newPluginFile = new File(PathUtils.getDownloadDir(), newPluginFileName);
        file.renameTo(newPluginFile);
        return newPluginFile;
    }

    /**
     * Gated on d() of the plugin record. StateManager.updateState does not copy downloadTime, so
     * that value stays on this temporary object.
     */
    private void markDownloaded(@NonNull DownloadInfo info, @NonNull String pluginName, int pluginVersion) {
        if (com.bytedance.mira.plugin.e.a().a(pluginName).d()) {
            PluginState state = new PluginState(pluginName, pluginVersion, 3);
            state.setTotalBytes(info.al());
            state.setBytesDownloaded(info.aj());
            state.setDownloadTime(info.aI());
            StateManager.getInstance().updateState(state);
        }
    }

    private void reportFailure(int installType,
                               @NonNull String pluginName,
                               int pluginVersion,
                               @Nullable Exception exception) {
        // Only INSTALL_NORMAL publishes status 6 with error code -100 and the exception. The other
        // install types just report elsewhere.
        if (installType == INSTALL_NORMAL) {
            if (com.bytedance.mira.plugin.e.a().a(pluginName).d()) {
                PluginState state = new PluginState(pluginName, pluginVersion, 6);
                state.setErrorCode(-100);
                state.setException(exception);
                StateManager.getInstance().updateState(state);
            }
        }
    }

    private void reportDownloadError(int installType,
                               @NonNull String pluginName,
                               int pluginVersion,
                               @Nullable BaseException exception) {
        // A null exception reaches reportFailure as null and maps to code 12000 below.
        reportFailure(installType, pluginName, pluginVersion, exception);
        MonitorManager.getInstance().getReporter().report(toErrorCode(exception), pluginName, pluginVersion, -1, NetworkUtils.getNetworkType(context), exception, System.currentTimeMillis());
        StatsReporter.getInstance().report(toErrorCode(exception), pluginName);
    }

    /**
     * A download error code of 5 gives 11105; a missing exception gives 12000.
     */
    private int toErrorCode(@Nullable BaseException exception) {
        return (exception != null) ?
                11100 + exception.getErrorCode() :
                12000;
    }

    private void resetStatus(int installType,
                             @NonNull String pluginName,
                             int pluginVersion) {
        // Pre-download results neither mark the cache nor trigger another pre-download pass, so a
        // finished pre-download does not start the next round.
        if (installType != INSTALL_PRE_DOWNLOAD) {
            DownloadStatusCache.getInstance().setStatus(pluginName, pluginVersion, 0);
            PreDownloadManager.getInstance().preDownloadPlugins();
        }
    }

    /**
     * Matches files whose name contains pluginName, then compares the parsed package name and
     * versionCode. Any exception, including iterating a null listFiles result, is logged and gives
     * false.
     */
    private boolean isPluginDownloaded(@NonNull String pluginName, int pluginVersion) {
        try {
            File[] files = new File(PathUtils.getDownloadDir()).listFiles();
            for (File file : files) {
                if (file.getName().contains(pluginName)) {
                    PackageInfo info = com.bytedance.mira.pm.packageinfo.d.a(file);
                    if (TextUtils.equals(info.packageName, pluginName) && info.versionCode == pluginVersion) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            com.bytedance.mira.c.b.b(logTag, "isPluginDownloaded failed.", e);
        }
        return false;
    }

    /**
     * installType values. Any other value passes verification with only the 11000 monitor report
     * and no install, state or rename.
     */
    public static final int INSTALL_NORMAL = 0;
    public static final int INSTALL_FORCE = 1;
    public static final int INSTALL_PRE_DOWNLOAD = 3;
    /**
     * downloadMode values, compared only in pauseOtherDownloads.
     */
    public static final int DOWNLOAD_QUEUE_SERIAL = 0;
    public static final int DOWNLOAD_QUEUE_PARALLEL = 1;
}
