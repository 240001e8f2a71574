/*
 * Supplies a String to Dagger from a KeciDetailActivity. get() goes through getKeciName() to the
 * static provideKeciName(activity), which returns
 * KeciDetailModule2.INSTANCE.provideBankeId(activity). getKeciName(), create() and
 * provideKeciName() each hand the call to the Robust PatchProxy first. They return the patch's
 * result when isSupported is true; otherwise the shown body runs. The only per-instance state is
 * the activity Provider.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.KeciDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KeciNameFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Read lazily, on each getKeciName() call rather than at construction.
   */
  private final Provider<KeciDetailActivity> provider;

  public KeciNameFactory(Provider<KeciDetailActivity> provider) {
    this.provider = provider;
  }

  public String getKeciName() {
    // A supported patch returns before provider.get() runs, so in that case the activity is never
    // requested.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11160);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return provideKeciName(provider.get());
    }
  }

  @Override
  public Object get() {
    return getKeciName();
  }

  public static KeciNameFactory create(Provider<KeciDetailActivity> provider) {
    // When a patch supports create(), its result is returned in place of a new KeciNameFactory.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11161);
    if (result.isSupported) {
      return (KeciNameFactory) result.result;
    } else {
      return new KeciNameFactory(provider);
    }
  }

  public static String provideKeciName(KeciDetailActivity instance) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 11162);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      // Uses the shared KeciDetailModule2.INSTANCE, not a module handed to the factory. Null
      // results throw.
      return Preconditions.checkNotNull(KeciDetailModule2.INSTANCE.provideBankeId(instance), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
