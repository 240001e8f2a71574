/*
 * Preloads games of a host list, or one game by app id, reporting each stage to a listener. The
 * preload config sits in a static field and is read once for each list. Each preload asks the
 * meta, then either finishes at once on an existing launch package, or downloads into the preload
 * file, checks its MD5 and marks its index.
 */
package com.tt.xs.miniapp.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.streamloader.PkgDownloadCallback;
import com.tt.xs.miniapp.streamloader.PkgDownloader;
import com.tt.xs.miniapp.streamloader.PkgIndexFiles;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.appbase.listener.MiniAppPreloadListCheckListener;
import com.tt.xs.miniapphost.appbase.listener.MiniAppPreloadStateListener;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.entity.MiniAppPreloadConfigEntity;
import com.tt.xs.miniapphost.entity.PreLoadAppEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preloads a game's package before its launch: its meta is asked for (request type 1, preload), then its package is
 * downloaded as the preload package (type 1) and verified, unless the device has a launch package already; a later
 * launch takes the preloaded package.
 */
public class MiniAppPreloadManager {
    private static final String TAG = "MiniAppPreloadManager";
    /**
     * Volatile, so a config set on one thread is seen by a list started on another. Null, or a
     * config without a state listener, means the log listener is used.
     */
    private static volatile MiniAppPreloadConfigEntity sConfigEntity;

    public static void setMiniAppPreloadConfigEntity(MiniAppPreloadConfigEntity configEntity) {
        sConfigEntity = configEntity;
    }

    /**
     * Preloads the games of the host app's list: the list is checked (an entry without an app id is left out) and the
     * check's listener told the games kept; each is preloaded as the latest version, its state reported to the
     * config's listener, else to the host's log. The launch options are not used: a preload's meta request carries
     * none.
     */
    public static void startPreloadMiniApp(List<PreLoadAppEntity> list, Map<String, String> launchOption,
                                           MiniAppPreloadListCheckListener checkListener) {
        // Null entries and entries with a null or empty app id are dropped. Duplicates are kept,
        // so an app id listed twice is preloaded twice.
        List<PreLoadAppEntity> checked = new ArrayList<>();
        if (list != null) {
            for (PreLoadAppEntity entity : list) {
                if (entity != null && entity.getAppId() != null && !entity.getAppId().isEmpty()) {
                    checked.add(entity);
                }
            }
        }
        // The check listener hears the kept list before any preload starts, and hears an empty
        // list when the given list is null.
        if (checkListener != null) {
            checkListener.onPreloadListChecked(checked);
        }
        // Read once into a local, so a config set while the loop runs does not change the listener
        // for the games of this list.
        MiniAppPreloadConfigEntity config = sConfigEntity;
        MiniAppPreloadStateListener listener = config != null && config.getPreloadStateListener() != null
                ? config.getPreloadStateListener() : LOG_LISTENER;
        for (PreLoadAppEntity entity : checked) {
            preload(entity.getAppId(), entity.getAppType(), 0, -1, listener);
        }
    }

    /**
     * Fallback listener that writes each stage to the host's log at debug level, and failures at
     * error level. Progress is left out.
     */
    private static final MiniAppPreloadStateListener LOG_LISTENER = new MiniAppPreloadStateListener() {
        @Override
        public void onPreloadStart(String appId) {
            AppBrandLogger.d(TAG, "preload start ", appId);
        }

        @Override
        public void onPreloadStop(String appId) {
            AppBrandLogger.d(TAG, "preload stop ", appId);
        }

        @Override
        public void onPreloadCancel(String appId) {
            AppBrandLogger.d(TAG, "preload cancel ", appId);
        }

        @Override
        public void onPreloadResume(String appId) {
            AppBrandLogger.d(TAG, "preload resume ", appId);
        }

        @Override
        public void onPreloadProgress(String appId, int progress) {
        }

        @Override
        public void onPreloadFinish(String appId) {
            AppBrandLogger.d(TAG, "preload finish ", appId);
        }

        @Override
        public void onPreloadFail(String appId, String errMsg) {
            AppBrandLogger.e(TAG, "preload fail ", appId, errMsg);
        }
    };

    /**
     * Reports start at once, then asks the meta with request type 1 under a context of its own
     * that holds only the app id and type. Each path through the callbacks ends with finish or
     * fail, and progress or stop may come in between. The listener must not be null, as it is
     * called without a check.
     */
    public static void preload(final String appId, int type, int version, int versionType,
                               final MiniAppPreloadStateListener listener) {
        final Context context = MiniAppManager.getInst().getApplicationContext();
        AppInfoEntity request = new AppInfoEntity();
        request.appId = appId;
        request.type = type;
        listener.onPreloadStart(appId);
        final MiniAppContext miniAppContext = new MiniAppContext();
        miniAppContext.setAppInfo(request);
        AppInfoManager.requestAppInfo(miniAppContext, request, null, 1, new AppInfoManager.AppInfoCallback() {
            @Override
            public void onSuccess(@NonNull final AppInfoEntity appInfo) {
                // A launch package (type 0) whose index file also exists means there is nothing to
                // download, so the preload finishes at once.
                if (PkgFileManager.hasPkgFile(context, appInfo)) {
                    listener.onPreloadFinish(appId);
                    return;
                }
                // The preload file sits beside the launch one. For example, a version of 5 gives
                // 5_1.ttpkg next to 5.ttpkg, so the two never overwrite each other.
                final File pkg = PkgFileManager.getPkgFile(context, appInfo, 1);
                PkgDownloader.download(miniAppContext, appInfo, pkg.getParentFile(), pkg.getName(), new PkgDownloadCallback() {
                    @Override
                    public void onDownloadProgress(int progress) {
                        listener.onPreloadProgress(appId, progress);
                    }

                    @Override
                    public void onDownloadPaused() {
                        listener.onPreloadStop(appId);
                    }

                    @Override
                    public void onPkgDownloaded() {
                        Map<String, String> extra = new HashMap<>();
                        // An empty meta MD5 passes. On a match, the index marks the file verified.
                        // On a mismatch or a read error, the file is deleted and the message
                        // verifyPkg put under "error_msg" is passed to the listener.
                        if (PkgFileManager.verifyPkg(context, appInfo, 1, extra)) {
                            PkgIndexFiles.markVerified(appInfo, pkg);
                            listener.onPreloadFinish(appId);
                        } else {
                            pkg.delete();
                            listener.onPreloadFail(appId, extra.get("error_msg"));
                        }
                    }

                    @Override
                    public void onDownloadError(String errorMsg) {
                        listener.onPreloadFail(appId, errorMsg);
                    }

                    @Override
                    public void onUrlChanged(String reason, String oldUrl, String newUrl) {
                    }
                });
            }

            @Override
            public void onFail(@NonNull AppInfoEntity appInfo, int code) {
                // The meta answered with a state code rather than a usable app, and that code goes
                // into the fail message.
                listener.onPreloadFail(appId, "meta state " + code);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                listener.onPreloadFail(appId, errMsg);
            }
        });
    }
}
