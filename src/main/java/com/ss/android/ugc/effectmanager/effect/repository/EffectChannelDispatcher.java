/*
 * Delivers channel, single-effect and effect-list results to the listener registered under a task
 * ID in the EffectManager's listener manager. Each dispatch method looks up the listener, calls
 * one of its callbacks and then removes it, so each registered listener is called at most once.
 * When no listener is registered, the result is dropped. The int code picks the callback:
 * dispatchChannel acts on 23 and 27, dispatchEffect acts on 20 and 26, and any other code falls
 * through the switch and does nothing.
 */
package com.ss.android.ugc.effectmanager.effect.repository;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectTag;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import java.util.List;

public class EffectChannelDispatcher{


    private EffectManager config;
    /**
     * Holds the response from the latest code 23 dispatch, even when no listener was found. Code
     * 27 leaves it unchanged.
     */
    private EffectChannelResponse channelResponse;


    public EffectChannelDispatcher(EffectManager config) {
        this.config = config;
    }

    public void dispatchChannel(String taskId, EffectChannelResponse response, int what, TaskError error) {
        switch (what) {
            case 23:
                channelResponse = response;
                ChannelListener channelListener = config.getListenerManager().getChannelListener(taskId);
                if (null != channelListener) {
                    channelListener.onSuccess(response);
                    // Removal happens only after the callback returns, and only when a listener
                    // was found.
                    config.getListenerManager().removeChannelListener(taskId);
                }
                break;
            case 27:
                channelListener = config.getListenerManager().getChannelListener(taskId);
                if (null != channelListener) {
                    channelListener.onError(error);
                    config.getListenerManager().removeChannelListener(taskId);
                }
                break;
        }
    }

    public void dispatchEffect(String taskId, Effect effect, int what, TaskError error) {
        switch (what) {
            case 20:
                EffectListener listener = config.getListenerManager().getEffectListener(taskId);
                if (null != listener) {
                    listener.onSuccess(effect);
                    config.getListenerManager().removeEffectListener(taskId);
                }
                break;
            case 26:
                listener = config.getListenerManager().getEffectListener(taskId);
                if (null != listener) {
                    // For code 26 the effect is passed along with the error, so the listener may
                    // receive a null effect.
                    listener.onEffectResult(effect, error);
                    config.getListenerManager().removeEffectListener(taskId);
                }
                break;
        }
    }

    public void dispatchEffectList(String taskId, List<Effect> effects, TaskError error) {
        EffectTag tag = config.getListenerManager().getEffectTag(taskId);
        if (null != tag) {
            // A null error alone means success. The effects list is passed as given, even if it is
            // empty.
            if (null == error) {
                tag.onSuccess(effects);
            } else {
                tag.onError(error);
            }
            config.getListenerManager().removeEffectTag(taskId);
        }
    }
}
