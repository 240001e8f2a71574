/*
 * Builds a KeciDetailFetcher for Dagger from an ApiServiceHolder. get() forwards to
 * getKeciFetcher(), which reads the holder from the Provider and passes it to the static
 * provideKeciFetcher(). That method calls provideKeciDetailFetcher on the
 * KeciDetailModule2.INSTANCE singleton and rejects null. getKeciFetcher(), provideKeciFetcher()
 * and create() each offer the call to the Robust PatchProxy first, and return a patch's result
 * when one is supported.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.repository.fetcher.KeciDetailFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KeciFetcherFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  /**
   * The holder is fetched on each request, so every get() asks the module for a fetcher again;
   * nothing here caches it.
   */
  private final Provider<ApiServiceHolder> provider;

  public KeciFetcherFactory(Provider<ApiServiceHolder> provider) {
    this.provider = provider;
  }

  public KeciDetailFetcher getKeciFetcher() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11166);
    if (result.isSupported) {
      return (KeciDetailFetcher) result.result;
    } else {
      return provideKeciFetcher(provider.get());
    }
  }

  @Override
  public Object get() {
    return getKeciFetcher();
  }

  public static KeciFetcherFactory create(Provider<ApiServiceHolder> provider) {
    // Static dispatch passes null as the target and true as the static flag, with the provider as
    // the only argument.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11167);
    if (result.isSupported) {
      return (KeciFetcherFactory) result.result;
    } else {
      return new KeciFetcherFactory(provider);
    }
  }

  public static KeciDetailFetcher provideKeciFetcher(ApiServiceHolder serviceHolder) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceHolder}, null, patchRedirect, true, 11168);
    if (result.isSupported) {
      return (KeciDetailFetcher) result.result;
    } else {
      // A null fetcher from the module throws NullPointerException here rather than being
      // injected.
      return Preconditions.checkNotNull(KeciDetailModule2.INSTANCE.provideKeciDetailFetcher(serviceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
