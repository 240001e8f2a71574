/*
 * Hands out a MessageDao through Dagger's Provider contract. get() and getMessageQueueDao() both
 * end in the static provideMessageQueueDao, which takes its value from
 * DaoModule.DaoProvidesModule.provideMessageDao2 and null-checks it. Every method asks PatchProxy
 * through changeQuickRedirect first and returns that result when supported. No fields hold state,
 * so the single holder instance serves all callers alike.
 */
package com.edu.classroom.core.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.edu.classroom.message.repo.db.dao.MessageDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless Dagger factory for the MessageDao, held as a lazy singleton. Every get() asks
 * DaoModule.DaoProvidesModule again, so the DAO's lifetime is decided there.
 */
public final class MessageQueueDaoProvider implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // javax.inject.Provider
    public Object get() {
        return getMessageQueueDao();
    }

    public MessageDao getMessageQueueDao() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 27331);
        if (proxy.isSupported) {
            return (MessageDao) proxy.result;
        }
        return provideMessageQueueDao();
    }

    private static final class MessageQueueDaoHolder {
        /**
         * Created lazily when MessageQueueDaoHolder is first referenced, which only getInstance
         * does. JVM class initialization makes that happen exactly once.
         */
        private static final MessageQueueDaoProvider INSTANCE = new MessageQueueDaoProvider();
    }

    public static MessageQueueDaoProvider getInstance() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 27332);
        return proxy.isSupported ? (MessageQueueDaoProvider) proxy.result : MessageQueueDaoHolder.INSTANCE;
    }

    public static MessageDao provideMessageQueueDao() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 27333);
        // checkNotNullFromProvides turns a null from provideMessageDao2 into a
        // NullPointerException instead of handing null to the injected MessageDao consumer.
        return proxy.isSupported ? (MessageDao) proxy.result : Preconditions.checkNotNullFromProvides(DaoModule.DaoProvidesModule.provideMessageDao2());
    }
}
