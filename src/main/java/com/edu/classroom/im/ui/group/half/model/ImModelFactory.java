/*
 * Produces GroupToolStateManager objects wrapped around an ImStateSource. The chain is get, then
 * provideModel, which pulls the ImStateSource from imUiProvider and calls the static createModel,
 * the only place a manager is constructed. Every working method gives PatchProxy, reached through
 * the static patchRedirect, first claim on the call, and falls through to its own body when the
 * returned result is not supported.
 */
package com.edu.classroom.im.ui.group.half.model;

import com.edu.classroom.im.ui.state.ImStateSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

/**
 * Dagger factory for {@link GroupToolStateManager}.
 */
public final class ImModelFactory implements Factory<GroupToolStateManager> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Resolved on every provideModel call, not in the constructor, so whatever the provider
     * returns at that moment is what the new manager wraps.
     */
    private final javax.inject.Provider<ImStateSource> imUiProvider;

    @Override
    public GroupToolStateManager get() {
        return provideModel();
    }

    public ImModelFactory(final javax.inject.Provider<ImStateSource> imUiProvider) {
        this.imUiProvider = imUiProvider;
    }

    public GroupToolStateManager provideModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32255);
        if (proxyResult.isSupported) {
            return (GroupToolStateManager)proxyResult.result;
        }
        // Returns a separate GroupToolStateManager per call; any sharing between callers depends
        // on the provider's own scoping.
        return createModel(imUiProvider.get());
    }

    public static ImModelFactory create(
            final javax.inject.Provider<ImStateSource> imUiProvider) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imUiProvider}, null, patchRedirect, true, 32256);
        if (proxyResult.isSupported) {
            return (ImModelFactory)proxyResult.result;
        }
        return new ImModelFactory(imUiProvider);
    }

    public static GroupToolStateManager createModel(final ImStateSource imUiStateSource) {
        // The single parameter is wrapped in a one-element array in the same position the
        // constructor takes it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imUiStateSource}, null, patchRedirect, true, 32257);
        if (proxyResult.isSupported) {
            return (GroupToolStateManager)proxyResult.result;
        }
        return new GroupToolStateManager(imUiStateSource);
    }
}
