/*
 * Drives the load, download, install and update steps of a mini game for a UI that implements
 * PresenterContract.Callback2. loadMiniApp starts a downloader and requests app info, turning the
 * reply into load results or state changes. downloadInstallMiniApp starts a stream download and
 * reports progress, install and download outcomes, and checkForUpdate forwards update results. The
 * downloader taken from DialogFactory at construction is shared by these methods and supplies the
 * cost times reported on install. Each result is forwarded only while callback is non-null.
 */
package com.tt.xs.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.manager.AppInfoLocalStore;
import com.tt.xs.miniapp.manager.AppInfoManager;
import com.tt.xs.miniapp.manager.StreamDownloadManager;
import com.tt.xs.miniapp.util.PerfReporter;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppExecutors;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.thread.Action;
import com.tt.xs.option.AppOptions;

public class GamePresenter {

    private MiniAppContext miniAppContext;
    private PresenterContract.Callback2 callback;
    /**
     * Taken once from DialogFactory; its getCostTime supplies the durations passed to
     * onInstallFailed and onInstallSuccess.
     */
    private AppOptions.Downloader2 downloader;

    /**
     * Both arguments are stored as given; callback is still null-checked before every use below.
     */
    public GamePresenter(@NonNull MiniAppContext context, @NonNull PresenterContract.Callback2 callback) {
        this.miniAppContext = context;
        this.callback = callback;
        downloader = DialogFactory.getInst().getDownloader();
    }

    public void loadMiniApp(@NonNull final Context context, @NonNull final AppInfoEntity info, @NonNull String from) {
        AppOptions.Downloader2.DownloadListener2 downloadListener2 = new AppOptions.Downloader2.DownloadListener2() {
        };
        // Started before the app info request; nothing in this method waits for it.
        downloader.download(context, info.versionType, info.appId, downloadListener2);

        AppInfoManager.requestAppInfo(miniAppContext, info, from, 0, new AppInfoManager.AppInfoCallback() {
            @Override
            public void onSuccess(@NonNull AppInfoEntity appInfo) {
                if (callback != null) {
                    callback.onLoadSuccess(appInfo);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    // On error, a local test entry with a non-empty default URL is still reported
                    // as loaded, using the info passed in rather than fetched data; every other
                    // error becomes onLoadFailed with the same code and message.
                    if (info.isLocalTest()) {
                        if (!TextUtils.isEmpty(info.getDefaultUrl())) {
                            // 本地测试且 info.getDefaultUrl() 有值时，直接使用传入的信息启动
                            callback.onLoadSuccess(info);
                        } else {
                            callback.onLoadFailed(errorCode, errorMsg);
                        }
                    } else {
                        callback.onLoadFailed(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onFail(AppInfoEntity appInfo, final int code) {
                // The local state is updated even when callback is null, and before any state
                // notice.
                AppInfoLocalStore.updateLocalState(context, info.appId, info.isLocalTest());
                if (callback != null) {
                    // The state callbacks are declared @MainThread in PresenterContract, so the
                    // switch runs on the UI thread.
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The code picks one state: 1 start, 3 downloading, 2 installing, 4
                            // ready, 5 launching; any other value triggers nothing.
                            switch (code) {
                                case 1:
                                    callback.onStateStart();
                                    break;
                                case 3:
                                    callback.onStateDownloading();
                                    break;
                                case 2:
                                    callback.onStateInstalling();
                                    break;
                                case 4:
                                    callback.onStateReady();
                                    break;
                                case 5:
                                    callback.onStateLaunching();
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    public void downloadInstallMiniApp(@NonNull final Context context, @NonNull final AppInfoEntity appInfo) {
        AppBrandLogger.d("tma_XSGamePresenter", "downloadInstallMiniApp");
        PerfReporter.getInstance().report(miniAppContext.getAppInfo(), "TTAppbrandPresenter_downloadInstallMiniApp");
        StreamDownloadManager.DownloadCallback callback = new StreamDownloadManager.DownloadCallback() {
            @Override
            public void onLoadFinished(final boolean success) {
                AppBrandLogger.d("tma_XSGamePresenter", "miniAppDownloadSuccess", success);
                // The success flag is only logged; onDownloadSuccess is posted to the IO scheduler
                // whether it is true or false.
                Action action = new Action() {
                    @Override
                    public void act() {
                        if (GamePresenter.this.callback != null) {
                            GamePresenter.this.callback.onDownloadSuccess();
                        }
                    }
                };
                ThreadUtil.runOnScheduler(action, MiniAppExecutors.getIoScheduler());
            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadError(String failedType, final String errorMsg) {
                AppBrandLogger.e("tma_XSGamePresenter", "miniAppDownloadInstallFail errMsg == ", errorMsg);
                // Unlike the ready path, the failure is reported at once on the thread that
                // delivers the error, with the cost time read immediately.
                final long costTime = downloader.getCostTime();
                if (GamePresenter.this.callback != null) {
                    GamePresenter.this.callback.onInstallFailed(errorMsg, costTime);
                }
            }

            @Override
            public void onDownloadReady() {
                AppBrandLogger.d("tma_XSGamePresenter", "miniAppInstallSuccess");
                Action action = new Action() {
                    @Override
                    public void act() {
                        // The cost time is read when the action runs on the IO scheduler, not when
                        // onDownloadReady fires.
                        final long costTime = downloader.getCostTime();
                        if (GamePresenter.this.callback != null) {
                            GamePresenter.this.callback.onInstallSuccess(costTime);
                        }
                    }
                };
                ThreadUtil.runOnScheduler(action, MiniAppExecutors.getIoScheduler());
            }

            @Override
            public void onDownloadProgress(int progress, long downloadSize) {
                if (GamePresenter.this.callback != null) {
                    // Only progress is forwarded; downloadSize is dropped.
                    GamePresenter.this.callback.onDownloadProgress(progress);
                }
            }
        };
        // Results arrive through the callback above; the IO scheduler is handed to the manager
        // along with it.
        miniAppContext.getStreamDownloadManager().startDownload(context, appInfo, 0, MiniAppExecutors.getIoScheduler(), callback);
    }

    public void checkForUpdate(@NonNull final Context context, @NonNull final AppInfoEntity entity) {
        AppInfoLocalStore.checkForUpdate(context, miniAppContext, entity, new AppInfoLocalStore.UpdateCallback() {

            @Override
            public void onCheckForUpdate(final AppInfoEntity latestInfo) {
                AppBrandLogger.i("tma_XSGamePresenter", "onCheckForUpdate");
                if (callback != null) {
                    callback.onUpdateChecked(latestInfo);
                }
            }

            @Override
            public void onUpdateReady() {
                AppBrandLogger.i("tma_XSGamePresenter", "onUpdateReady");
                if (callback != null) {
                    callback.onUpdateReady();
                }
            }

            @Override
            public void onUpdateFailed() {
                AppBrandLogger.i("tma_XSGamePresenter", "onUpdateFailed");
                if (callback != null) {
                    callback.onUpdateFailed();
                }
            }

            @Override
            public void onOffline() {
                AppBrandLogger.i("tma_XSGamePresenter", "offline");
                if (callback != null) {
                    // Being offline is reported to the UI as the start state, not as a failure.
                    callback.onStateStart();
                }
            }
        });

    }

    public void addRecentOpen(AppInfoEntity info) {
        // A null entry is ignored; otherwise only a log line is written.
        if (info == null) {
            return;
        }
        AppBrandLogger.d("tma_XSGamePresenter", "add recent open");
    }
}
