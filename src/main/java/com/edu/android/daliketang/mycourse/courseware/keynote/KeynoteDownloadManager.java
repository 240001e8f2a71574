/*
 * Fetches keynote files into a keynote cache folder and reports them through DownloadCallback.
 * openFullPdf answers at once from an existing full.pdf; otherwise it goes through startDownload
 * to downloadInternal. downloadInternal picks the file name, builds a KeynoteDownloadListener, and
 * either attaches it to the task found via g or enqueues a new one. preloadTaskIds is shared
 * static state: full preloads are added when enqueued, passed to pauseFullPreloadTasks before any
 * non-preload download, and removed in the listener's onSuccessed. The static initializer reads
 * BaseApplication.appContext when the class first loads.
 */
package com.edu.android.daliketang.mycourse.courseware.keynote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.daliketang.mycourse.courseware.entity.KeynotePageList;
import com.edu.android.utils.EnvironmentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.downloader.t;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class KeynoteDownloadManager {
    public static ChangeQuickRedirect patchRedirect = null;
    private static final File keynoteDir;
    // Ids of full-PDF preload downloads; paused whenever a non-preload download starts.
    private static Set<Integer> preloadTaskIds = new TreeSet();

    static {
        // Created once at class load. The mkdirs result is ignored; subfolders are made later by
        // downloadInternal before a new task is enqueued.
        File file = new File(EnvironmentUtils.getCacheDir(BaseApplication.appContext, true), "/keynote/");
        keynoteDir = file;
        file.mkdirs();
    }

    /**
     * dirName selects a subfolder of keynoteDir, e.g. "abc" gives keynote/abc/full.pdf.
     * downloadInternal uses the same name when isFull is true, so a finished download is found
     * here next time. A cache hit reports fileType 1 and duration -1.
     */
    public static void openFullPdf(String url, String backupUrl, String dirName, @Nullable DownloadCallback downloadCallback) {
        if (!PatchProxy.proxy(new Object[]{url, backupUrl, dirName, downloadCallback}, null, patchRedirect, true, 11029).isSupported) {
            final File file = new File(keynoteDir, dirName);
            final File file2 = new File(file, "full.pdf");
            if (file2.exists()) {
                if (downloadCallback != null) {
                    // The callback runs on the main thread: directly when already on it, otherwise
                    // posted to a main-looper Handler. With a null callback, a cache hit just
                    // returns.
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        downloadCallback.onSuccess(file2, 1, -1L);
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> notifySuccess(downloadCallback, file2));
                        return;
                    }
                } else {
                    return;
                }
            }
            // Cache miss: not a preload, not WebP, empty page name, full file, queued at the tail.
            startDownload(false, false, url, backupUrl, file, "", true, EnqueueType.ENQUEUE_TAIL, downloadCallback);
        }
    }

    /**
     * Only reached from the posted lambda in openFullPdf, whose branch has already checked the
     * callback for null.
     */
    private static void notifySuccess(@Nullable DownloadCallback downloadCallback, File file) {
        if (!PatchProxy.proxy(new Object[]{downloadCallback, file}, null, patchRedirect, true, 11043).isSupported) {
            downloadCallback.onSuccess(file, 1, -1L);
        }
    }

    /**
     * Forwards with a null page list, so listeners created on this path never generate thumbnails.
     */
    private static void startDownload(boolean preload, boolean isWebp, String url, String backupUrl, File dir, String pageName, boolean isFull, EnqueueType enqueueType, DownloadCallback downloadCallback) {
        if (!PatchProxy.proxy(new Object[]{new Byte(preload ? (byte) 1 : 0), new Byte(isWebp ? (byte) 1 : 0), url, backupUrl, dir, pageName, new Byte(isFull ? (byte) 1 : 0), enqueueType, downloadCallback}, null, patchRedirect, true, 11032).isSupported) {
            downloadInternal(preload, null, isWebp, url, backupUrl, dir, pageName, isFull, enqueueType, downloadCallback);
        }
    }

    private static void downloadInternal(boolean preload, KeynotePageList keynotePageList, boolean isWebp, String url, String backupUrl, File dir, String pageName, boolean isFull, EnqueueType enqueueType, DownloadCallback downloadCallback) {
        if (!PatchProxy.proxy(new Object[]{new Byte(preload ? (byte) 1 : 0), keynotePageList, new Byte(isWebp ? (byte) 1 : 0), url, backupUrl, dir, pageName, new Byte(isFull ? (byte) 1 : 0), enqueueType, downloadCallback}, null, patchRedirect, true, 11033).isSupported) {
            Logger.d("downloadInternal preload " + preload + " isFull " + isFull + "isWebp " + isWebp + " url = " + url);
            // Example: isFull gives "full.pdf" whatever pageName is; otherwise pageName "3" gives
            // "online3.webp" when isWebp is true and "3.pdf" when it is false.
            String format = isFull ? "full.pdf" : isWebp ? String.format("online%s.webp", pageName) : String.format("%s.pdf", pageName);
            List<String> singletonList = Collections.singletonList(backupUrl);
            KeynoteDownloadListener keynoteDownloadListener = new KeynoteDownloadListener(preload, keynotePageList, isWebp, url, dir, pageName, isFull, downloadCallback);
            Context appContext = BaseApplication.appContext;
            // downloadId and hasTask come from g calls keyed by url and the directory path.
            // onSuccessed repeats the same pair.
            int downloadId = com.ss.android.socialbase.downloader.downloader.g.a(appContext).a(url, dir.getAbsolutePath());
            boolean hasTask = com.ss.android.socialbase.downloader.downloader.g.a(appContext).f(downloadId);
            // Runs before the hasTask check, so a non-preload request that reaches an existing
            // task still goes through pauseFullPreloadTasks.
            if (!preload) {
                pauseFullPreloadTasks();
            }
            // Existing task: the new listener is passed to g, and the method returns without
            // creating the directory or touching preloadTaskIds.
            if (hasTask) {
                com.ss.android.socialbase.downloader.downloader.g.a(appContext).a(downloadId, keynoteDownloadListener);
                return;
            }
            dir.mkdirs();
            // New task: the chain receives url, the backup list, the directory path, the chosen
            // file name, enqueueType and the listener, plus fixedRetryDelay cast to t. Its int
            // result n is the id recorded below.
            int n = com.ss.android.socialbase.downloader.downloader.g.b(appContext).b(url).b(singletonList).a(2).d(true).a((t) (i, i2) -> fixedRetryDelay(i, i2)).c(dir.getAbsolutePath()).a(format).c(true).a(enqueueType).a(keynoteDownloadListener).n();
            // Only full preloads are tracked; per-page and non-preload downloads never enter the
            // set.
            if (isFull && preload) {
                preloadTaskIds.add(Integer.valueOf(n));
            }
        }
    }

    /**
     * Ignores both arguments and always yields 500.
     */
    private static long fixedRetryDelay(int i, int i2) {
        return 500L;
    }

    /**
     * Builds log text for the set: "no" when empty; otherwise each id followed by a dash, in
     * ascending TreeSet order, e.g. {7, 3} gives "3-7-".
     */
    private static String describePreloadTasks() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11037);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (preloadTaskIds.size() == 0) {
            return "no";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Integer num : preloadTaskIds) {
                sb.append(num);
                sb.append("-");
            }
            return sb.toString();
        }
    }

    /**
     * Logs the set, then passes each id to g's single-int a call. Ids stay in the set afterwards;
     * only onSuccessed removes them.
     */
    private static void pauseFullPreloadTasks() {
        if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11039).isSupported) {
            StringBuilder sb = new StringBuilder();
            sb.append("pauseFullPreloadTask  preloadTasks ");
            sb.append(describePreloadTasks());
            Logger.d(sb.toString());
            Context appContext = BaseApplication.appContext;
            for (Integer num : preloadTaskIds) {
                com.ss.android.socialbase.downloader.downloader.g.a(appContext).a(num.intValue());
            }
        }
    }

    /**
     * Flattens download state into the failure message: booleans become 1 or 0, enums become their
     * ordinal, and a null head_connection_error_msg becomes an empty string. A null argument
     * leaves out its keys, so with both null the result is {}. backup_url_count and
     * cur_backup_url_index appear only when aO() is non-null.
     */
    private static JSONObject buildDownloadInfoJson(DownloadInfo downloadInfo, BaseException baseException) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadInfo, baseException}, null, patchRedirect, true, 11041);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject jSONObject = new JSONObject();
        if (downloadInfo != null) {
            jSONObject.put("download_id", downloadInfo.g());
            jSONObject.put("name", downloadInfo.h());
            jSONObject.put("url", downloadInfo.j());
            jSONObject.put("download_time", downloadInfo.aI());
            jSONObject.put("cur_bytes", downloadInfo.aj());
            jSONObject.put("total_bytes", downloadInfo.al());
            jSONObject.put("network_quality", downloadInfo.an());
            jSONObject.put("only_wifi", downloadInfo.v() ? 1 : 0);
            jSONObject.put("need_https_degrade", downloadInfo.as() ? 1 : 0);
            jSONObject.put("https_degrade_retry_used", downloadInfo.t() ? 1 : 0);
            jSONObject.put("md5", downloadInfo.A());
            jSONObject.put("chunk_count", downloadInfo.bg());
            jSONObject.put("is_force", downloadInfo.ag() ? 1 : 0);
            jSONObject.put("retry_count", downloadInfo.E());
            jSONObject.put("cur_retry_time", downloadInfo.av());
            jSONObject.put("need_retry_delay", downloadInfo.at() ? 1 : 0);
            jSONObject.put("need_reuse_first_connection", downloadInfo.Z() ? 1 : 0);
            jSONObject.put("default_http_service_backup", downloadInfo.o() ? 1 : 0);
            jSONObject.put("retry_delay_status", downloadInfo.aC().ordinal());
            jSONObject.put("backup_url_used", downloadInfo.K() ? 1 : 0);
            jSONObject.put("download_byte_error_retry_status", downloadInfo.ak().ordinal());
            jSONObject.put("forbidden_handler_status", downloadInfo.aD().ordinal());
            jSONObject.put("need_independent_process", downloadInfo.aa() ? 1 : 0);
            jSONObject.put("head_connection_error_msg", downloadInfo.c() != null ? downloadInfo.c() : "");
            if (downloadInfo.aO() != null) {
                jSONObject.put("backup_url_count", downloadInfo.aO().size());
                jSONObject.put("cur_backup_url_index", downloadInfo.s());
            }
            if (downloadInfo.I() != null) {
                jSONObject.put("forbidden_urls", downloadInfo.I().toString());
            }
        }
        if (baseException != null) {
            jSONObject.put("error_code", baseException.getErrorCode());
            jSONObject.put("error_msg", baseException.getErrorMessage());
        }
        return jSONObject;
    }

    /**
     * fileType is 1 for the full PDF, including a cache hit, 0 for a page PDF and 3 for a page
     * WebP. duration is -1 on a cache hit.
     */
    public interface DownloadCallback {
        void onFailure(Throwable throwable);

        void onSuccess(File file, @KeynoteFileType int fileType, long duration);
    }

    /**
     * One listener is built per downloadInternal call. It keeps that request's flags, so success
     * can choose the file type, thumbnails and set cleanup.
     */
    static class KeynoteDownloadListener extends DownloadMonitor {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Uptime of the latest onRetry; 0 means no retry has happened yet.
         */
        private final long[] retryStartTimes = new long[1];
        /**
         * Held weakly: if the callback is collected, results are dropped, while thumbnail
         * generation and set cleanup still run.
         */
        private WeakReference<DownloadCallback> callbackRef;
        private String dirName;
        private String url;
        private boolean isFull;
        private boolean isWebp;
        private boolean isPreload;
        private KeynotePageList keynotePages;
        private File targetDir;

        public KeynoteDownloadListener(boolean preload, KeynotePageList keynotePageList, boolean isWebp, String url, File targetDir, String dirName, boolean isFull, DownloadCallback downloadCallback) {
            this.callbackRef = new WeakReference<>(downloadCallback);
            this.isFull = isFull;
            this.isPreload = preload;
            this.isWebp = isWebp;
            this.dirName = dirName;
            this.url = url;
            this.targetDir = targetDir;
            this.keynotePages = keynotePageList;
        }

        @Override
        public void onSuccessed(@Nullable DownloadInfo downloadInfo) {
            if (!PatchProxy.proxy(new Object[]{downloadInfo}, this, patchRedirect, false, 11045).isSupported) {
                super.onSuccessed(downloadInfo);
                File file = new File(downloadInfo.n());
                DownloadCallback downloadCallback = this.callbackRef.get();
                int i = 1;
                if (downloadCallback != null) {
                    // Example: a retry at uptime 10000 and success at 12500 report 2500 rather
                    // than the aI() value.
                    long aI = (long) downloadInfo.aI();
                    // After a retry, report the time since the last retry instead of the total download time
                    if (this.retryStartTimes[0] != 0) {
                        aI = SystemClock.uptimeMillis() - this.retryStartTimes[0];
                    }
                    File file2 = new File(downloadInfo.n());
                    // Non-full downloads report 3 for WebP and 0 for PDF; full ones keep 1.
                    if (!this.isFull) {
                        i = this.isWebp ? 3 : 0;
                    }
                    downloadCallback.onSuccess(file2, i, aI);
                }
                // Thumbnails need the page list, which only full preloads given a non-null
                // keynotePageList supply.
                if (this.isFull && this.isPreload && this.keynotePages != null) {
                    KeynoteThumbnailer.INSTANCE.generateThumbnails(file, this.dirName, this.isFull, this.keynotePages);
                }
                // Full downloads repeat the g lookup with the same url and directory as
                // downloadInternal and remove that id from preloadTaskIds. The remove result is
                // logged.
                if (this.isFull) {
                    Context appContext = BaseApplication.appContext;
                    int downloadId = com.ss.android.socialbase.downloader.downloader.g.a(appContext).a(this.url, this.targetDir.getAbsolutePath());
                    Logger.d("downloadsuccess downloadid = " + downloadId + " preload = " + this.isPreload + " deleate preloadTask sccess " + KeynoteDownloadManager.preloadTaskIds.remove(Integer.valueOf(downloadId)) + " url " + this.url);
                }
            }
        }

        @Override
        public void onRetry(@Nullable DownloadInfo downloadInfo, @Nullable BaseException baseException) {
            if (!PatchProxy.proxy(new Object[]{downloadInfo, baseException}, this, patchRedirect, false, 11046).isSupported) {
                super.onRetry(downloadInfo, baseException);
                // Overwritten on every retry, so the reported duration counts from the most recent
                // retry.
                this.retryStartTimes[0] = SystemClock.uptimeMillis();
            }
        }

        @Override
        public void onFailed(@Nullable DownloadInfo downloadInfo, @Nullable BaseException baseException) {
            if (!PatchProxy.proxy(new Object[]{downloadInfo, baseException}, this, patchRedirect, false, 11047).isSupported) {
                super.onFailed(downloadInfo, baseException);
                DownloadCallback downloadCallback = this.callbackRef.get();
                if (downloadCallback != null) {
                    Exception failure;
                    try {
                        // The message is the buildDownloadInfoJson text, with baseException as the
                        // cause. If building it throws, the callback receives baseException
                        // itself, which may be null.
                        failure = new Exception(KeynoteDownloadManager.buildDownloadInfoJson(downloadInfo, baseException).toString(), baseException);
                    } catch (Throwable th) {
                        th.printStackTrace();
                        downloadCallback.onFailure(baseException);
                        return;
                    }
                    downloadCallback.onFailure(failure);
                }
            }
        }
    }
}
