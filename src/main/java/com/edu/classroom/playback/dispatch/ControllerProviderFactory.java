/*
 * Produces WrapperDispatcher objects, each built around a SyncVideoManager taken from the stored
 * Provider. get() queries that provider once per call and delegates to newInstance, while create
 * wraps a provider in a new factory. All three methods return PatchProxy's result instead when it
 * reports isSupported, and then the normal body is skipped.
 */
package com.edu.classroom.playback.dispatch;

import com.edu.classroom.playback.SyncVideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ControllerProviderFactory implements Factory<WrapperDispatcher> {
    // Robust hot-patch redirect; when a patch is installed, calls are routed through it
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<SyncVideoManager> configProvider;

    public ControllerProviderFactory(Provider<SyncVideoManager> configProvider) {
        this.configProvider = configProvider;
    }

    /**
     * Each call builds a new dispatcher. If the provider hands back the same SyncVideoManager each
     * time, several dispatchers will share it.
     */
    @Override
    public WrapperDispatcher get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36636);
        if (proxy.isSupported) {
            return (WrapperDispatcher) proxy.result;
        }
        return newInstance(this.configProvider.get());
    }

    public static ControllerProviderFactory create(Provider<SyncVideoManager> configProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{configProvider}, null, patchRedirect, true, 36637);
        if (proxy.isSupported) {
            return (ControllerProviderFactory) proxy.result;
        }
        return new ControllerProviderFactory(configProvider);
    }

    /**
     * Takes the manager directly, for callers that already hold one and need no provider.
     */
    public static WrapperDispatcher newInstance(SyncVideoManager syncVideoManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{syncVideoManager}, null, patchRedirect, true, 36638);
        if (proxy.isSupported) {
            return (WrapperDispatcher) proxy.result;
        }
        return new WrapperDispatcher(syncVideoManager);
    }
}
