/*
 * Keeps an EffectManager in each instance and one shared instance in ins. load initializes the
 * manager on first use, fetches effects for the given ids, and passes the outcome to whichever
 * listener setEffectListener left at the time the fetch answers.
 */
package com.edu.android.pluginve;

import androidx.annotation.Nullable;

import com.edu.basecommon.plugincommon.common.PluginCommon;
import com.edu.basecommon.plugincommon.common.PluginContext;
import com.edu.basecommon.plugincommon.ve.IARService;
import com.ss.android.ugc.effectmanager.EffectConfiguration;
import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;
import com.ss.android.ugc.effectmanager.effect.model.net.EffectListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The AR plugin's service, which the host reaches by class name (ARServicePlugin): it keeps the plugin's effect
 * manager and loads the AR cards' effects by id, handing them as one list to the scan screen's listener.
 */
public class ARService implements IARService {
    /**
     * The first instance made, either by the constructor or by getIns, becomes ins, and it is
     * never replaced.
     */
    private static ARService ins;

    private final EffectManager effectManager = new EffectManager();
    private ChannelListener effectListener;

    public ARService() {
        // This locks ARService.class, the same monitor as the static synchronized getIns. Two
        // threads therefore cannot both store an instance. A later new ARService() keeps its own
        // manager but does not become ins.
        synchronized (ARService.class) {
            if (ins == null) {
                ins = this;
            }
        }
    }

    public static synchronized ARService getIns() {
        if (ins == null) {
            ins = new ARService();
        }
        return ins;
    }

    public EffectManager getEffectManager() {
        return effectManager;
    }

    public void setEffectListener(@Nullable ChannelListener listener) {
        effectListener = listener;
    }

    @Override
    public void load(@Nullable List<String> preLoadEffectIds) {
        // init runs when the manager reports no context, which is the first load. If PluginCommon
        // has no context yet, null is passed as the context.
        if (effectManager.getContext() == null) {
            PluginContext context = PluginCommon.getContext();
            effectManager.init(new EffectConfiguration(context == null ? null : context.getContext(), new ArrayList<>()));
        }
        // A null id list is sent as an empty list.
        List<String> ids = preLoadEffectIds == null ? new ArrayList<>() : preLoadEffectIds;
        effectManager.fetchEffectListById(ids, null, new EffectListPageListener() {
            @Override
            public void onSuccess(EffectListResponse response) {
                // All fetched effects go into the all-category list of one new channel response.
                EffectChannelResponse channel = new EffectChannelResponse();
                channel.setAllCategoryEffects(response.getData());
                // The listener is read once into a local, so a setEffectListener(null) between the
                // check and the call cannot cause a null dereference.
                ChannelListener listener = effectListener;
                if (listener != null) {
                    listener.onSuccess(channel);
                }
            }

            @Override
            public void onError(TaskError e) {
                ChannelListener listener = effectListener;
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }
}
