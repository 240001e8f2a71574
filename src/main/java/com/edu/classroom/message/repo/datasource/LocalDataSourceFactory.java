/*
 * Dagger factory for PlaybackMessageDataSourceImpl that combines constructor injection with field
 * injection. Three providers (ut, user and PlaybackStreamFetcher) feed the constructor through
 * newDataSource(). The other eight supply values that DataSourceMembersInjector writes into fields
 * of the new object. get() and createDataSource() build a fresh data source on each call and take
 * a value from every provider each time. As in the other factories, a method that calls PatchProxy
 * returns the patch result instead whenever isSupported is set.
 */
package com.edu.classroom.message.repo.datasource;

import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.message.MessageListener;
import com.edu.classroom.message.repo.cache.AssistedMessageCache;
import com.edu.classroom.message.repo.db.dao.MessageDao;
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao;
import com.edu.classroom.message.repo.fetcher.PlaybackBoardFetcher;
import com.edu.classroom.message.repo.fetcher.PlaybackChatFetcher;
import com.edu.classroom.message.repo.fetcher.PlaybackStreamFetcher;
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class LocalDataSourceFactory implements Factory<PlaybackMessageDataSourceImpl> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<MessageDao> messageDao;
    private final Provider<AssistedMessageCache.MessageCacheFactory> messageMessageCacheFactory;
    private final Provider<PlaybackStreamFetcher> playbackStreamFetcher;
    /**
     * Supplies the PlaybackInfoDao that is injected into the playbackInfoDao field.
     */
    private final Provider<PlaybackInfoDao> provideLocalDataSourceProvider;
    /**
     * Supplies the ServiceLocator that is injected into the networkClient field.
     */
    private final Provider<ServiceLocator> providePlaybackClassroomClientProvider;
    /**
     * Supplies the chat fetcher factory that is injected into chatFetcherFactory.
     */
    private final Provider<PlaybackChatFetcher.PlaybackChatFetcherFactory> providesPlaybackChatDispatcherProvider;
    /**
     * Supplies the board fetcher factory that is injected into boardFetcherFactory.
     */
    private final Provider<PlaybackBoardFetcher.PlaybackBoardFetcherFactory> providesPlaybackSessionProvider;
    private final Provider<RoomMessageFetcher> roomMessageFetcher;
    private final Provider<Set<MessageListener>> setProvider;
    private final Provider<String> user;
    private final Provider<String> ut;

    /**
     * ut comes first and user second, matching the argument order that createDataSource later
     * passes to newDataSource.
     */
    public LocalDataSourceFactory(Provider<String> utProvider, Provider<String> userProvider, Provider<PlaybackStreamFetcher> playbackStreamFetcherProvider, Provider<MessageDao> messageDaoProvider, Provider<PlaybackInfoDao> playbackInfoDaoProvider, Provider<RoomMessageFetcher> roomMessageFetcherProvider, Provider<ServiceLocator> serviceLocatorProvider, Provider<Set<MessageListener>> listenersProvider, Provider<PlaybackChatFetcher.PlaybackChatFetcherFactory> chatFetcherFactoryProvider, Provider<PlaybackBoardFetcher.PlaybackBoardFetcherFactory> boardFetcherFactoryProvider, Provider<AssistedMessageCache.MessageCacheFactory> messageCacheFactoryProvider) {
        this.playbackStreamFetcher = playbackStreamFetcherProvider;
        this.user = userProvider;
        this.ut = utProvider;
        this.messageDao = messageDaoProvider;
        this.provideLocalDataSourceProvider = playbackInfoDaoProvider;
        this.roomMessageFetcher = roomMessageFetcherProvider;
        this.providePlaybackClassroomClientProvider = serviceLocatorProvider;
        this.setProvider = listenersProvider;
        this.providesPlaybackChatDispatcherProvider = chatFetcherFactoryProvider;
        this.providesPlaybackSessionProvider = boardFetcherFactoryProvider;
        this.messageMessageCacheFactory = messageCacheFactoryProvider;
    }

    public static LocalDataSourceFactory create(Provider<String> utProvider, Provider<String> userProvider, Provider<PlaybackStreamFetcher> playbackStreamFetcherProvider, Provider<MessageDao> messageDaoProvider, Provider<PlaybackInfoDao> playbackInfoDaoProvider, Provider<RoomMessageFetcher> roomMessageFetcherProvider, Provider<ServiceLocator> serviceLocatorProvider, Provider<Set<MessageListener>> listenersProvider, Provider<PlaybackChatFetcher.PlaybackChatFetcherFactory> chatFetcherFactoryProvider, Provider<PlaybackBoardFetcher.PlaybackBoardFetcherFactory> boardFetcherFactoryProvider, Provider<AssistedMessageCache.MessageCacheFactory> messageCacheFactoryProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{utProvider, userProvider, playbackStreamFetcherProvider, messageDaoProvider, playbackInfoDaoProvider, roomMessageFetcherProvider, serviceLocatorProvider, listenersProvider, chatFetcherFactoryProvider, boardFetcherFactoryProvider, messageCacheFactoryProvider}, null, changeQuickRedirect, true, 34842);
        if (result.isSupported) {
            return (LocalDataSourceFactory) result.result;
        }
        return new LocalDataSourceFactory(utProvider, userProvider, playbackStreamFetcherProvider, messageDaoProvider, playbackInfoDaoProvider, roomMessageFetcherProvider, serviceLocatorProvider, listenersProvider, chatFetcherFactoryProvider, boardFetcherFactoryProvider, messageCacheFactoryProvider);
    }

    /**
     * Only runs the constructor, so the returned object has none of its injected fields set.
     * Callers that need those fields must go through createDataSource().
     */
    public static PlaybackMessageDataSourceImpl newDataSource(String ut, String user, PlaybackStreamFetcher playbackStreamFetcher) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ut, user, playbackStreamFetcher}, null, changeQuickRedirect, true, 34843);
        if (result.isSupported) {
            return (PlaybackMessageDataSourceImpl) result.result;
        }
        return new PlaybackMessageDataSourceImpl(ut, user, playbackStreamFetcher);
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public PlaybackMessageDataSourceImpl get() {
        return createDataSource();
    }

    public PlaybackMessageDataSourceImpl createDataSource() {
        // When the patch hook supplies a result, that object is returned as it is, and none of the
        // construction or injection below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34841);
        if (result.isSupported) {
            return (PlaybackMessageDataSourceImpl) result.result;
        }
        // Construction has to come first because every injector call below writes into the
        // instance it returns.
        PlaybackMessageDataSourceImpl newDataSource = newDataSource(this.ut.get(), this.user.get(), this.playbackStreamFetcher.get());
        // Each injector sets exactly one field. If a provider throws partway through, the
        // exception propagates, and the partly filled instance is never returned.
        DataSourceMembersInjector.injectMessageDao(newDataSource, this.messageDao.get());
        DataSourceMembersInjector.injectLocalDao(newDataSource, this.provideLocalDataSourceProvider.get());
        DataSourceMembersInjector.injectFetcher(newDataSource, this.roomMessageFetcher.get());
        DataSourceMembersInjector.injectNetwork(newDataSource, this.providePlaybackClassroomClientProvider.get());
        DataSourceMembersInjector.injectListeners(newDataSource, this.setProvider.get());
        // Overload resolution on the argument type sends this call to the chatFetcherFactory
        // setter. The call two lines below, with a MessageCacheFactory argument, goes to the
        // messageCacheFactory setter.
        DataSourceMembersInjector.injectDispatcher(newDataSource, this.providesPlaybackChatDispatcherProvider.get());
        DataSourceMembersInjector.injectSessionFactory(newDataSource, this.providesPlaybackSessionProvider.get());
        DataSourceMembersInjector.injectDispatcher(newDataSource, this.messageMessageCacheFactory.get());
        return newDataSource;
    }
}
