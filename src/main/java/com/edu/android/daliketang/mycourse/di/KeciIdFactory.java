/*
 * Supplies a String to Dagger from a KeciDetailActivity. get() calls getKeciId(), which takes the
 * activity from the Provider and passes it to the static provideKeciId(). That method returns
 * KeciDetailModule2.INSTANCE.providePeriodExamId(activity) after a null check. getKeciId(),
 * create() and provideKeciId() each return a Robust patch's result instead when PatchProxy reports
 * one as supported.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.KeciDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KeciIdFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<KeciDetailActivity> provider;

  public KeciIdFactory(Provider<KeciDetailActivity> provider) {
    this.provider = provider;
  }

  public String getKeciId() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11172);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      // Reads the activity only when a value is requested, not at construction.
      return provideKeciId(provider.get());
    }
  }

  @Override
  public Object get() {
    return getKeciId();
  }

  public static KeciIdFactory create(Provider<KeciDetailActivity> provider) {
    // Static dispatch: null target and true flag, with the provider as the sole argument.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11173);
    if (result.isSupported) {
      return (KeciIdFactory) result.result;
    } else {
      return new KeciIdFactory(provider);
    }
  }

  public static String provideKeciId(KeciDetailActivity instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 11174);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      // A null from providePeriodExamId throws NullPointerException with this message.
      return Preconditions.checkNotNull(KeciDetailModule2.INSTANCE.providePeriodExamId(instance), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
