/*
 * Supplies a String to Dagger from a HonorRecordActivity. get() calls getHonorTitle(), which
 * fetches the activity from the Provider and passes it to the static provideHonorTitle(). That
 * method's value comes from BankeHonorRecordModule.provideHonorName(activity). getHonorTitle(),
 * create() and provideHonorTitle() let a Robust patch answer first when PatchProxy reports
 * isSupported; otherwise the shown body runs.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.honor.HonorRecordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HonorTitleFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<HonorRecordActivity> provider;

  public HonorTitleFactory(Provider<HonorRecordActivity> provider) {
    this.provider = provider;
  }

  public String getHonorTitle() {
    // The empty argument array matches getHonorTitle's lack of parameters, so a patch gets only
    // this as context.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11149);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return provideHonorTitle(provider.get());
    }
  }

  @Override
  public Object get(){
    // The raw Factory.get() returns Object, so callers cast the result to String.
    return getHonorTitle();
  }

  public static HonorTitleFactory create(Provider<HonorRecordActivity> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11150);
    if (result.isSupported) {
      return (HonorTitleFactory) result.result;
    } else {
      return new HonorTitleFactory(provider);
    }
  }

  public static String provideHonorTitle(HonorRecordActivity instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 11151);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      // Throws NullPointerException with this message instead of handing null to the injection
      // site.
      return Preconditions.checkNotNull(BankeHonorRecordModule.provideHonorName(instance), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
