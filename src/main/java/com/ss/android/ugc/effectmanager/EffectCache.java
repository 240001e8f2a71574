/*
 * Keeps listener and callback objects for pending tasks, keyed by a task flag string, with one
 * ConcurrentHashMap per listener type so a task can register, look up and drop its listener from
 * any thread. Ten maps are created in the constructor and six are created by their setter the
 * first time a non-null listener arrives. Getters and removers null-check their map, so they can
 * run before any setter. A getter returns null both when the map was never created and when the
 * flag has no entry. clear empties every map at once while keeping the map objects.
 */
package com.ss.android.ugc.effectmanager;

import androidx.annotation.Nullable;

import com.ss.android.ugc.effectmanager.effect.listener.CategoryPageListener;
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectListPageListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectTag;
import com.ss.android.ugc.effectmanager.effect.listener.EffectTaskListener;
import com.ss.android.ugc.effectmanager.effect.listener.FavoriteListListener;
import com.ss.android.ugc.effectmanager.effect.listener.PanelInfoListener;
import com.ss.android.ugc.effectmanager.effect.listener.ProviderEffectListener;
import com.ss.android.ugc.effectmanager.effect.listener.ProviderEffectModelListener;
import com.ss.android.ugc.effectmanager.effect.listener.SimpleCallback;
import com.ss.android.ugc.effectmanager.effect.listener.StatusListener;
import com.ss.android.ugc.effectmanager.effect.listener.StringListListener;
import com.ss.android.ugc.effectmanager.effect.listener.StringMapListener;
import com.ss.ugc.effectplatform.callback.EffectCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EffectCache {
    /**
     * The field names do not say which listener a map holds; the type argument does, e.g.
     * stickerEffects holds ChannelListener and effectDownloads holds StringListListener.
     */
    private Map<String, ChannelListener> stickerEffects;
    private Map<String, StatusListener> effectModels;
    private Map<String, EffectTag> effectTags;
    private Map<String, EffectListener> effectVersions;
    private Map<String, StringListListener> effectDownloads;
    private Map<String, FavoriteListListener> effectPatches;
    private Map<String, SimpleCallback> effectResources;
    private Map<String, StringMapListener> effectStates;
    private Map<String, EffectTaskListener> effectSessions;
    private Map<String, ProviderEffectModelListener> effectConfigs;
    private Map<String, ProviderEffectListener> effectCallbacks;
    private Map<String, CategoryPageListener> effectFiles;
    private Map<String, EffectListPageListener> effectPaths;
    /**
     * Holds arbitrary non-null objects under a task flag; getExtra returns them as Object, so the
     * caller must cast.
     */
    private Map<String, Object> extras;
    private Map<String, PanelInfoListener> effectTasks;

    private Map<String, EffectCallback> effectRequests;

    /**
     * effectConfigs, effectCallbacks, effectFiles, effectPaths, extras and effectTasks are not
     * created here and stay null until a setter creates them, which is why the accessors test for
     * null first.
     */
    public EffectCache() {
        stickerEffects = new ConcurrentHashMap<>();
        effectModels = new ConcurrentHashMap<>();
        effectTags = new ConcurrentHashMap<>();
        effectVersions = new ConcurrentHashMap<>();
        effectDownloads = new ConcurrentHashMap<>();
        effectPatches = new ConcurrentHashMap<>();
        effectResources = new ConcurrentHashMap<>();
        effectStates = new ConcurrentHashMap<>();
        effectSessions = new ConcurrentHashMap<>();
        effectRequests = new ConcurrentHashMap<>();
    }

    /**
     * A null listener is ignored, because ConcurrentHashMap rejects null values; registering again
     * under the same flag replaces the earlier listener. taskFlag must be non-null, since the map
     * also rejects null keys.
     */
    public void setPanelInfoListener(String taskFlag, PanelInfoListener listener) {
        if (listener != null) {
            if (effectTasks == null) {
                effectTasks = new ConcurrentHashMap<>();
            }
            effectTasks.put(taskFlag, listener);
        }
    }

    @Nullable
    public PanelInfoListener getPanelInfoListener(String taskFlag) {
        // The map is null until the first setPanelInfoListener call, so a lookup before then
        // returns null just as an unknown flag does.
        if (effectTasks == null) {
            return null;
        }
        return effectTasks.get(taskFlag);
    }

    /**
     * Removing a flag that was never registered, or before the map exists, does nothing.
     */
    public void removePanelInfoListener(String taskFlag) {
        if (effectTasks != null) {
            effectTasks.remove(taskFlag);
        }
    }

    public void setCategoryPageListener(String taskFlag, CategoryPageListener listener) {
        if (listener != null) {
            if (effectFiles == null) {
                effectFiles = new ConcurrentHashMap<>();
            }
            effectFiles.put(taskFlag, listener);
        }
    }

    @Nullable
    public CategoryPageListener getCategoryPageListener(String taskFlag) {
        if (effectFiles == null) {
            return null;
        }
        return effectFiles.get(taskFlag);
    }

    public void removeCategoryPageListener(String taskFlag) {
        if (effectFiles != null) {
            effectFiles.remove(taskFlag);
        }
    }

    public void setEffectTag(String taskFlag, EffectTag listener) {
        if (listener != null) {
            if (effectVersions == null) {
                effectVersions = new ConcurrentHashMap<>();
            }
            effectTags.put(taskFlag, listener);
        }
    }

    public void setEffectListPageListener(String taskFlag, EffectListPageListener listener) {
        if (listener != null) {
            if (effectPaths == null) {
                effectPaths = new ConcurrentHashMap<>();
            }
            effectPaths.put(taskFlag, listener);
        }
    }

    @Nullable
    public EffectListPageListener getEffectListPageListener(String taskFlag) {
        if (effectPaths == null) {
            return null;
        }
        return effectPaths.get(taskFlag);
    }

    public void removeEffectListPageListener(String taskFlag) {
        if (effectPaths != null) {
            effectPaths.remove(taskFlag);
        }
    }

    /**
     * Unlike the lazily created maps, effectModels already exists after construction, so the null
     * test here only matters if the field were reset.
     */
    public void setStatusListener(String taskFlag, StatusListener listener) {
        if (listener != null) {
            if (effectModels == null) {
                effectModels = new ConcurrentHashMap<>();
            }
            effectModels.put(taskFlag, listener);
        }
    }

    public void setEffectListener(String taskFlag, EffectListener listener) {
        if (listener != null) {
            if (effectVersions == null) {
                effectVersions = new ConcurrentHashMap<>();
            }
            effectVersions.put(taskFlag, listener);
        }
    }

    @Nullable
    public EffectListener getEffectListener(String taskFlag) {
        if (effectVersions == null) {
            return null;
        }
        return effectVersions.get(taskFlag);
    }

    public void removeEffectListener(String taskFlag) {
        if (effectVersions != null) {
            effectVersions.remove(taskFlag);
        }
    }

    @Nullable
    public EffectTag getEffectTag(String taskFlag) {
        if (effectTags == null) {
            return null;
        }
        return effectTags.get(taskFlag);
    }

    public void removeEffectTag(String taskFlag) {
        if (effectTags != null) {
            effectTags.remove(taskFlag);
        }
    }

    // Removes the channel listener registered under the task flag.
    public void dropChannelListener(String taskFlag) {
        if (stickerEffects != null) {
            stickerEffects.remove(taskFlag);
        }
    }

    @Nullable
    public StatusListener getStatusListener(String taskFlag) {
        if (effectModels == null) {
            return null;
        }
        return effectModels.get(taskFlag);
    }

    public void removeStatusListener(String taskFlag) {
        if (effectModels != null) {
            effectModels.remove(taskFlag);
        }
    }

    @Nullable
    public EffectTaskListener getEffectTaskListener(String taskFlag) {
        if (effectSessions == null) {
            return null;
        }
        return effectSessions.get(taskFlag);
    }

    public void removeEffectTaskListener(String taskFlag) {
        if (effectSessions != null) {
            effectSessions.remove(taskFlag);
        }
    }

    @Nullable
    public ChannelListener getChannelListener(String taskFlag) {
        if (stickerEffects == null) {
            return null;
        }
        return stickerEffects.get(taskFlag);
    }

    /**
     * Has the same effect as dropChannelListener; both remove the ChannelListener stored under the
     * flag.
     */
    public void removeChannelListener(String taskFlag) {
        if (stickerEffects != null) {
            stickerEffects.remove(taskFlag);
        }
    }

    /**
     * Re-registering under an existing key replaces the previous ChannelListener, so only the
     * latest listener for a task is reachable.
     */
    public void setChannelListener(String key, ChannelListener listener) {
        if (listener != null) {
            if (stickerEffects == null) {
                stickerEffects = new ConcurrentHashMap<>();
            }
            stickerEffects.put(key, listener);
        }
    }
    /**
     * Returns whatever was stored under the flag before, or null if nothing was. A null object
     * stores nothing and also returns null, so a null result does not prove the flag was free.
     */
    public Object putExtra(String taskFlag, Object listener) {
        if (listener != null) {
            if (extras == null) {
                extras = new ConcurrentHashMap<>();
            }
            return extras.put(taskFlag, listener);
        }
        return null;
    }

    @Nullable
    public Object getExtra(String taskFlag) {
        if (extras == null) {
            return null;
        }
        return extras.get(taskFlag);
    }

    /**
     * Leaves the extras map in place even when it becomes empty; only clear or later puts change
     * it.
     */
    public void removeExtra(String taskFlag) {
        if (extras != null) {
            extras.remove(taskFlag);
        }
    }

    @Nullable
    public StringListListener getStringListListener(String taskFlag) {
        if (effectDownloads == null) {
            return null;
        }
        return effectDownloads.get(taskFlag);
    }

    public void removeStringListListener(String taskFlag) {
        if (effectDownloads != null) {
            effectDownloads.remove(taskFlag);
        }
    }

    /**
     * Same pattern as the other setters: a null listener is skipped and a repeated key overwrites
     * the earlier entry.
     */
    public void setStringListListener(String key, StringListListener listener) {
        if (listener != null) {
            if (effectDownloads == null) {
                effectDownloads = new ConcurrentHashMap<>();
            }
            effectDownloads.put(key, listener);
        }
    }

    @Nullable
    public FavoriteListListener getFavoriteListListener(String taskFlag) {
        if (effectPatches == null) {
            return null;
        }
        return effectPatches.get(taskFlag);
    }

    public void removeFavoriteListListener(String taskFlag) {
        if (effectPatches != null) {
            effectPatches.remove(taskFlag);
        }
    }

    public void setFavoriteListListener(String key, FavoriteListListener listener) {
        if (listener != null) {
            if (effectPatches == null) {
                effectPatches = new ConcurrentHashMap<>();
            }
            effectPatches.put(key, listener);
        }
    }

    @Nullable
    public StringMapListener getStringMapListener(String taskFlag) {
        if (effectStates == null) {
            return null;
        }
        return effectStates.get(taskFlag);
    }

    /**
     * Returns early instead of nesting the remove call, with the same result as the other
     * removers.
     */
    public void removeStringMapListener(String taskFlag) {
        if (effectStates == null) {
            return;
        }
        effectStates.remove(taskFlag);
    }

    @Nullable
    public SimpleCallback getSimpleCallback(String taskFlag) {
        if (effectResources == null) {
            return null;
        }
        return effectResources.get(taskFlag);
    }

    public void removeSimpleCallback(String taskFlag) {
        if (effectResources == null) {
            return;
        }
        effectResources.remove(taskFlag);
    }

    @Nullable
    public ProviderEffectModelListener getProviderEffectModelListener(String taskFlag) {
        if (effectConfigs == null) {
            return null;
        }
        return effectConfigs.get(taskFlag);
    }

    public void removeProviderEffectModelListener(String taskFlag) {
        if (effectConfigs != null) {
            effectConfigs.remove(taskFlag);
        }
    }

    @Nullable
    public ProviderEffectListener getProviderEffectListener(String taskFlag) {
        if (effectCallbacks == null) {
            return null;
        }
        return effectCallbacks.get(taskFlag);
    }

    public void removeProviderEffectListener(String taskFlag) {
        if (effectCallbacks != null) {
            effectCallbacks.remove(taskFlag);
        }
    }

    /**
     * Empties all sixteen maps but does not set any back to null, so maps created lazily stay
     * allocated and later setters reuse them. Listeners still held by running tasks are no longer
     * reachable through this cache afterwards.
     */
    public void clear() {
        clearMap(effectModels);
        clearMap(stickerEffects);
        clearMap(effectTags);
        clearMap(effectPaths);
        clearMap(effectVersions);
        clearMap(effectResources);
        clearMap(effectDownloads);
        clearMap(effectPatches);
        clearMap(effectStates);
        clearMap(effectSessions);
        clearMap(effectConfigs);
        clearMap(effectCallbacks);
        clearMap(effectFiles);
        clearMap(effectTasks);
        clearMap(extras);
        clearMap(effectRequests);
    }

    /**
     * Clears the given map if it is non-null and holds any entries.
     */
    private void clearMap(Map map) {
        if (map != null && !map.isEmpty()) {
            map.clear();
        }
    }

    /**
     * The map holds raw EffectCallback values, so the cast to EffectCallback<T> is unchecked: T is
     * whatever the caller asks for, and a wrong T only fails when the callback's result is used.
     */
    public <T> EffectCallback<T> getEffectCallback(String taskFlag) {
        if (effectRequests == null) {
            return null;
        }
        return effectRequests.get(taskFlag);
    }

    public void removeEffectCallback(String taskFlag) {
        if (effectRequests != null) {
            effectRequests.remove(taskFlag);
        }
    }
}
