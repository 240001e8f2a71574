/*
 * Dagger factory that supplies a String taken from OralCalculationModule.provideSearchId for the
 * current activity. get() asks activityProvider for the activity on every call and passes it to
 * provideText, which rejects a null result. create() is the static entry point that wraps a
 * provider. Each public method first lets PatchProxy return a result instead.
 */
package com.edu.android.daliketang.photosearch.di;

import com.edu.android.daliketang.photosearch.NewOralCalculationPracticeActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OralCalcTextFactory implements Factory<String> {

  public static ChangeQuickRedirect patchRedirect;
  /**
   * This class holds no activity itself; each get() asks this provider again.
   */
  private final Provider<NewOralCalculationPracticeActivity> activityProvider;

  public OralCalcTextFactory(Provider<NewOralCalculationPracticeActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[0], this, patchRedirect, false, 14728);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    return provideText(activityProvider.get());
  }

  public static OralCalcTextFactory create(
      Provider<NewOralCalculationPracticeActivity> activityProvider) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{activityProvider}, null, patchRedirect, true, 14729);
    if (proxy.isSupported) {
      return (OralCalcTextFactory) proxy.result;
    }
    return new OralCalcTextFactory(activityProvider);
  }

  public static String provideText(NewOralCalculationPracticeActivity activity) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true,
        14730);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    // A null search id fails here with a NullPointerException carrying this message, so it never
    // reaches the injected String.
    return Preconditions.checkNotNull(
        OralCalculationModule.INSTANCE.provideSearchId(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
