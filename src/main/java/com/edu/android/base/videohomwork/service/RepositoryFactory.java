/*
 * Dagger factory for VideoHomeworkRepositoryImpl: create() builds an instance through
 * createDefault(), then takes a VideoHomeworkRepository from the stored Provider and sets it
 * through RepositoryInjector. get() delegates to create(), and newInstance() wraps the
 * constructor. Each method first asks PatchProxy, and a supported patch result replaces the body.
 */
package com.edu.android.base.videohomwork.service;

import com.edu.android.base.videohomwork.datasource.VideoHomeworkRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<VideoHomeworkRepositoryImpl> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<VideoHomeworkRepository> dataSourceProvider;

  public RepositoryFactory(Provider<VideoHomeworkRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public VideoHomeworkRepositoryImpl get() {
    return create();
  }

  /** 创建 Repository*/
  public VideoHomeworkRepositoryImpl create() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 431);
    if (proxyResult.isSupported) {
      return (VideoHomeworkRepositoryImpl) proxyResult.result;
    } else {
      VideoHomeworkRepositoryImpl instance = createDefault();

      // The data source is set after construction because createDefault() only calls the
      // no-argument constructor; the provider is asked once per create() call, so each instance
      // gets whatever the provider hands out at that moment.
      RepositoryInjector.injectDataSource(instance, dataSourceProvider.get());

      return instance;
    }
  }

  public static RepositoryFactory newInstance(Provider<VideoHomeworkRepository> dataSourceProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dataSourceProvider}, null, changeQuickRedirect, true, 432);
    if (proxyResult.isSupported) {
      return (RepositoryFactory) proxyResult.result;
    } else {
      return new RepositoryFactory(dataSourceProvider);
    }
  }

  public static VideoHomeworkRepositoryImpl createDefault() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 433);
    if (proxyResult.isSupported) {
      return (VideoHomeworkRepositoryImpl) proxyResult.result;
    } else {
      return new VideoHomeworkRepositoryImpl();
    }
  }
}
