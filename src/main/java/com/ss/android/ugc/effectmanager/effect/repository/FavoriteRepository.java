/*
 * Starts favorite-list tasks and delivers their results. fetchFavoriteList and modifyFavoriteList
 * each generate a task ID, store the caller's listener under it, and commit a task that holds this
 * repository's handler. The task later sends code 41 (favorite list) or 40 (modify) back through
 * the handler to handleMsg. handleMsg looks the listener up by task ID with a typed lookup, calls
 * onSuccess or onError, and then removes the listener. Any other code is only logged.
 */
package com.ss.android.ugc.effectmanager.effect.repository;

import android.os.Handler;
import android.os.Message;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.MainThreadHandler;
import com.ss.android.ugc.effectmanager.common.log.EffectLogger;
import com.ss.ugc.effectplatform.util.IdGenerator;
import com.ss.android.ugc.effectmanager.wrapper.EffectManagerWrapper;
import com.ss.android.ugc.effectmanager.effect.listener.FavoriteListListener;
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener;
import com.ss.android.ugc.effectmanager.effect.repository.IFavoriteRepository;
import com.ss.android.ugc.effectmanager.effect.task.result.FavoriteListTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.result.ModifyFavoriteTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.worker.impl.FetchFavoriteListTask;
import com.ss.android.ugc.effectmanager.effect.task.worker.impl.ModifyFavoriteListTask;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FavoriteRepository implements MainThreadHandler.HandlerCallback, IFavoriteRepository {

    private EffectManagerWrapper effectManager;
    private Handler handler;
    /**
     * Cached from the wrapper in the constructor; handleMsg uses it for listener lookups, while
     * the start methods go through the wrapper on each call.
     */
    private EffectManager taskManager;

    public FavoriteRepository(EffectManagerWrapper managerWrapper) {
        this.effectManager = managerWrapper;
        this.taskManager = managerWrapper.getEffectManager();
        // The handler calls back into this object, so task messages sent through it land in
        // handleMsg.
        this.handler = new MainThreadHandler(this);
    }

    /**
     * cursor may be null and is handed to the task unchanged; the returned ID is the key the
     * listener was stored under.
     */
    @NotNull
    @Override
    public String fetchFavoriteList(@Nullable String cursor, @Nullable FavoriteListListener listener) {
        String taskID = IdGenerator.INSTANCE.nextId();
        effectManager.getEffectManager().getListenerManager().putListener(taskID, listener);
        FetchFavoriteListTask task = new FetchFavoriteListTask(effectManager, cursor, taskID, handler);
        taskManager.getTaskManager().commit(task);
        return taskID;
    }

    /**
     * operateType, effectIds and checkAll go to the task unchanged; the StringListListener is
     * found again by typed lookup when code 40 arrives.
     */
    @NotNull
    @Override
    public String modifyFavoriteList(@Nullable String operateType, @Nullable List<String> effectIds, boolean checkAll, @Nullable StringListListener listener) {
        String taskID = IdGenerator.INSTANCE.nextId();
        effectManager.getEffectManager().getListenerManager().putListener(taskID, listener);
        ModifyFavoriteListTask task = new ModifyFavoriteListTask(effectManager, operateType, taskID, handler, effectIds, checkAll);
        taskManager.getTaskManager().commit(task);
        return taskID;
    }

    @Override
    public void handleMsg(Message message) {
        // A message with a known code but an unexpected obj type is dropped silently, without the
        // log from the default branch.
        switch (message.what) {
            case 40:
                if (message.obj instanceof ModifyFavoriteTaskResult) {
                    ModifyFavoriteTaskResult finishRequestTask = (ModifyFavoriteTaskResult) message.obj;
                    StringListListener faiveListener =
                            taskManager.getListenerManager().getStringListListener(finishRequestTask.getTaskID());
                    if (faiveListener != null) {
                        // Success here is decided by hasError(), while the code-41 branch tests
                        // getError() for null.
                        if (!finishRequestTask.hasError()) {
                            faiveListener.onSuccess(finishRequestTask.getResult());
                        } else {
                            faiveListener.onError(finishRequestTask.getError());
                        }
                        // Removal happens only when a listener was found, so an ID with no
                        // listener leaves nothing behind to remove.
                        taskManager.getListenerManager().removeStringListListener(finishRequestTask.getTaskID());
                    }
                }

                break;

            case 41:
                if (message.obj instanceof FavoriteListTaskResult) {
                    FavoriteListTaskResult finishRequestTask = (FavoriteListTaskResult) message.obj;
                    FavoriteListListener favListener =
                            taskManager.getListenerManager().getFavoriteListListener(finishRequestTask.getTaskID());
                    if (favListener != null) {
                        if (finishRequestTask.getError() == null) {
                            favListener.onSuccess(finishRequestTask.getResult());
                        } else {
                            favListener.onError(finishRequestTask.getError());
                        }
                        taskManager.getListenerManager().removeFavoriteListListener(finishRequestTask.getTaskID());
                    }
                }

                break;
            default:
                // Every code other than 40 and 41 reaches this branch and is only logged.
                EffectLogger.error("OldFavoriteRepository", "unknown error");
                break;
        }
    }
}
