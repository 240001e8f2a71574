/*
 * Supplies a String to Dagger from a KeciPreviewResultActivity. get() forwards to getResultName(),
 * which takes the activity from the Provider and passes it to the static provideResultName(). That
 * method returns PreviewDataModule.INSTANCE.providePreviewId(activity) after a null check.
 * getResultName(), create() and provideResultName() each offer the call to the Robust PatchProxy
 * first, and return the patch's result when isSupported is true.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.KeciPreviewResultActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResultNameFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Queried on every getResultName() call; nothing derived from it is kept.
   */
  private final Provider<KeciPreviewResultActivity> provider;

  public ResultNameFactory(Provider<KeciPreviewResultActivity> provider) {
    this.provider = provider;
  }

  public String getResultName() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11200);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return provideResultName(provider.get());
    }
  }

  @Override
  public Object get() {
    return getResultName();
  }

  public static ResultNameFactory create(Provider<KeciPreviewResultActivity> provider) {
    // Static dispatch: null target, true flag and the provider as the sole argument; a patch may
    // supply the factory itself.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11201);
    if (result.isSupported) {
      return (ResultNameFactory) result.result;
    } else {
      return new ResultNameFactory(provider);
    }
  }

  public static String provideResultName(KeciPreviewResultActivity instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 11202);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      // A null from providePreviewId throws NullPointerException with this message.
      return Preconditions.checkNotNull(PreviewDataModule.INSTANCE.providePreviewId(instance), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
