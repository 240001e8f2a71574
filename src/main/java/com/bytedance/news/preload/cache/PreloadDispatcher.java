/*
 * Coordinates preload work. Callers post actions as Message codes to a background HandlerThread,
 * which starts jobs on the executor, and jobs report back with postResume or postPause. The jobs
 * map, keyed by CacheKey, holds the running job for each key, so duplicate fetches and database
 * queries are skipped and cancellation can find the job. Each result clears its key, then either
 * chains a follow-up job chosen by action state or posts code 21 or 22 to the main thread, where
 * the action's callback hears success or failure.
 */
package com.bytedance.news.preload.cache;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import com.bytedance.news.preload.cache.api.CacheKey;
import com.bytedance.news.preload.cache.api.ListEndItem;
import com.ss.logging.LogFacade;

public class PreloadDispatcher {
    private DiskCache diskCache;
    private ExecutorService executor;
    private Fetcher fetcher;
    /**
     * The map is concurrent because the work thread is not its only user: onCancelled can run on
     * an executor thread, since FetcherJob calls it from run.
     */
    private Map<CacheKey, PreloadJob> jobs;
    private Handler workHandler;
    private Handler mainHandler;
    private HandlerThread handlerThread;
    private Config settings;
    /**
     * Chooses the job type startFetch creates: PreloadTask when true, FetcherJob otherwise.
     */
    private boolean useFetcherJob;

