/*
 * Builds HalfFollowViewModel objects for dependency injection from a FollowController. get calls
 * createViewModel, which resolves the controller from the stored provider and passes it to the
 * static newInstance. Each public method hands its call to Robust's PatchProxy first and falls
 * back to its own body when no patch supports it.
 */
package com.edu.classroom.follow.ui.half.viewmodel;

import com.edu.classroom.follow.control.FollowController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HalfFollowViewModelFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds a provider rather than a controller, so resolving the controller waits until a view
     * model is actually requested.
     */
    private final Provider<FollowController> followApiProvider;

    @Override
    public Object get() {
        return createViewModel();
    }

    public HalfFollowViewModelFactory(Provider<FollowController> followApiProvider) {
        this.followApiProvider = followApiProvider;
    }

    public HalfFollowViewModel createViewModel() {
        // Robust hotfix hook: an installed patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31571);
        if (result.isSupported) {
            return (HalfFollowViewModel) result.result;
        }
        // The controller is fetched on every call, so two view models share a controller only if
        // the provider returns the same one.
        return newInstance(this.followApiProvider.get());
    }

    public static HalfFollowViewModelFactory create(Provider<FollowController> followApiProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{followApiProvider}, null, changeQuickRedirect, true, 31572);
        if (result.isSupported) {
            return (HalfFollowViewModelFactory) result.result;
        }
        // Creates a new factory for each call. The provider is stored, not resolved.
        return new HalfFollowViewModelFactory(followApiProvider);
    }

    public static HalfFollowViewModel newInstance(FollowController followApi) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{followApi}, null, changeQuickRedirect, true, 31573);
        if (result.isSupported) {
            return (HalfFollowViewModel) result.result;
        }
        // Each unpatched call creates a separate view model. Reuse depends on the ViewModelFactory
        // that wraps this class.
        return new HalfFollowViewModel(followApi);
    }
}
