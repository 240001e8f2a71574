/*
 * Builds a KeciPreviewFetcher for Dagger from an ApiServiceHolder. get() forwards to
 * getPreviewFetcher(), which reads the holder from the Provider and passes it to the static
 * providePreviewFetcher(). That method calls KeciPreviewModule.INSTANCE.provideKeciPreviewFetcher
 * and rejects null. getPreviewFetcher(), create() and providePreviewFetcher() each return a Robust
 * patch's result instead when PatchProxy reports it as supported. PreviewLoaderFactory yields the
 * same type through PreviewDataModule instead.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mycourse.repository.fetcher.KeciPreviewFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreviewFetcherFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Holder source, resolved on every request, so each get() reaches the module again.
   */
  private final Provider<ApiServiceHolder> provider;

  public PreviewFetcherFactory(Provider<ApiServiceHolder> provider) {
    this.provider = provider;
  }

  public KeciPreviewFetcher getPreviewFetcher() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11182);
    if (result.isSupported) {
      return (KeciPreviewFetcher) result.result;
    } else {
      // Instance dispatch happens before this line, so a supported patch means the holder is never
      // fetched.
      return providePreviewFetcher(provider.get());
    }
  }

  @Override
  public Object get() {
    return getPreviewFetcher();
  }

  public static PreviewFetcherFactory create(Provider<ApiServiceHolder> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11183);
    if (result.isSupported) {
      return (PreviewFetcherFactory) result.result;
    } else {
      return new PreviewFetcherFactory(provider);
    }
  }

  public static KeciPreviewFetcher providePreviewFetcher(ApiServiceHolder holder) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{holder}, null, patchRedirect, true, 11184);
    if (result.isSupported) {
      return (KeciPreviewFetcher) result.result;
    } else {
      // Throws NullPointerException with this message rather than injecting a null fetcher.
      return Preconditions.checkNotNull(KeciPreviewModule.INSTANCE.provideKeciPreviewFetcher(holder), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
