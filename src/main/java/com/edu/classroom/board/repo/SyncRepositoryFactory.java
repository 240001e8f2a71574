/*
 * Builds BoardRepositoryImpl2 objects for dagger from a single ServiceLocator provider. create()
 * stores the provider in a new factory, and get() reads it and passes the value to newInstance(),
 * so each get() constructs a fresh repository. Every method first calls PatchProxy.proxy and, when
 * the returned result is marked supported, returns that instead.
 */
package com.edu.classroom.board.repo;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SyncRepositoryFactory implements dagger.internal.Factory<BoardRepositoryImpl2> {
    public static ChangeQuickRedirect redirect;
    private final javax.inject.Provider<ServiceLocator> networkProvider;


    public SyncRepositoryFactory(javax.inject.Provider<ServiceLocator> networkProvider) {
        this.networkProvider = networkProvider;
    }

    public BoardRepositoryImpl2 get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 25941);
        if (proxy.isSupported) {
            return (BoardRepositoryImpl2) proxy.result;
        }
        return newInstance(this.networkProvider.get());
    }

    public static SyncRepositoryFactory create(javax.inject.Provider<ServiceLocator> networkProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{networkProvider}, null, redirect, true, 25942);
        if (proxy.isSupported) {
            return (SyncRepositoryFactory) proxy.result;
        }
        return new SyncRepositoryFactory(networkProvider);
    }

    /**
     * Usable without the factory when a ServiceLocator is already at hand; it does no caching, so
     * each call makes a new repository.
     */
    public static BoardRepositoryImpl2 newInstance(ServiceLocator serviceLocator) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceLocator}, null, redirect, true, 25943);
        if (proxy.isSupported) {
            return (BoardRepositoryImpl2) proxy.result;
        }
        return new BoardRepositoryImpl2(serviceLocator);
    }
}
