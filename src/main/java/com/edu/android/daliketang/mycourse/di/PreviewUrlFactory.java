/*
 * Supplies a String to Dagger from a KeciPreviewInfoActivity. get() goes through getPreviewUrl()
 * to the static providePreviewUrl(activity), which returns
 * KeciPreviewModule.INSTANCE.providePreviewTemplateId(activity) if it is non-null.
 * getPreviewUrl(), create() and providePreviewUrl() each give the call to the Robust PatchProxy
 * first, and return its result when isSupported is true.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.KeciPreviewInfoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreviewUrlFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Activity source, read at request time rather than at construction.
   */
  private final Provider<KeciPreviewInfoActivity> provider;

  public PreviewUrlFactory(Provider<KeciPreviewInfoActivity> provider) {
    this.provider = provider;
  }

  public String getPreviewUrl() {
    // Instance dispatch (this, false); a supported patch returns before the provider is queried.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11188);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return providePreviewUrl(provider.get());
    }
  }

  @Override
  public Object get() {
    // Raw Factory entry; callers cast the Object to String.
    return getPreviewUrl();
  }

  public static PreviewUrlFactory create(Provider<KeciPreviewInfoActivity> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11189);
    if (result.isSupported) {
      return (PreviewUrlFactory) result.result;
    } else {
      return new PreviewUrlFactory(provider);
    }
  }

  public static String providePreviewUrl(KeciPreviewInfoActivity instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 11190);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      // A null from providePreviewTemplateId throws NullPointerException with this message.
      return Preconditions.checkNotNull(KeciPreviewModule.INSTANCE.providePreviewTemplateId(instance), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
