/*
 * Builds EnvelopePlaybackViewModel objects for dependency injection. get delegates to
 * createViewModel, which takes an EnvelopeRoomContract from the stored provider and hands it to
 * newInstance. Each public method first offers its call to the Robust PatchProxy and runs its own
 * body only when the proxy result is not supported, so a patch can replace any single step.
 */
package com.edu.classroom.envelope.playback;

import com.edu.classroom.envelope.api.EnvelopeRoomContract;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnvelopePlaybackViewModelFactory implements Factory {
    /**
     * Shared by every method of this class. While Robust has not set it, each proxy call reports
     * unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<EnvelopeRoomContract> apiProvider;

    @Override
    public Object get() {
        return createViewModel();
    }

    public EnvelopePlaybackViewModelFactory(Provider<EnvelopeRoomContract> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public EnvelopePlaybackViewModel createViewModel() {
        // Robust hotfix hook: an installed patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30925);
        if (result.isSupported) {
            return (EnvelopePlaybackViewModel) result.result;
        }
        // The provider is asked again on every call, so each view model receives whatever contract
        // the provider yields at that moment rather than one cached here.
        return newInstance(this.apiProvider.get());
    }

    public static EnvelopePlaybackViewModelFactory create(Provider<EnvelopeRoomContract> apiProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{apiProvider}, null, changeQuickRedirect, true, 30926);
        if (result.isSupported) {
            return (EnvelopePlaybackViewModelFactory) result.result;
        }
        // The factory keeps only the provider, not a contract. Resolving the dependency is
        // deferred until createViewModel runs.
        return new EnvelopePlaybackViewModelFactory(apiProvider);
    }

    public static EnvelopePlaybackViewModel newInstance(EnvelopeRoomContract api) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{api}, null, changeQuickRedirect, true, 30927);
        if (result.isSupported) {
            return (EnvelopePlaybackViewModel) result.result;
        }
        // Builds a new view model on every unpatched call. Caching belongs to the caller, such as
        // a ViewModelFactory, not to this class.
        return new EnvelopePlaybackViewModel(api);
    }
}
