/*
 * Hands out a PlaybackInfoDao through Dagger's Provider contract. get() and getMessageDao() both
 * end in the static provideMessageDao, which returns what
 * DaoModule.DaoProvidesModule.provideMessageDao yields after a null check. Every method consults
 * PatchProxy through changeQuickRedirect first and returns its result when supported. The instance
 * holds no state, so sharing the single holder instance is harmless.
 */
package com.edu.classroom.core.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless Dagger factory for the PlaybackInfoDao, held as a lazy singleton. Every get() asks
 * DaoModule.DaoProvidesModule again, so the DAO's lifetime is decided there.
 */
public final class MessageDaoProvider implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // javax.inject.Provider
    public Object get() {
        return getMessageDao();
    }

    public PlaybackInfoDao getMessageDao() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27328);
        if (proxy.isSupported) {
            return (PlaybackInfoDao) proxy.result;
        }
        return provideMessageDao();
    }

    private static final class MessageDaoHolder {
        /**
         * Built on the first access to MessageDaoHolder, which happens only inside getInstance.
         * Class initialization runs once, even when several threads call getInstance together.
         */
        private static final MessageDaoProvider INSTANCE = new MessageDaoProvider();
    }

    public static MessageDaoProvider getInstance() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 27329);
        return proxy.isSupported ? (MessageDaoProvider) proxy.result : MessageDaoHolder.INSTANCE;
    }

    public static PlaybackInfoDao provideMessageDao() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 27330);
        // Preconditions.checkNotNullFromProvides throws a NullPointerException if the module
        // returns null, so a null PlaybackInfoDao cannot reach Dagger from this path.
        return proxy.isSupported ? (PlaybackInfoDao) proxy.result : Preconditions.checkNotNullFromProvides(DaoModule.DaoProvidesModule.provideMessageDao());
    }
}
