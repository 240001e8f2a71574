/*
 * Writes the injectable fields of PlaybackMessageDataSourceImpl after the object is constructed,
 * with one static method per field. LocalDataSourceFactory.createDataSource() calls these methods
 * right after building the instance. Each method assigns its field directly, so those fields must
 * stay accessible from this package. The @InjectedFieldSignature values record which field each
 * method fills, which matters because several method names do not match their field names.
 */
package com.edu.classroom.message.repo.datasource;

import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.message.MessageListener;
import com.edu.classroom.message.repo.cache.AssistedMessageCache;
import com.edu.classroom.message.repo.db.dao.MessageDao;
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao;
import com.edu.classroom.message.repo.fetcher.PlaybackBoardFetcher;
import com.edu.classroom.message.repo.fetcher.PlaybackChatFetcher;
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher;

import dagger.internal.InjectedFieldSignature;

import java.util.Set;

public final class DataSourceMembersInjector {
    /**
     * injectDispatcher is overloaded: overload resolution picks this version when the second
     * argument's static type is MessageCacheFactory, and the next one when it is
     * PlaybackChatFetcherFactory.
     */
    @InjectedFieldSignature("com.edu.classroom.message.repo.datasource.PlaybackMessageDataSourceImpl.messageCacheFactory")
    public static void injectDispatcher(PlaybackMessageDataSourceImpl playbackMessageDataSourceImpl, AssistedMessageCache.MessageCacheFactory messageCacheFactory) {
        playbackMessageDataSourceImpl.messageCacheFactory = messageCacheFactory;
    }

    @InjectedFieldSignature("com.edu.classroom.message.repo.datasource.PlaybackMessageDataSourceImpl.chatFetcherFactory")
    public static void injectDispatcher(PlaybackMessageDataSourceImpl playbackMessageDataSourceImpl, PlaybackChatFetcher.PlaybackChatFetcherFactory playbackChatFetcherFactory) {
        playbackMessageDataSourceImpl.chatFetcherFactory = playbackChatFetcherFactory;
    }

    /**
     * Fills chatFetcher with a RoomMessageFetcher. The chat fetcher factory is stored separately,
     * in chatFetcherFactory.
     */
    @InjectedFieldSignature("com.edu.classroom.message.repo.datasource.PlaybackMessageDataSourceImpl.chatFetcher")
    public static void injectFetcher(PlaybackMessageDataSourceImpl playbackMessageDataSourceImpl, RoomMessageFetcher roomMessageFetcher) {
        playbackMessageDataSourceImpl.chatFetcher = roomMessageFetcher;
    }

    /**
     * Stores the set reference itself as processors, so any later change to that set by its owner
     * is visible through the data source.
     */
    @InjectedFieldSignature("com.edu.classroom.message.repo.datasource.PlaybackMessageDataSourceImpl.processors")
    public static void injectListeners(PlaybackMessageDataSourceImpl playbackMessageDataSourceImpl, Set<MessageListener> set) {
        playbackMessageDataSourceImpl.processors = set;
    }

    @InjectedFieldSignature("com.edu.classroom.message.repo.datasource.PlaybackMessageDataSourceImpl.playbackInfoDao")
    public static void injectLocalDao(PlaybackMessageDataSourceImpl playbackMessageDataSourceImpl, PlaybackInfoDao playbackInfoDao) {
        playbackMessageDataSourceImpl.playbackInfoDao = playbackInfoDao;
    }

    @InjectedFieldSignature("com.edu.classroom.message.repo.datasource.PlaybackMessageDataSourceImpl.messageDao")
    public static void injectMessageDao(PlaybackMessageDataSourceImpl playbackMessageDataSourceImpl, MessageDao messageDao) {
        playbackMessageDataSourceImpl.messageDao = messageDao;
    }

    @InjectedFieldSignature("com.edu.classroom.message.repo.datasource.PlaybackMessageDataSourceImpl.networkClient")
    public static void injectNetwork(PlaybackMessageDataSourceImpl playbackMessageDataSourceImpl, ServiceLocator serviceLocator) {
        playbackMessageDataSourceImpl.networkClient = serviceLocator;
    }

    /**
     * Fills boardFetcherFactory. The method name does not follow the field name, so search by the
     * annotation value rather than by the name.
     */
    @InjectedFieldSignature("com.edu.classroom.message.repo.datasource.PlaybackMessageDataSourceImpl.boardFetcherFactory")
    public static void injectSessionFactory(PlaybackMessageDataSourceImpl playbackMessageDataSourceImpl, PlaybackBoardFetcher.PlaybackBoardFetcherFactory playbackBoardFetcherFactory) {
        playbackMessageDataSourceImpl.boardFetcherFactory = playbackBoardFetcherFactory;
    }
}
