/*
 * Dagger factory for an Integer taken from OralCalculationModule.provideCursor, using the activity
 * supplied by activityProvider. get() resolves the activity on every call and boxes the int from
 * provideValue, and create() wraps a provider. Each public method first lets PatchProxy return a
 * result instead.
 */
package com.edu.android.daliketang.photosearch.di;

import com.edu.android.daliketang.photosearch.NewOralCalculationPracticeActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OralCalcValueFactory implements Factory<Integer> {

  public static ChangeQuickRedirect patchRedirect;
  /**
   * No activity is kept here; each get() asks this provider again.
   */
  private final Provider<NewOralCalculationPracticeActivity> activityProvider;

  public OralCalcValueFactory(Provider<NewOralCalculationPracticeActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Integer get() {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[0], this, patchRedirect, false, 14722);
    if (proxy.isSupported) {
      return (Integer) proxy.result;
    }
    // The primitive int from provideValue is auto-boxed to satisfy Factory<Integer>.
    return provideValue(activityProvider.get());
  }

  public static OralCalcValueFactory create(
      Provider<NewOralCalculationPracticeActivity> activityProvider) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{activityProvider}, null, patchRedirect, true, 14723);
    if (proxy.isSupported) {
      return (OralCalcValueFactory) proxy.result;
    }
    return new OralCalcValueFactory(activityProvider);
  }

  public static int provideValue(NewOralCalculationPracticeActivity activity) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true,
        14724);
    if (proxy.isSupported) {
      return (Integer) proxy.result;
    }
    // provideCursor yields a primitive int, so no null check is needed.
    return OralCalculationModule.INSTANCE.provideCursor(activity);
  }
}
