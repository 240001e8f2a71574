/*
 * Supplies a String to Dagger from a KeciDetailActivity. getKeciUrl() fetches the activity from
 * the Provider and passes it to the static provideKeciUrl(), which returns
 * KeciDetailModule2.INSTANCE.provideKeciId(activity) once it is known to be non-null. get() simply
 * forwards to getKeciUrl(). getKeciUrl(), create() and provideKeciUrl() let a supported Robust
 * patch answer in place of their bodies.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.KeciDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KeciUrlFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<KeciDetailActivity> provider;

  public KeciUrlFactory(Provider<KeciDetailActivity> provider) {
    this.provider = provider;
  }

  public String getKeciUrl() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11169);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return provideKeciUrl(provider.get());
    }
  }

  @Override
  public Object get() {
    // Untyped entry used through the Factory interface; it yields the same value as getKeciUrl().
    return getKeciUrl();
  }

  public static KeciUrlFactory create(Provider<KeciDetailActivity> provider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, patchRedirect, true, 11170);
    if (result.isSupported) {
      return (KeciUrlFactory) result.result;
    } else {
      return new KeciUrlFactory(provider);
    }
  }

  public static String provideKeciUrl(KeciDetailActivity instance) {
    // Static dispatch: null target, true flag, and the activity as the sole argument.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 11171);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      // Throws NullPointerException with this message if the module returns null.
      return Preconditions.checkNotNull(KeciDetailModule2.INSTANCE.provideKeciId(instance), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
