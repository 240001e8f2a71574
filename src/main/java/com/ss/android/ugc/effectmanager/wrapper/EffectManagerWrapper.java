/*
 * Wraps an EffectManager and exposes its context and the name of its first host, returning an
 * empty string when there is no host.
 */
package com.ss.android.ugc.effectmanager.wrapper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.utils.ListUtils2;
import com.ss.android.ugc.effectmanager.link.model.host.Host;

import java.util.List;

public class EffectManagerWrapper {
    private EffectManager effectManager;

    public EffectManagerWrapper(@NonNull EffectManager effectManager) {
        this.effectManager = effectManager;
    }

    public EffectManager getEffectManager() {
        return effectManager;
    }

    /**
     * Only the first host's item name is used; when ListUtils2.isEmpty reports the host list
     * empty, an empty string is returned instead of null.
     */
    public String getHostName() {
        List<Host> hosts = effectManager.getHosts();
        if (ListUtils2.isEmpty(hosts)) {
            return "";
        }
        return hosts.get(0).getItemName();
    }

    public Context getContext() {
        return effectManager.getContext();
    }
}
