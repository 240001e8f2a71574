/*
 * Starts channel, panel, search and map tasks for an EffectManagerWrapper and hands their outcomes
 * back to callers. Each start method takes a new ID from IdGenerator, stores the caller's listener
 * under that ID, uses a flag to choose a task class, submits the task and returns the ID. The
 * listener is stored before the task is submitted, so it is already in place by the time the task
 * can post. On the main thread, handleMsg maps each message code to one kind of listener and
 * chooses success or error by whether the event carries a TaskError.
 */
package com.ss.android.ugc.effectmanager.effect.repository;

import android.os.Handler;
import android.os.Message;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.wrapper.EffectManagerWrapper;
import com.ss.android.ugc.effectmanager.common.MainThreadHandler;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.ugc.effectplatform.util.IdGenerator;
import com.ss.android.ugc.effectmanager.effect.listener.CategoryPageListener;
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectTaskListener;
import com.ss.android.ugc.effectmanager.effect.listener.PanelInfoListener;
import com.ss.android.ugc.effectmanager.effect.listener.ProviderEffectModelListener;
import com.ss.android.ugc.effectmanager.effect.listener.StatusListener;
import com.ss.android.ugc.effectmanager.effect.repository.EffectTaskApi;
import com.ss.android.ugc.effectmanager.effect.task.result.ChannelEvent;
import com.ss.android.ugc.effectmanager.effect.task.result.ChannelResultEvent;
import com.ss.android.ugc.effectmanager.effect.task.result.EffectEvent;
import com.ss.android.ugc.effectmanager.effect.task.result.ItemEvent;
import com.ss.android.ugc.effectmanager.effect.task.result.ListEvent;
import com.ss.android.ugc.effectmanager.effect.task.result.ProviderEvent;
import com.ss.android.ugc.effectmanager.effect.task.job.channel.ChannelFetchTask;
import com.ss.android.ugc.effectmanager.effect.task.job.channel.ChannelQueryTask;
import com.ss.android.ugc.effectmanager.effect.task.job.channel.ChannelTask;
import com.ss.android.ugc.effectmanager.effect.task.job.channel.ChannelUpdateTask;
import com.ss.android.ugc.effectmanager.effect.task.job.channel.EffectFetchTask;
import com.ss.android.ugc.effectmanager.effect.task.job.channel.EffectMapTask;
import com.ss.android.ugc.effectmanager.effect.task.job.channel.EffectSearchTask;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tasks post their results through handler. handleMsg then passes each one to the listener
 * registered under its task ID. Channel results are the exception and go to the callback.
 */
public class EffectChannelHandler implements MainThreadHandler.HandlerCallback, EffectTaskApi {


    /**
     * The EffectManager read from the wrapper in the constructor. handleMsg uses it for listener
     * lookups, and the start methods use it for task submission.
     */
    private EffectManager config;
    /**
     * The MainThreadHandler wrapping this object. Every task built here receives it for posting
     * results.
     */
    private Handler handler;

    /**
     * The wrapper passed to every task constructor. The start methods also reach the listener
     * manager through it.
     */
    private EffectManagerWrapper manager;

    // Routes task results posted to the main thread to the listener registered for the task.
    @Override
    public void handleMsg(Message msg) {
        // This check comes before every branch, so while the callback is null, listeners for
        // panel, provider, list, status and item events are neither called nor removed from the
        // listener manager.
        if (null == this.callback) {
            return;
        }
        // Each branch needs both a matching code and a matching payload type, and the instanceof
        // test guards the cast. The six codes are distinct, so at most one branch runs for each
        // message.
        if (msg.what == 14 && msg.obj instanceof ChannelEvent) {
            ChannelEvent event = (ChannelEvent) msg.obj;
            TaskError error = event.getError();
            // Channel events skip the listener manager. The callback receives code 23 with a null
            // error on success, or code 27 with the error, and gets the response in both cases.
            // These are the same codes that EffectChannelDispatcher.dispatchChannel handles.
            if (null == error) {
                callback.onChannelResult(event.getTaskID(), event.getResponse(), 23, null);
            } else {
                callback.onChannelResult(event.getTaskID(), event.getResponse(), 27, error);
            }
        }

        if (msg.what == 22 && msg.obj instanceof EffectEvent) {
            EffectEvent event = (EffectEvent) msg.obj;
            PanelInfoListener listener = config.getListenerManager().getPanelInfoListener(event.getTaskID());
            // With no listener registered for the task ID, the event is dropped and nothing is
            // removed.
            if (null != listener) {
                TaskError error = event.getError();
                if (null == error) {
                    listener.onSuccess(event.getPanelInfoModel());
                } else {
                    listener.onError(error);
                }
                config.getListenerManager().removePanelInfoListener(event.getTaskID());
            }
        }

        if (msg.what == 18 && msg.obj instanceof ProviderEvent) {
            ProviderEvent event = (ProviderEvent) msg.obj;
            TaskError error = event.getError();
            ProviderEffectModelListener listener = config.getListenerManager().getProviderEffectModelListener(event.getTaskID());
            if (null != listener) {
                // Success depends only on the error being null. The model is passed as it is.
                if (null == error) {
                    listener.onSuccess(event.getProviderEffectModel());
                } else {
                    listener.onError(event.getError());
                }
                config.getListenerManager().removeProviderEffectModelListener(event.getTaskID());
            }
        }

        if (msg.what == 21 && msg.obj instanceof ListEvent) {
            ListEvent event = (ListEvent) msg.obj;
            TaskError error = event.getError();
            CategoryPageListener listener = config.getListenerManager().getCategoryPageListener(event.getTaskID());
            if (null != listener) {
                if (null == error) {
                    listener.onSuccess(event.getCategoryPageModel());
                } else {
                    listener.onError(error);
                }
                config.getListenerManager().removeCategoryPageListener(event.getTaskID());
            }
        }

        if (msg.what == 13 && msg.obj instanceof ChannelResultEvent) {
            ChannelResultEvent event = (ChannelResultEvent) msg.obj;
            TaskError error = event.getError();
            StatusListener listener = config.getListenerManager().getStatusListener(event.getTaskID());
            if (null != listener) {
                if (null == error) {
                    // On success only the finished flag reaches the listener, and on failure only
                    // the error does, so onFinished and onResult never both fire for one event.
                    listener.onFinished(event.isFinished());
                } else {
                    listener.onResult(error);
                }
                config.getListenerManager().removeStatusListener(event.getTaskID());
            }
        }

        if (msg.what == 25 && msg.obj instanceof ItemEvent) {
            ItemEvent event = (ItemEvent) msg.obj;
            TaskError error = event.error;
            EffectTaskListener listener = config.getListenerManager().getEffectTaskListener(event.getTaskID());
            if (null != listener) {
                if (null == error) {
                    listener.onSuccess(event.effect);
                } else {
                    listener.onError(error);
                }
                // Removing the listener after the call makes it one-shot: a later event with the
                // same task ID finds no listener and is ignored.
                config.getListenerManager().removeEffectTaskListener(event.getTaskID());
            }
        }
    }

