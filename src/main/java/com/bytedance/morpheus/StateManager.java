/*
 * Holds one mutable PluginState per package name and passes each accepted update to the registered
 * listeners on the main thread. The map must be seeded with putStates, as
 * MiraDelegate.preloadStates does, before updateState can change anything, because updates for
 * packages without an entry are dropped.
 */
package com.bytedance.morpheus;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.Logger;
import com.bytedance.morpheus.core.PluginState;
import com.bytedance.morpheus.core.StateListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StateManager {

    private static volatile StateManager instance = null;
    private Handler mainHandler;
    /**
     * Copy-on-write, so listeners can be added or removed while the main thread is iterating over
     * them.
     */
    private final List<StateListener> listeners;

    private final Map<String, PluginState> states;

    public static StateManager getInstance() {
        if (instance == null) {
            synchronized (StateManager.class) {
                if (instance == null) {
                    instance = new StateManager();
                }
            }
        }
        return instance;
    }

    private StateManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new CopyOnWriteArrayList<>();
        states = new HashMap<>();
    }

    public void addListener(@NonNull StateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull StateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds or replaces entries by package name and notifies no listeners.
     */
    public void putStates(Map<String, PluginState> pluginStates) {
        states.putAll(pluginStates);
    }

    public void updateState(PluginState newState) {
        if (newState == null || newState.getPackageName() == null) {
            Logger.e("Morpheus", "modifyState ERROR: newState is null or newState.packageName is null.");
            return;
        }

        PluginState state;
        // Updates the existing entry in place. Every field except packageName and downloadTime is
        // copied onto the stored object. A package with no entry is ignored without logging, for
        // example a plugin that preloadStates did not return.
        synchronized (states) {
            state = states.get(newState.getPackageName());
            if (state != null) {
                state.setStatus(newState.getStatus());
                state.setVersionCode(newState.getVersionCode());
                state.setErrorCode(newState.getErrorCode());
                state.setException(newState.getException());
                state.setResolutionIntent(newState.getResolutionIntent());
                state.setBytesDownloaded(newState.getBytesDownloaded());
                state.setTotalBytes(newState.getTotalBytes());

                // Listeners receive the stored instance itself, not a copy, so a later update may
                // already be visible by the time the posted Runnable runs.
                notifyListeners(state);
            }
        }
    }

    private void notifyListeners(PluginState newState) {
        // Posting to the main Looper makes onStateChanged run on the main thread, after
        // updateState has returned.
        mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        for (StateListener listener : listeners) {
                            listener.onStateChanged(newState);
                        }
                    }
                }
        );
    }

    /**
     * Returns null for a package that was never seeded.
     */
    public PluginState getState(String packageName) {
        return states.get(packageName);
    }
}
