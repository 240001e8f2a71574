/*
 * Produces a ClearingRankListRepository that wraps a ServiceLocator obtained from an injected
 * Provider. create() makes a factory around that provider. get() and provide() resolve the locator
 * anew on each call and pass it to newInstance(), which calls the repository constructor. Every
 * method first offers the PatchProxy hook a chance to answer, and it returns the hook's result
 * whenever isSupported is true.
 */
package com.edu.classroom.repository;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DRepositoryFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<ServiceLocator> networkProvider;

    public DRepositoryFactory(Provider<ServiceLocator> networkProvider) {
        this.networkProvider = networkProvider;
    }

    @Override
    public Object get() {
        return provide();
    }

    public ClearingRankListRepository provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 37999);
        if (proxy.isSupported) {
            return (ClearingRankListRepository) proxy.result;
        }
        // No repository is cached, so two provide() calls return two distinct
        // ClearingRankListRepository objects unless the hook intervenes.
        return newInstance(this.networkProvider.get());
    }

    public static DRepositoryFactory create(Provider<ServiceLocator> networkProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{networkProvider}, null, patchRedirect, true, 38000);
        if (proxy.isSupported) {
            return (DRepositoryFactory) proxy.result;
        }
        return new DRepositoryFactory(networkProvider);
    }

    public static ClearingRankListRepository newInstance(ServiceLocator serviceLocator) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceLocator}, null, patchRedirect, true, 38001);
        if (proxy.isSupported) {
            return (ClearingRankListRepository) proxy.result;
        }
        return new ClearingRankListRepository(serviceLocator);
    }
}
