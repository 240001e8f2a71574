/*
 * Supplies a String to Dagger from a HonorRecordActivity. get() calls getHonorName(), which takes
 * the activity from the stored Provider and passes it to the static provideHonorName(). That
 * method returns BankeHonorRecordModule.provideBankeId(activity) after a null check.
 * getHonorName(), create() and provideHonorName() each first ask the Robust PatchProxy whether a
 * patch takes over, and return the patch's result if so.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.honor.HonorRecordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HonorRecordNameFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Queried on every getHonorName() call; the factory itself caches nothing.
   */
  private final Provider<HonorRecordActivity> provider;

  public HonorRecordNameFactory(Provider<HonorRecordActivity> provider) {
    this.provider = provider;
  }

  public String getHonorName() {
    // Instance dispatch (this, false); a supported patch result skips the provider entirely.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11146);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return provideHonorName(provider.get());
    }
  }

  @Override
  public Object get() {
    return getHonorName();
  }

  public static HonorRecordNameFactory create(Provider<HonorRecordActivity> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11147);
    if (result.isSupported) {
      return (HonorRecordNameFactory) result.result;
    } else {
      return new HonorRecordNameFactory(provider);
    }
  }

  public static String provideHonorName(HonorRecordActivity instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 11148);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      // The module method is called statically, with no module instance; a null return throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(BankeHonorRecordModule.provideBankeId(instance), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
