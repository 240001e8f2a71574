/*
 * Produces a RankListRepository backed by a ServiceLocator from an injected Provider. get()
 * forwards to provide(), which pulls a locator from networkProvider on every call and hands it to
 * the static newInstance(). create() builds the factory around a provider. Before running its
 * normal body, each method consults the PatchProxy hook and returns the hook's result when
 * isSupported is true.
 */
package com.edu.classroom.repository;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BRepositoryFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<ServiceLocator> networkProvider;

    public BRepositoryFactory(Provider<ServiceLocator> networkProvider) {
        this.networkProvider = networkProvider;
    }

    @Override
    public Object get() {
        return provide();
    }

    public RankListRepository provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37994);
        if (proxy.isSupported) {
            return (RankListRepository) proxy.result;
        }
        // This constructs a new repository on every call. Whether the locator is shared between
        // repositories depends on how the provider itself is scoped.
        return newInstance(this.networkProvider.get());
    }

    public static BRepositoryFactory create(Provider<ServiceLocator> networkProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{networkProvider}, null, patchRedirect, true, 37995);
        if (proxy.isSupported) {
            return (BRepositoryFactory) proxy.result;
        }
        return new BRepositoryFactory(networkProvider);
    }

    public static RankListRepository newInstance(ServiceLocator serviceLocator) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceLocator}, null, patchRedirect, true, 37996);
        if (proxy.isSupported) {
            return (RankListRepository) proxy.result;
        }
        return new RankListRepository(serviceLocator);
    }
}
