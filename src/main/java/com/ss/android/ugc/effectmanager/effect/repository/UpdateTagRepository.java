/*
 * Receives the results of tag-update and tag-fetch tasks through a handler that calls back into
 * handleMsg, and passes them to callbacks looked up by task ID. Code 51 calls the SimpleCallback's
 * onComplete. Code 52 merges the fetched tags into a map kept across messages and hands that map
 * to the StringMapListener, or reports the error to it. In both cases the callback entry is
 * removed afterwards, whether or not a callback was found.
 */
package com.ss.android.ugc.effectmanager.effect.repository;

import android.os.Handler;
import android.os.Message;

import com.ss.android.ugc.effectmanager.common.MainThreadHandler;
import com.ss.android.ugc.effectmanager.common.log.EffectLogger;
import com.ss.android.ugc.effectmanager.wrapper.EffectManagerWrapper;
import com.ss.android.ugc.effectmanager.effect.listener.SimpleCallback;
import com.ss.android.ugc.effectmanager.effect.listener.StringMapListener;
import com.ss.android.ugc.effectmanager.effect.repository.IUpdateTagRepository;
import com.ss.android.ugc.effectmanager.effect.task.result.FetchTagsTaskResult;
import com.ss.android.ugc.effectmanager.effect.task.result.UpdateTagTaskResult;

import java.util.HashMap;

public class UpdateTagRepository implements MainThreadHandler.HandlerCallback, IUpdateTagRepository {

    /**
     * Log tag used when handleMsg meets an unknown code.
     */
    private final String tag = "OldUpdateTagRepository";

    private EffectManagerWrapper effectManager;
    private Handler handler;

    public UpdateTagRepository(EffectManagerWrapper managerWrapper) {
        this.effectManager = managerWrapper;
        // The handler takes this object as its callback, which is how task messages reach
        // handleMsg.
        this.handler = new MainThreadHandler(this);
    }

    @Override
    public void handleMsg(Message message) {
        switch (message.what) {
            case 51:
                if (message.obj instanceof UpdateTagTaskResult) {
                    UpdateTagTaskResult finishRequestTask = (UpdateTagTaskResult) message.obj;
                    // If the wrapper reference is null, handleMsg returns without touching
                    // listeners, so the entry stays registered.
                    EffectManagerWrapper ref = this.effectManager;
                    if (ref == null) {
                        return;
                    }
                    SimpleCallback listener =
                            ref.getEffectManager().getListenerManager().getSimpleCallback(finishRequestTask.getTaskID());
                    if (listener != null) {
                        // The result's contents are not inspected; the callback only learns that
                        // the task ended.
                        listener.onComplete();
                    }
                    this.effectManager.getEffectManager().getListenerManager().removeSimpleCallback(finishRequestTask.getTaskID());
                }
                break;

            case 52:
                if (message.obj instanceof FetchTagsTaskResult) {
                    FetchTagsTaskResult finishRequestTask = (FetchTagsTaskResult) message.obj;
                    EffectManagerWrapper ref = this.effectManager;
                    if (ref == null) {
                        return;
                    }
                    StringMapListener listener =
                            ref.getEffectManager().getListenerManager().getStringMapListener(finishRequestTask.getTaskID());
                    // The map is created on the first code-52 message and reused after that.
                    if (tagMap == null) {
                        tagMap = new HashMap<>();
                    }
                    if (finishRequestTask.getError() == null) {
                        // Entries merge into what earlier fetches left. For example, {a=1} and
                        // then {a=3, b=2} leave {a=3, b=2}.
                        tagMap.putAll(finishRequestTask.getResult());
                        if (listener != null) {
                            // The listener receives the shared map itself, the same instance on
                            // every success.
                            listener.onSuccess(tagMap);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(finishRequestTask.getError());
                        }
                    }
                    this.effectManager.getEffectManager().getListenerManager().removeStringMapListener(finishRequestTask.getTaskID());
                }
                break;
            default:
                EffectLogger.error(tag, "unknown error");
                break;
        }

    }

    /**
     * Holds every tag pair merged from successful fetches for as long as this repository lives;
     * failed fetches leave it unchanged.
     */
    private HashMap<String, String> tagMap;

}