    /**
     * The only receiver of channel events, and the gate for the whole of handleMsg. It stays null
     * until setCallback is called.
     */
    private ChannelResponseCallback callback;

    /**
     * Implemented by the owner of this handler. It is the only way channel results leave
     * handleMsg.
     */
    public interface ChannelResponseCallback {

        /**
         * The flag is 23 with a null error on success, or 27 with the error on failure, as sent by
         * handleMsg.
         */
        public void onChannelResult(String taskID, EffectChannelResponse response, int flag, TaskError error);

    }

    /**
     * The handler is created with this instance as its callback, so results from every submitted
     * task come back through handleMsg.
     */
    public EffectChannelHandler(EffectManagerWrapper manager) {
        this.manager = manager;
        // The EffectManager is read once here, so handleMsg and task submission keep using it even
        // if the wrapper later returns another one. The start methods re-read it from the wrapper
        // for the listener manager.
        this.config = this.manager.getEffectManager();
        handler = new MainThreadHandler(this);
    }

    @NotNull
    @Override
    public String startEffectTask(@NotNull String categoryName, boolean useCache, @Nullable ChannelListener listener) {
        String taskID = IdGenerator.INSTANCE.nextId();
        // handleMsg never reads the ChannelListener stored here, because channel events go to the
        // callback. EffectChannelDispatcher.dispatchChannel is what looks up a ChannelListener by
        // task ID.
        this.manager.getEffectManager().getListenerManager().put(taskID, listener);
        // Both task kinds post to the same handler, so results come through handleMsg
        // whichever one runs.
        EffectTask task = useCache ? new ChannelFetchTask(manager, categoryName, taskID, handler, false) :
                new ChannelTask(manager, categoryName, taskID, handler);
        config.getTaskManager().submit(task);
        // The returned ID is the key the listener was stored under, so callers can match later
        // results against it.
        return taskID;
    }

    @NotNull
    @Override
    public String startPanelTask(@NotNull String categoryName, boolean useCache, @Nullable String version, int offset, int size, boolean update, @Nullable PanelInfoListener listener) {
        String taskID = IdGenerator.INSTANCE.nextId();
        this.manager.getEffectManager().getListenerManager().put(taskID, listener);
        // When update is true, ChannelUpdateTask is built without useCache, version, offset or
        // size. Those arguments reach only ChannelQueryTask.
        EffectTask task = update ? new ChannelUpdateTask(manager, categoryName, taskID, handler) : new ChannelQueryTask(manager, categoryName, taskID, useCache, version, offset, size, handler);
        config.getTaskManager().submit(task);
        return taskID;
    }

    @NotNull
    @Override
    public String startSearchTask(@NotNull String panel, @Nullable String version, int offset, int count, int source, @Nullable String extra, boolean providerEffectOnly, @Nullable CategoryPageListener listener) {
        String taskID = IdGenerator.INSTANCE.nextId();
        this.manager.getEffectManager().getListenerManager().put(taskID, listener);
        // Both task classes receive the same arguments, so providerEffectOnly changes only which
        // class runs the search.
        EffectTask task = providerEffectOnly ?
                new EffectFetchTask(manager, panel, taskID, version, offset, count, source, extra, handler) :
                new EffectSearchTask(manager, panel, taskID, version, offset, count, source, extra, handler);
        config.getTaskManager().submit(task);
        return taskID;
    }

    @NotNull
    @Override
    public String startMapTask(@Nullable String effectId, @Nullable String modelName, int rm, @Nullable Map<String, String> extraInfo, @Nullable StatusListener listener) {
        String taskID = IdGenerator.INSTANCE.nextId();
        this.manager.getEffectManager().getListenerManager().put(taskID, listener);
        // No flag applies here, so every call builds an EffectMapTask, which receives the handler
        // third rather than last.
        EffectMapTask task = new EffectMapTask(manager, taskID, handler, effectId, modelName, rm, extraInfo);
        config.getTaskManager().submit(task);
        return taskID;
    }

    /**
     * Must be set before results arrive, because until then handleMsg drops every message. A
     * replacement takes effect from the next message.
     */
    public void setCallback(ChannelResponseCallback callback) {
        this.callback = callback;
    }
}
