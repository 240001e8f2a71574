/*
 * Static entry point. init stores the host adapter, its Application as context and a Delegate from
 * DelegateFactory. prefetch and getState forward to that delegate, while listener registration
 * goes straight to the StateManager singleton and so works even before init.
 */
package com.bytedance.morpheus;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.morpheus.core.PluginState;
import com.bytedance.morpheus.core.StateListener;

public class Morpheus {
    private static Context context;
    private static Delegate delegate;
    private static HostAdapter host;
    private static boolean initialized = false;

    /**
     * Only the first call has an effect. host and context must be set before createDelegate,
     * because the MiraDelegate constructor reads Morpheus.getHost() and Morpheus.getContext().
     */
    public static synchronized void init(HostAdapter adapter) {
        if (initialized) {
            return;
        }
        host = adapter;
        context = host.getApplication();
        delegate = DelegateFactory.createDelegate();
        initialized = true;
    }

    public static Context getContext() {
        return context;
    }

    public static HostAdapter getHost() {
        return host;
    }

    /**
     * Does nothing when called before init.
     */
    public static void prefetch(@NonNull String packageName) {
        if (!initialized) {
            return;
        }

        delegate.prefetch(packageName);
    }

    public static void addStateListener(@NonNull StateListener listener) {
        StateManager.getInstance().addListener(listener);
    }

    public static void removeStateListener(@NonNull StateListener listener) {
        StateManager.getInstance().removeListener(listener);
    }

    @Nullable
    public static PluginState getState(String packageName) {
        // Before init this yields null, the same as for an unknown package.
        if (!initialized) {
            return null;
        }

        return delegate.getState(packageName);
    }

}
