/*
 * Hands out the board DAO through Dagger's Provider contract. get() and getBoardDao() both end in
 * the static provideBoardDao, which asks the module and rejects a null result. Each method first
 * lets PatchProxy supply a result through changeQuickRedirect before running its own body.
 */
package com.edu.classroom.core.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.edu.classroom.board.repo.db.dao.BoardDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless Dagger factory for the BoardDao, held as a lazy singleton. Every get() asks
 * DaoModule.DaoProvidesModule again, so the DAO's lifetime is decided there.
 */
public final class BoardDaoProvider implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // javax.inject.Provider
    public Object get() {
        return getBoardDao();
    }

    public BoardDao getBoardDao() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27325);
        if (proxy.isSupported) {
            return (BoardDao) proxy.result;
        }
        return provideBoardDao();
    }

    private static final class BoardDaoHolder {
        /**
         * Created when BoardDaoHolder is first touched, which only getInstance does. JVM class
         * initialization builds it once, even under concurrent first calls.
         */
        private static final BoardDaoProvider INSTANCE = new BoardDaoProvider();
    }

    public static BoardDaoProvider getInstance() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 27326);
        return proxy.isSupported ? (BoardDaoProvider) proxy.result : BoardDaoHolder.INSTANCE;
    }

    public static BoardDao provideBoardDao() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 27327);
        // checkNotNullFromProvides throws a NullPointerException when the module method returns
        // null, so a null never comes back from here unless PatchProxy supplies it.
        return proxy.isSupported ? (BoardDao) proxy.result : Preconditions.checkNotNullFromProvides(DaoModule.DaoProvidesModule.provideBoardDao());
    }
}
