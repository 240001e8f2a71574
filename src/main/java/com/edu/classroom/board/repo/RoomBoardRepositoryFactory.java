/*
 * Builds BoardRepositoryImpl objects for dagger from a provided base URL string and a
 * ServiceLocator. The factory keeps both providers; get() reads them, URL first, and hands the
 * values to newInstance(), which constructs a new repository on each call. newInstance() can also
 * be called directly without any providers. Every method first asks PatchProxy.proxy and returns
 * its result when that is flagged supported.
 */
package com.edu.classroom.board.repo;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class RoomBoardRepositoryFactory implements dagger.internal.Factory<BoardRepositoryImpl> {
    public static ChangeQuickRedirect redirect;
    private final javax.inject.Provider<String> baseUrlProvider;
    private final javax.inject.Provider<ServiceLocator> networkProvider;


    public RoomBoardRepositoryFactory(javax.inject.Provider<String> baseUrlProvider, javax.inject.Provider<ServiceLocator> networkProvider) {
        this.baseUrlProvider = baseUrlProvider;
        this.networkProvider = networkProvider;
    }

    public BoardRepositoryImpl get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 25919);
        if (proxy.isSupported) {
            return (BoardRepositoryImpl) proxy.result;
        }
        // Both providers are read on every call, so a different base URL coming from the provider
        // only reaches repositories built after it appears.
        return newInstance(this.baseUrlProvider.get(), this.networkProvider.get());
    }

    public static RoomBoardRepositoryFactory create(javax.inject.Provider<String> baseUrlProvider, javax.inject.Provider<ServiceLocator> networkProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseUrlProvider, networkProvider}, null, redirect, true, 25920);
        if (proxy.isSupported) {
            return (RoomBoardRepositoryFactory) proxy.result;
        }
        return new RoomBoardRepositoryFactory(baseUrlProvider, networkProvider);
    }

    public static BoardRepositoryImpl newInstance(String baseUrl, ServiceLocator serviceLocator) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseUrl, serviceLocator}, null, redirect, true, 25921);
        if (proxy.isSupported) {
            return (BoardRepositoryImpl) proxy.result;
        }
        return new BoardRepositoryImpl(baseUrl, serviceLocator);
    }
}
