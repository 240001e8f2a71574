/*
 * Starts effect tasks (single download, fetch, fetch by IDs, search and batch download) and routes
 * their results back to callers. Each start method generates a task ID, stores the caller's
 * listener under that ID in the shared listener manager, builds a task that holds this
 * repository's handler, commits the task and returns the ID. Tasks send messages through that
 * handler to handleMsg. It picks a branch by message code and result type, looks the listener up
 * again by task ID and calls it, and removes it in most final-result branches. Single-effect and
 * effect-list results go to the ResultListener set by setResultListener instead.
 */
package com.ss.android.ugc.effectmanager.effect.repository;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.MainThreadHandler;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.common.utils.EffectUtils;
import com.ss.ugc.effectplatform.util.IdGenerator;
import com.ss.android.ugc.effectmanager.wrapper.EffectManagerWrapper;
import com.ss.android.ugc.effectmanager.effect.listener.EffectListListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectProgressListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectTag;
import com.ss.android.ugc.effectmanager.effect.listener.HotEffectListener;
import com.ss.android.ugc.effectmanager.effect.listener.ProviderEffectListener;
import com.ss.android.ugc.effectmanager.effect.listener.ProviderEffectProgressListener;
import com.ss.android.ugc.effectmanager.effect.listener.ResourceListListener;
import com.ss.android.ugc.effectmanager.effect.listener.SearchEffectListener;
import com.ss.android.ugc.effectmanager.effect.listener.WorkerLifecycleListener;
import com.ss.android.ugc.effectmanager.effect.model.DownloadEffectExtra;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.repository.IEffectRepository;
import com.ss.android.ugc.effectmanager.effect.repository.cache.EffectDownloadCache;
import com.ss.android.ugc.effectmanager.effect.task.result.EffectListPageTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.result.EffectListTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.result.EffectTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.result.FetchEffectListTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.result.HotEffectTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.result.ProviderEffectTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.result.ResourceListTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.result.SearchEffectTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.worker.impl.DownloadEffectListTask;
import com.ss.android.ugc.effectmanager.effect.task.worker.impl.DownloadEffectTask;
import com.ss.android.ugc.effectmanager.effect.task.worker.impl.DownloadEffectsTask;
import com.ss.android.ugc.effectmanager.effect.task.worker.impl.FetchEffectListByIdsTask;
import com.ss.android.ugc.effectmanager.effect.task.worker.impl.FetchEffectTask;
import com.ss.android.ugc.effectmanager.effect.task.worker.impl.FetchEffectsByIdsTask;
import com.ss.android.ugc.effectmanager.effect.task.worker.impl.SearchEffectTask;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EffectRepository implements MainThreadHandler.HandlerCallback, IEffectRepository {

    /**
     * Receives results at repository level. onEffectResult gets a numeric code: 21 when
     * downloadEffect starts a task, and for code-15 messages either 20 with no error or 26 with
     * the error. onEffectListResult gets code-17 list results.
     */
    public interface ResultListener {
        void onEffectResult(String taskID, Effect effect, int errorCode, TaskError error);

        void onEffectListResult(String taskID, List<Effect> clouds, TaskError error);
    }

    /**
     * Created in the constructor with this repository as its callback, so messages that tasks send
     * through it reach handleMsg; downloadEffect also posts forwarded cache callbacks through it.
     */
    private Handler handler;
    private EffectManagerWrapper effectManager;
    /**
     * Taken once from the wrapper at construction and used to commit tasks and to look up
     * listeners in handleMsg, while the start methods ask the wrapper again on each call.
     */
    private EffectManager taskManager;

    public EffectRepository(EffectManagerWrapper managerWrapper) {
        this.effectManager = managerWrapper;
        this.taskManager = managerWrapper.getEffectManager();
        this.handler = new MainThreadHandler(this);
    }

    /**
     * When this is null, handleMsg ignores every message, including those meant only for per-task
     * listeners.
     */
    private ResultListener listener;

    public void setResultListener(final ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized, so among calls on this repository the isDownloading check and markDownloading
     * run together and two calls for the same download key can't both start a task. When the key
     * is already downloading, no task is started: the listener gets onEffectUpdate at once, is
     * attached to the cache entry, and the caller receives an empty string instead of a task ID.
     */
    @Override
    @NotNull
    public synchronized String downloadEffect(@NotNull final Effect effect, @Nullable final EffectListener listener) {
        // A null cache skips both the check and the marking, so every call then starts a new task.
        EffectDownloadCache cache = effectManager.getEffectManager().getEffectDownloadCache();
        // The effect is already being downloaded: forward that download's callbacks to the listener.
        if (cache != null && cache.isDownloading(EffectUtils.getDownloadKey(effect))) {
            if (listener != null) {
                listener.onEffectUpdate(effect);
                cache.addListener(effect, new EffectProgressListener() {
                    @Override
                    public void onEffectProgress(Effect effect, int progress, long total) {
                        // Progress is forwarded only when the caller's listener also implements
                        // EffectProgressListener; otherwise it is dropped. Each forwarded callback
                        // is re-posted through the handler, so it runs on the handler's thread
                        // rather than on the thread that reports to the cache.
                        if (listener instanceof EffectProgressListener) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    EffectProgressListener progressListener =
                                            (EffectProgressListener) listener;
                                    progressListener.onEffectProgress(effect, progress, total);
                                }
                            });
                        }
                    }

                    @Override
                    public void onEffectResult(@androidx.annotation.Nullable final Effect effect, @NonNull final TaskError taskError) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onEffectResult(effect, taskError);
                            }
                        });
                    }

                    @Override
                    public void onEffectUpdate(final Effect effect) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onEffectUpdate(effect);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Effect effect) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(effect);
                            }
                        });
                    }
                });
            }
            return "";
        }
        // The key is marked before the task is committed, so a second call that arrives while this
        // task runs takes the forwarding branch above.
        if (cache != null) {
            cache.markDownloading(effect);
        }
        String taskID = IdGenerator.INSTANCE.nextId();
        // The listener has to be stored before the commit because handleMsg finds it only by this
        // ID; a null listener is handed to putListener as given.
        effectManager.getEffectManager().getListenerManager().putListener(taskID, listener);
        DownloadEffectTask task = new DownloadEffectTask(effect, effectManager, taskID, handler);
        // Reports code 21 with an empty task ID before the task is committed. The field is read
        // without a null check, so setResultListener must have been called first.
        this.listener.onEffectResult("", effect, 21, null);
        taskManager.getTaskManager().commit(task);
        return taskID;
    }

    /**
     * Uses the same register-then-commit order as downloadEffect but has no download-cache check,
     * so repeated calls each start a task.
     */
    @NotNull
    @Override
    public String fetchEffect(@NotNull Effect effect, @Nullable EffectListener listener) {
        String taskID = IdGenerator.INSTANCE.nextId();
        effectManager.getEffectManager().getListenerManager().putListener(taskID, listener);
        FetchEffectTask task = new FetchEffectTask(effectManager, effect, handler, taskID);
        taskManager.getTaskManager().commit(task);
        return taskID;
    }

    /**
     * Stores the EffectTag itself under the new ID; tagNames and extraParams go to the task as
     * given.
     */
    @NotNull
    @Override
    public String fetchEffectsByIds(@Nullable List<String> tagNames, @Nullable Map<String, String> extraParams, @Nullable EffectTag tag) {
        String taskID = IdGenerator.INSTANCE.nextId();
        effectManager.getEffectManager().getListenerManager().putListener(taskID, tag);
        FetchEffectsByIdsTask task = new FetchEffectsByIdsTask(effectManager, tagNames, handler, taskID, extraParams);
        taskManager.getTaskManager().commit(task);
        return taskID;
    }

    /**
     * The result comes back as code 23 and is delivered to the page listener, which is then
     * removed.
     */
    @NotNull
    @Override
    public String fetchEffectListByIds(@Nullable List<String> tagNames, @Nullable Map<String, String> params, @Nullable EffectListPageListener listener) {
        String taskID = IdGenerator.INSTANCE.nextId();
        effectManager.getEffectManager().getListenerManager().putListener(taskID, listener);
        FetchEffectListByIdsTask task = new FetchEffectListByIdsTask(effectManager, tagNames, handler, taskID, params);
        taskManager.getTaskManager().commit(task);
        return taskID;
    }

    /**
     * cursor and count are passed to the task unchanged; the result comes back as code 60.
     */
    @NotNull
    @Override
    public String searchEffects(@NotNull String panel, @NotNull String tab, int cursor, int count, @Nullable Map<String, String> params, @Nullable SearchEffectListener listener) {
        String taskID = IdGenerator.INSTANCE.nextId();
        effectManager.getEffectManager().getListenerManager().putListener(taskID, listener);
        SearchEffectTask task = new SearchEffectTask(effectManager, panel, tab, cursor, count, params, handler, taskID);
        taskManager.getTaskManager().commit(task);
        return taskID;
    }

    /**
     * Each branch tests both the message code and the result class, so an obj of another type is
     * ignored. The branches are separate if statements, but each one checks a different code, so
     * at most one of them runs for a message.
     */
    @Override
    public void handleMsg(Message message) {
        if (listener == null) {
            return;
        }

        // A single-effect result goes only to the ResultListener; the per-task EffectListener is
        // neither called nor removed here.
        if (message.what == 15 && message.obj instanceof EffectTaskResult) {
            EffectTaskResult expt = (EffectTaskResult) message.obj;
            Effect effect = expt.getEffect();
            TaskError error = expt.getError();
            if (error == null) {
                listener.onEffectResult(expt.getTaskID(), effect, 20, null);
            } else {
                listener.onEffectResult(expt.getTaskID(), effect, 26, error);
            }
        }

        // Both arms make the same call, since error is already null on success.
        if (message.what == 17 && message.obj instanceof EffectListTaskResult) {
            EffectListTaskResult expt = (EffectListTaskResult) message.obj;
            TaskError error = expt.getError();
            if (error == null) {
                listener.onEffectListResult(expt.getTaskID(), expt.getResult(), null);
            } else {
                listener.onEffectListResult(expt.getTaskID(), expt.getResult(), error);
            }
        }

        if (message.what == 23 && message.obj instanceof EffectListPageTaskResult) {
            EffectListPageTaskResult expt = (EffectListPageTaskResult) message.obj;
            TaskError error = expt.getError();
            // The listener is removed only when one was found under this ID.
            EffectListPageListener pageListener = taskManager.getListenerManager().getEffectListPageListener(expt.getTaskID());
            if (pageListener != null) {
                if (error == null) {
                    pageListener.onSuccess(expt.getResult());
                } else {
                    pageListener.onError(error);
                }
                taskManager.getListenerManager().removeEffectListPageListener(expt.getTaskID());
            }
        }

        if (message.what == 24 && message.obj instanceof ResourceListTaskResult) {
            ResourceListTaskResult expt = (ResourceListTaskResult) message.obj;
            TaskError error = expt.getError();
            // The entry stored under this ID must be a ResourceListListener, or the cast throws
            // ClassCastException. The entry is removed even when no listener was found.
            ResourceListListener pageListener = (ResourceListListener) taskManager.getListenerManager().getListener(expt.getTaskID());
            if (pageListener != null) {
                if (error == null) {
                    pageListener.onSuccess(expt.getResult());
                } else {
                    pageListener.onError(error);
                }
            }
            taskManager.getListenerManager().removeListener(expt.getTaskID());
        }

        if (message.what == 60 && message.obj instanceof SearchEffectTaskResult) {
            SearchEffectTaskResult expt = (SearchEffectTaskResult) message.obj;
            TaskError error = expt.getError();
            // Inside this branch the local variable shadows the ResultListener field. The cast
            // requires a SearchEffectListener under the ID.
            SearchEffectListener listener =
                    (SearchEffectListener) taskManager.getListenerManager().getListener(expt.getTaskID());
            if (listener != null) {
                if (error == null) {
                    listener.onSuccess(expt.getResult());
                } else {
                    listener.onError(error);
                }
                taskManager.getListenerManager().removeListener(expt.getTaskID());
            }
        }

        if (message.what == 62 && message.obj instanceof HotEffectTaskResult) {
            HotEffectTaskResult expt = (HotEffectTaskResult) message.obj;
            TaskError error = expt.getError();
            // The entry must be a HotEffectListener for the cast to succeed; it is removed only
            // when found.
            HotEffectListener listener =
                    (HotEffectListener) taskManager.getListenerManager().getListener(expt.getTaskID());
            if (listener != null) {
                if (error == null) {
                    listener.onSuccess(expt.getResult());
                } else {
                    listener.onError(error);
                }
                taskManager.getListenerManager().removeListener(expt.getTaskID());
            }
        }

        if (message.what == 19 && message.obj instanceof ProviderEffectTaskResult) {
            ProviderEffectTaskResult expt = (ProviderEffectTaskResult) message.obj;
            TaskError error = expt.getError();
            ProviderEffectListener providerListener = taskManager.getListenerManager().getProviderEffectListener(expt.getTaskID());
            if (providerListener != null) {
                if (error == null) {
                    providerListener.onSuccess(expt.getResult());
                } else {
                    // On failure the listener gets onProviderEffectResult with the result and the
                    // error, not an onError call. The entry is removed whether or not a listener
                    // was found.
                    providerListener.onProviderEffectResult(expt.getResult(), expt.getError());
                }
            }
            taskManager.getListenerManager().removeProviderEffectListener(expt.getTaskID());
        }

        if (message.what == 54 && message.obj instanceof ProviderEffectTaskResult) {
            ProviderEffectTaskResult expt = (ProviderEffectTaskResult) message.obj;
            ProviderEffectListener providerListener = taskManager.getListenerManager().getProviderEffectListener(expt.getTaskID());
            // Progress reaches only listeners that also implement ProviderEffectProgressListener.
            // The entry stays registered so later progress and the code-19 result can still find
            // it.
            if (providerListener instanceof ProviderEffectProgressListener) {
                ((ProviderEffectProgressListener) providerListener)
                        .onProviderEffectProgress(expt.getResult(), expt.getProgress(), expt.getTotalSize());
            }
        }

        if (message.what == 42 && message.obj instanceof EffectTaskResult) {
            EffectTaskResult expt = (EffectTaskResult) message.obj;
            // Update and progress messages leave the EffectListener registered, so later messages
            // for the same task still reach it.
            EffectListener effectListener = taskManager.getListenerManager().getEffectListener(expt.getTaskID());
            if (effectListener != null) {
                effectListener.onEffectUpdate(expt.getEffect());
            }
        }

        if (message.what == 53 && message.obj instanceof EffectTaskResult) {
            EffectTaskResult expt = (EffectTaskResult) message.obj;
            EffectListener effectListener = taskManager.getListenerManager().getEffectListener(expt.getTaskID());
            // Listeners that don't also implement EffectProgressListener get no progress calls.
            if (effectListener instanceof EffectProgressListener) {
                ((EffectProgressListener) effectListener).onEffectProgress(
                        expt.getEffect(), expt.getProgress(), expt.getTotalSize());
            }
        }

        // With no listener this returns straight away. Otherwise the listener is removed after
        // it is notified.
        if (message.what == 61 && message.obj instanceof FetchEffectListTaskResult) {
            FetchEffectListTaskResult expt = (FetchEffectListTaskResult) message.obj;
            TaskError error = expt.getError();
            // The entry stored under this ID must be an EffectListListener, or the cast throws
            // ClassCastException.
            EffectListListener effectListener =
                    (EffectListListener) taskManager.getListenerManager().getListener(expt.getTaskID());
            if (effectListener == null) {
                return;
            }

            if (error == null) {
                effectListener.onSuccess(expt.getResult());
            } else {
                effectListener.onError(error);
            }
            taskManager.getListenerManager().removeListener(expt.getTaskID());
        }
    }

    /**
     * Picks the task by listener type. A listener that also implements WorkerLifecycleListener
     * gets a DownloadEffectListTask, whose prepare and release callbacks are forwarded to it. Any
     * other listener, including null, gets a DownloadEffectsTask. checkList is passed as a raw
     * List, and unlike downloadEffect there is no download-cache check.
     */
    @NotNull
    @Override
    public String downloadEffectList(@NotNull List<? extends Effect> checkList, @Nullable DownloadEffectExtra effectExtra, @Nullable final EffectTag listener) {
        String taskID = IdGenerator.INSTANCE.nextId();
        // The listener is registered before either task is committed, so result messages can find
        // it by this ID.
        effectManager.getEffectManager().getListenerManager().putListener(taskID, listener);
        if (listener instanceof WorkerLifecycleListener) {
            DownloadEffectListTask task = new DownloadEffectListTask(effectManager, (List) checkList, taskID, handler, effectExtra, new DownloadEffectListTask.LifecycleCallback() {
                @Override
                public void onPrepare() {
                    ((WorkerLifecycleListener) listener).prepare();
                }

                @Override
                public void onRelease() {
                    ((WorkerLifecycleListener) listener).release();
                }
            });
            taskManager.getTaskManager().commit(task);
        } else {
            DownloadEffectsTask task = new DownloadEffectsTask(effectManager, (List) checkList, taskID, handler, effectExtra);
            taskManager.getTaskManager().commit(task);
        }

        return taskID;
    }

}
