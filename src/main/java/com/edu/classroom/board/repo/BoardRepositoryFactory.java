/*
 * Builds BoardPacketRepository objects for dagger from two providers, one for the BoardDao and one
 * for the ServiceLocator. create() wraps the providers in a factory; each get() then pulls a
 * current value from both and passes them to newInstance(), which constructs a new repository, so
 * every get() yields a separate repository. Each method first calls PatchProxy.proxy and returns
 * its result instead when it is marked supported.
 */
package com.edu.classroom.board.repo;

import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.board.repo.db.dao.BoardDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class BoardRepositoryFactory implements dagger.internal.Factory<BoardPacketRepository> {
    public static ChangeQuickRedirect redirect;
    /**
     * The providers are held rather than their values, so each get() asks them again; whether that
     * yields the same dao or network object is decided by the provider, not here.
     */
    private final javax.inject.Provider<BoardDao> daoProvider;
    private final javax.inject.Provider<ServiceLocator> networkProvider;


    public BoardRepositoryFactory(javax.inject.Provider<BoardDao> daoProvider, javax.inject.Provider<ServiceLocator> networkProvider) {
        this.daoProvider = daoProvider;
        this.networkProvider = networkProvider;
    }

    public BoardPacketRepository get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 25978);
        if (proxy.isSupported) {
            return (BoardPacketRepository) proxy.result;
        }
        return newInstance(this.daoProvider.get(), this.networkProvider.get());
    }

    public static BoardRepositoryFactory create(javax.inject.Provider<BoardDao> daoProvider, javax.inject.Provider<ServiceLocator> networkProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{daoProvider, networkProvider}, null, redirect, true, 25979);
        if (proxy.isSupported) {
            return (BoardRepositoryFactory) proxy.result;
        }
        return new BoardRepositoryFactory(daoProvider, networkProvider);
    }

    public static BoardPacketRepository newInstance(BoardDao boardDao, ServiceLocator serviceLocator) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{boardDao, serviceLocator}, null, redirect, true, 25980);
        if (proxy.isSupported) {
            return (BoardPacketRepository) proxy.result;
        }
        return new BoardPacketRepository(boardDao, serviceLocator);
    }
}
