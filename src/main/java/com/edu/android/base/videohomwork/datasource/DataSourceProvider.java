/*
 * Dagger factory for VideoHomeworkRepository: get() calls getDataSource(), which calls the static
 * createDataSource(), so each unpatched call returns a new repository. Every method first asks
 * PatchProxy, and when the result reports isSupported the patched result is returned instead of
 * the method body. One shared provider is available through getInstance().
 */
package com.edu.android.base.videohomwork.datasource;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class DataSourceProvider implements Factory<VideoHomeworkRepository> {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public VideoHomeworkRepository get() {
    return getDataSource();
  }

  public VideoHomeworkRepository getDataSource() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 314);
    if (proxyResult.isSupported) {
      return (VideoHomeworkRepository) proxyResult.result;
    } else {
      return createDataSource();
    }
  }

  public static DataSourceProvider getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 315);
    if (proxyResult.isSupported) {
      return (DataSourceProvider) proxyResult.result;
    } else {
      return SingletonHolder.INSTANCE;
    }
  }

  public static VideoHomeworkRepository createDataSource() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 316);
    if (proxyResult.isSupported) {
      return (VideoHomeworkRepository) proxyResult.result;
    } else {
      return new VideoHomeworkRepository();
    }
  }

  /**
   * The holder class is initialised only when getInstance() first reads INSTANCE, so the JVM
   * creates the provider lazily and thread-safely without explicit locking.
   */
  private static final class SingletonHolder {
    private static final DataSourceProvider INSTANCE = new DataSourceProvider();
  }
}
