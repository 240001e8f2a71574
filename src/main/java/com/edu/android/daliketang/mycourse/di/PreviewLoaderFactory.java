/*
 * Builds a KeciPreviewFetcher for Dagger from an ApiServiceHolder, using
 * PreviewDataModule.INSTANCE where PreviewFetcherFactory uses KeciPreviewModule. get() calls
 * getPreviewLoader(), which takes the holder from the Provider and hands it to the static
 * providePreviewLoader(). That method asks the module for the fetcher and refuses null.
 * getPreviewLoader(), create() and providePreviewLoader() each defer to a Robust patch first when
 * PatchProxy reports one as supported.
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

public final class PreviewLoaderFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;
  /**
   * The only per-instance state; nothing produced from it is stored.
   */
  private final Provider<ApiServiceHolder> provider;

  public PreviewLoaderFactory(Provider<ApiServiceHolder> provider) {
    this.provider = provider;
  }

  public KeciPreviewFetcher getPreviewLoader() {
    // There are no arguments to forward, so the array is empty and a patch sees only this.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11197);
    if (result.isSupported) {
      return (KeciPreviewFetcher) result.result;
    } else {
      return providePreviewLoader(provider.get());
    }
  }

  @Override
  public Object get() {
    // Object-typed so that it satisfies the raw Factory interface.
    return getPreviewLoader();
  }

  public static PreviewLoaderFactory create(Provider<ApiServiceHolder> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11198);
    if (result.isSupported) {
      return (PreviewLoaderFactory) result.result;
    } else {
      return new PreviewLoaderFactory(provider);
    }
  }

  public static KeciPreviewFetcher providePreviewLoader(ApiServiceHolder serviceHolder) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceHolder}, null, patchRedirect, true, 11199);
    if (result.isSupported) {
      return (KeciPreviewFetcher) result.result;
    } else {
      // A null result from the module throws NullPointerException with this message.
      return Preconditions.checkNotNull(PreviewDataModule.INSTANCE.provideKeciPreviewFetcher(serviceHolder), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
