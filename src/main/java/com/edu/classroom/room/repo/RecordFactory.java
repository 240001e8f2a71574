/*
 * Builds PlaybackRepositoryImpl objects for Dagger from three providers stored at construction: a
 * ServiceLocator, a PlaybackInfoDao, and a Long id. provide() takes one value from each provider
 * on every call and hands them to the static create(ServiceLocator, PlaybackInfoDao, long), so
 * each injection gets a new repository. The overloaded create(Provider, Provider, Provider) builds
 * the factory itself. Each method lets PatchProxy answer first through the static redirect hook.
 */
package com.edu.classroom.room.repo;

import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecordFactory implements Factory {
  public static ChangeQuickRedirect redirect;

  private final Provider<ServiceLocator> networkProvider;

  private final Provider<PlaybackInfoDao> daoProvider;

  private final Provider<Long> idProvider;

  @Override
  public Object get() {
    return provide();
  }

  public RecordFactory(Provider<ServiceLocator> networkProvider,
      Provider<PlaybackInfoDao> daoProvider, Provider<Long> idProvider) {
    this.networkProvider = networkProvider;
    this.daoProvider = daoProvider;
    this.idProvider = idProvider;
  }

  public PlaybackRepositoryImpl provide() {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, redirect, false, 38202);
    if (proxy.isSupported) {
        return (PlaybackRepositoryImpl) proxy.result;
    }
    // The providers are read in the order network, dao, id. Unboxing with longValue() throws
    // NullPointerException if idProvider yields null, before any repository is built.
    return create(networkProvider.get(), daoProvider.get(), idProvider.get().longValue());
  }

  /**
   * The overload is chosen by parameter types: given providers, this returns a factory rather than
   * a repository.
   */
  public static RecordFactory create(Provider<ServiceLocator> networkProvider,
      Provider<PlaybackInfoDao> daoProvider, Provider<Long> idProvider) {
     PatchProxyResult proxy = PatchProxy.proxy(new Object[]{networkProvider, daoProvider, idProvider}, null, redirect, true, 38203);
    if (proxy.isSupported) {
        return (RecordFactory) proxy.result;
    }
    return new RecordFactory(networkProvider, daoProvider, idProvider);
  }

  public static PlaybackRepositoryImpl create(ServiceLocator network, PlaybackInfoDao dao,
      long id) {
     // The primitive id is boxed into a Long so that it fits the Object[] argument array given to
     // the proxy.
     PatchProxyResult proxy = PatchProxy.proxy(new Object[]{network, dao, new Long(id)}, null, redirect, true, 38204);
    if (proxy.isSupported) {
        return (PlaybackRepositoryImpl) proxy.result;
    }
    return new PlaybackRepositoryImpl(network, dao, id);
  }
}
