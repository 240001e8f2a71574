/*
 * Supplies a String to Dagger from a KeciPreviewInfoActivity. get() calls getPreviewName(), which
 * takes the activity from the Provider and passes it to the static providePreviewName(). That
 * method returns KeciPreviewModule.INSTANCE.providePreviewId(activity) after a null check.
 * getPreviewName(), create() and providePreviewName() each let a supported Robust patch return its
 * own result in place of the body.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.KeciPreviewInfoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreviewNameFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Queried on each getPreviewName() call; the factory caches no activity or value.
   */
  private final Provider<KeciPreviewInfoActivity> provider;

  public PreviewNameFactory(Provider<KeciPreviewInfoActivity> provider) {
    this.provider = provider;
  }

  public String getPreviewName() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11185);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return providePreviewName(provider.get());
    }
  }

  @Override
  public Object get() {
    return getPreviewName();
  }

  public static PreviewNameFactory create(Provider<KeciPreviewInfoActivity> provider) {
    // Static dispatch: null target and true flag, with the provider as the only argument.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11186);
    if (result.isSupported) {
      return (PreviewNameFactory) result.result;
    } else {
      return new PreviewNameFactory(provider);
    }
  }

  public static String providePreviewName(KeciPreviewInfoActivity instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 11187);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      // A null from providePreviewId throws NullPointerException with this message.
      return Preconditions.checkNotNull(KeciPreviewModule.INSTANCE.providePreviewId(instance), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
