/*
 * Builds PlaybackMessageRepo instances for Dagger from six providers: a start time string, the ak
 * string, a MessageDispatcher, a PlaybackInfoDao, a MessageLocalDataSource and a timeout. get()
 * delegates to provideRepository(), which takes one value from each provider on every call and
 * passes them, in constructor order, to newInstance(). Each method with a PatchProxy call first
 * offers its arguments to PatchProxy; when the returned result reports isSupported, that result is
 * returned and the normal body is skipped.
 */
package com.edu.classroom.message.repo;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.repo.datasource.MessageLocalDataSource;
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<PlaybackMessageRepo> {
    /**
     * Patch redirect shared by the whole class and passed to every PatchProxy.proxy call it makes,
     * so one assignment affects all of them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<String> ak;
    private final Provider<MessageDispatcher> dispatcherProvider;
    private final Provider<MessageLocalDataSource> localProvider;
    private final Provider<String> startTimeProvider;
    private final Provider<Long> timeoutProvider;
    /**
     * Holds the provider passed in as playbackInfoDaoProvider; provideRepository() passes its
     * value fourth to newInstance, in the PlaybackInfoDao position.
     */
    private final Provider<PlaybackInfoDao> timestampProvider;

    public RepositoryFactory(Provider<String> startTimeProvider, Provider<String> akProvider, Provider<MessageDispatcher> dispatcherProvider, Provider<PlaybackInfoDao> playbackInfoDaoProvider, Provider<MessageLocalDataSource> dataSourceProvider, Provider<Long> timeoutProvider) {
        this.startTimeProvider = startTimeProvider;
        this.ak = akProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.timestampProvider = playbackInfoDaoProvider;
        this.localProvider = dataSourceProvider;
        this.timeoutProvider = timeoutProvider;
    }

    public static RepositoryFactory create(Provider<String> startTimeProvider, Provider<String> akProvider, Provider<MessageDispatcher> dispatcherProvider, Provider<PlaybackInfoDao> playbackInfoDaoProvider, Provider<MessageLocalDataSource> dataSourceProvider, Provider<Long> timeoutProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{startTimeProvider, akProvider, dispatcherProvider, playbackInfoDaoProvider, dataSourceProvider, timeoutProvider}, null, changeQuickRedirect, true, 34741);
        if (result.isSupported) {
            return (RepositoryFactory) result.result;
        }
        return new RepositoryFactory(startTimeProvider, akProvider, dispatcherProvider, playbackInfoDaoProvider, dataSourceProvider, timeoutProvider);
    }

    public static PlaybackMessageRepo newInstance(String startTime, String ak, MessageDispatcher messageDispatcher, PlaybackInfoDao playbackInfoDao, MessageLocalDataSource dataSource, long timeout) {
        // The primitive timeout is boxed so that it fits the Object[] argument array handed to the
        // patch hook.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{startTime, ak, messageDispatcher, playbackInfoDao, dataSource, new Long(timeout)}, null, changeQuickRedirect, true, 34742);
        if (result.isSupported) {
            return (PlaybackMessageRepo) result.result;
        }
        return new PlaybackMessageRepo(startTime, ak, messageDispatcher, playbackInfoDao, dataSource, timeout);
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public PlaybackMessageRepo get() {
        return provideRepository();
    }

    public PlaybackMessageRepo provideRepository() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34740);
        if (result.isSupported) {
            return (PlaybackMessageRepo) result.result;
        }
        // Every provider is queried again on each call, so whether two repos share dependencies
        // depends on how those providers are bound. The timeout value is unboxed with longValue(),
        // which throws NullPointerException if its provider yields null.
        return newInstance(this.startTimeProvider.get(), this.ak.get(), this.dispatcherProvider.get(), this.timestampProvider.get(), this.localProvider.get(), this.timeoutProvider.get().longValue());
    }
}
