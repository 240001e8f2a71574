/*
 * Builds EVHalfPlaybackRateViewModel objects for Dagger from a single SyncVideoManager provider.
 * get() calls createViewModel, which reads the provider and passes its value to newInstance, where
 * the constructor runs. createViewModel, create and newInstance each first let a Robust patch take
 * over through PatchProxy.
 */
package com.edu.classroom.teach.component.rate.viewmodel;

import com.edu.classroom.playback.SyncVideoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class EVHalfPlaybackRateViewModelFactory implements Factory<EVHalfPlaybackRateViewModel> {
    /**
     * Null by default. Once a Robust patch assigns it, PatchProxy.proxy can redirect the methods
     * below.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final javax.inject.Provider<SyncVideoManager> playbackManagerProvider;

    public EVHalfPlaybackRateViewModelFactory(javax.inject.Provider<SyncVideoManager> playbackManagerProvider) {
        this.playbackManagerProvider = playbackManagerProvider;
    }

    @Override // javax.inject.Provider
    public EVHalfPlaybackRateViewModel get() {
        return createViewModel();
    }

    public EVHalfPlaybackRateViewModel createViewModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 42614);
        if (proxy.isSupported) {
            return (EVHalfPlaybackRateViewModel) proxy.result;
        }
        // The provider is read on every call. Each new view model wraps whatever SyncVideoManager
        // the provider yields at that moment, which may or may not be shared depending on its
        // scope.
        return newInstance(this.playbackManagerProvider.get());
    }

    public static EVHalfPlaybackRateViewModelFactory create(javax.inject.Provider<SyncVideoManager> playbackManagerProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playbackManagerProvider}, null, patchRedirect, true, 42615);
        if (proxy.isSupported) {
            return (EVHalfPlaybackRateViewModelFactory) proxy.result;
        }
        return new EVHalfPlaybackRateViewModelFactory(playbackManagerProvider);
    }

    /**
     * Static, so the view model can also be built from a SyncVideoManager already in hand. A
     * supporting patch returns its own object instead.
     */
    public static EVHalfPlaybackRateViewModel newInstance(SyncVideoManager syncVideoManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{syncVideoManager}, null, patchRedirect, true, 42616);
        if (proxy.isSupported) {
            return (EVHalfPlaybackRateViewModel) proxy.result;
        }
        return new EVHalfPlaybackRateViewModel(syncVideoManager);
    }
}