    PreloadDispatcher(ExecutorService executor, DiskCache diskCache, Fetcher fetcher, Config settings, boolean useFetchJob) {
        this.handlerThread = new HandlerThread("TTPreload-Dispatcher", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before its looper is read below, because
        // HandlerThread.getLooper returns null for a thread that has not started.
        this.handlerThread.start();
        this.executor = executor;
        this.diskCache = diskCache;
        this.fetcher = fetcher;
        this.jobs = new ConcurrentHashMap<>();
        this.settings = settings;
        this.useFetcherJob = useFetchJob;
        workHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int typ = msg.what;
                // Every code runs on the dispatcher thread, so these handlers see actions one at a
                // time in post order; unknown codes are ignored.
                switch (typ) {
                    case 1:
                        startFetch((PreloadAction) msg.obj);
                        break;
                    case 2:
                        handleExpired((PreloadAction) msg.obj);
                        break;
                    case 3:
                        handleFailed((PreloadAction) msg.obj);
                        break;
                    case 4:
                        cancelJob((PreloadAction) msg.obj);
                        break;
                    case 5:
                        handleNoop((PreloadAction) msg.obj);
                        break;
                    case 6:
                        onNetworkChanged((NetworkInfo) msg.obj);
                        break;
                    case 7:
                        registerUrls((PreloadAction) msg.obj);
                        break;
                    case 8:
                        startDbWrite((PreloadAction) msg.obj);
                        break;
                    case 9:
                        startDbQuery((PreloadAction) msg.obj);
                        break;
                    case 10:
                        runJob((PreloadJob) msg.obj);
                        break;
                }
            }
        };
        // Callback delivery runs on the main thread; code 21 reports success and code 22 reports
        // failure.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 21:
                        notifySuccess((PreloadAction) msg.obj);
                        break;
                    case 22:
                        notifyFailure((PreloadAction) msg.obj);
                        break;
                }
            }
        };
    }

    void postStart(PreloadAction action) {
        Message.obtain(workHandler, 1, action).sendToTarget();
    }

    void postResume(PreloadAction action) {
        Message.obtain(workHandler, 2, action).sendToTarget();
    }

    void postPause(PreloadAction action) {
        Message.obtain(workHandler, 3, action).sendToTarget();
    }

    void postDbWrite(PreloadAction action) {
        // Sends code 9, which the work handler routes to startDbQuery.
        Message.obtain(workHandler, 9, action).sendToTarget();
    }


    /**
     * Callable from any thread. It frees the key and posts code 21, so a cancelled action's
     * callback receives onSuccess, not onFailure.
     */
    void onCancelled(PreloadAction request) {
        jobs.remove(request.getKey());
        Message.obtain(mainHandler, 21, request).sendToTarget();
    }

    // Network changes are not handled.
    private void onNetworkChanged(NetworkInfo info) {
    }

    private void runJob(PreloadJob job) {
        // Priority is set before submitting so the PriorityFutureTask wrapper sees it when the
        // task is ordered in the queue.
        job.setPriority(Priority.HIGH);
        executor.submit(job);
    }


    /**
     * Allows at most one PreloadTemplateTask per key; a second request while one is registered is
     * only logged.
     */
    private void startDbQuery(PreloadAction request) {
        PreloadJob job = jobs.get(request.getKey());
        if (job == null) {
            PreloadTemplateTask task = new PreloadTemplateTask(request, this, diskCache);
            task.setPriority(Priority.HIGH);
            jobs.put(request.getKey(), task);
            task.future = executor.submit(task);
        } else {
            TemplateKeyBuilder.log("TTPreloadDispatcher", "已经有清理数据库的请求了");
        }
    }

    /**
     * Unlike the other starters, this does not check jobs first, and it replaces any job stored
     * under the key.
     */
    private void startDbWrite(PreloadAction action) {
        action.setPriority(Priority.HIGH);
        DbQueryJob job = new DbQueryJob(action, this);
        jobs.put(action.getKey(), job);
        job.queryFuture = executor.submit(job);
    }

    /**
     * Starts a fetch only when no job is registered for the key; otherwise the request is dropped
     * with a log line. Example: with useFetcherJob false, the first post for a URL stores a
     * FetcherJob that is not network-only, and a second post for the same key before the first
     * reports back is ignored.
     */
    private void startFetch(PreloadAction request) {
        PreloadJob currentJob = jobs.get(request.getKey());
        if (currentJob == null) {
            PreloadJob job;
            if (useFetcherJob) {
                PreloadTask preloadTask = new PreloadTask(request, this, diskCache);
                preloadTask.setPriority(Priority.HIGH);
                job = preloadTask;
            } else {
                job = new FetcherJob(request, fetcher, this, diskCache, false);
            }
            jobs.put(request.getKey(), job);
            job.future = executor.submit(job);
        } else {
            TemplateKeyBuilder.log("TTPreloadDispatcher", "已经有：" + request.getUrl() + "的请求了");
        }
    }

    private void cancelJob(PreloadAction request) {
        CacheKey key = request.getKey();
        if (key == null) {
            // A null key cancels every registered job; iterating a ConcurrentHashMap key set while
            // cancelKey removes entries does not throw ConcurrentModificationException.
            for (CacheKey k : jobs.keySet()) {
                cancelKey(k);
            }
        } else {
            cancelKey(key);
        }
    }

    private void cancelKey(CacheKey key) {
        if (key == null) {
            return;
        }
        PreloadJob job = jobs.get(key);
        // The entry is removed only when cancel() succeeds; a job that refuses stays registered.
        if (job != null && job.cancel()) {
            jobs.remove(key);
            if (Config.debug) {
                LogFacade.logInfo("TTPreloadDispatcher", "取消=" + key.toString());
            }
        }
    }

    /**
     * 处理已经发送的任务
     */
    private void handleExpired(PreloadAction request) {
        // Clears the finished job, then acts on the state. States 1 and 2 are reported as cancelled.
        // State 3 submits a Log2 job. State 4 submits a network-only FetcherJob that takes its
        // action from TaskQueueManager. State 5 only logs. Any other state just leaves the key free.
        PreloadJob job = null;
        // Removing first frees the key, so the state 3 Log2 job registers under the same key. The
        // state 4 job is never put in jobs, so cancelKey cannot reach it.
        jobs.remove(request.getKey());
        switch (request.getState()) {
            case 1:
            case 2:
                onCancelled(request);
                break;
            case 3:
                if (Config.debug) {
                    LogFacade.logInfo("TTPreloadDispatcher", "成功=" + request.getUrl());
                }
                request.setPriority(Priority.HIGH);
                job = new Log2(request, this, diskCache);
                jobs.put(request.getKey(), job);
                job.future = executor.submit(job);
                break;
            case 4:
                job = new FetcherJob(request, fetcher, this, diskCache, true);
                job.future = executor.submit(job);
                break;
            case 5:
                TemplateKeyBuilder.log("TTPreloadDispatcher", "数据库清除过期数据完成");
                break;
        }
    }

    private void handleFailed(PreloadAction request) {
        // Frees the key so the same URL can be fetched again, then reports failure on the main
        // thread.
        jobs.remove(request.getKey());
        if (Config.debug) {
            LogFacade.logInfo("TTPreloadDispatcher", "失败=" + request.getUrl());
        }
        Message.obtain(mainHandler, 22, request).sendToTarget();
    }

    private void notifyFailure(PreloadAction request) {
        if (request.getCallback() != null) {
            request.getCallback().onFailure(request.getUrl());
        }
    }

    private void notifySuccess(PreloadAction request) {
        if (request.getCallback() != null) {
            request.getCallback().onSuccess(request.getUrl());
        }
    }

    /**
     * Each URL of the list end item becomes its own action, posted as code 1 rather than started
     * inline, so every one passes startFetch's duplicate check. Example: URLs ["", u1, u1] skip
     * the empty one and post u1 twice; the second is ignored if the first is still registered.
     */
    private void registerUrls(PreloadAction request) {
        ListEndItem listEndItem = request.getListEndItem();
        if (listEndItem == null) {
            return;
        }
        List<String> urls = listEndItem.getUrls();
        if (urls == null || urls.size() == 0) {
            return;
        }
        for (String url : urls) {
            registerKey(request, url);
        }
    }

    private void registerKey(PreloadAction request, String url) {
        // URLs that are empty or rejected by settings.isSupported are skipped with a debug log.
        if (TextUtils.isEmpty(url) || !settings.isSupported(url)) {
            if (Config.debug) {
                LogFacade.logInfo("TTPreloadDispatcher", "不支持注册=" + url);
            }
            return;
        }
        if (Config.debug) {
            LogFacade.logInfo("TTPreloadDispatcher", "注册=" + url);
        }
        PreloadAction r = buildRequest(request, url);
        postStart(r);
    }

    @NonNull
    private PreloadAction buildRequest(PreloadAction request, String url) {
        return PreloadAction.builder()
                .setKey(new PreloadUrl(url))
                .setTag(request.getTag())
                .setUrl(url)
                .setUserAgent(request.getUserAgent())
                .setCookies(request.getCookies())
                .setCallback(request.getCallback())
                .setExtra(request.getExtra())
                .build();
    }

    private void handleNoop(PreloadAction request) {

    }

}
