/*
 * Supplies Dagger a String taken from CourseMaterialModule.INSTANCE.provideBankeId for a
 * CourseMaterialActivity. create() and the constructor only store the activity provider. get()
 * calls getTitle(), which fetches the activity from that provider and passes it to the static
 * provideTitle(). create(), getTitle() and provideTitle() each first let the Robust redirect in
 * patchRedirect return a supported result instead.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.CourseMaterialActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CourseMaterialTitleFactory implements Factory {
  /**
   * Kept unresolved, so the activity is fetched from it on each getTitle() call.
   */
  private final Provider<CourseMaterialActivity> activityProvider;

  public CourseMaterialTitleFactory(Provider<CourseMaterialActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }
  public static ChangeQuickRedirect patchRedirect;

  public static String provideTitle(CourseMaterialActivity activity) {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { activity }, null, patchRedirect, true, 11100);
    if (result.isSupported) {
      return (String) result.result;
    }
    // A null id from the module throws with this message.
    return Preconditions.checkNotNull(CourseMaterialModule.INSTANCE.provideBankeId(activity), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return getTitle();
  }

  public String getTitle() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11098);
    if (result.isSupported) {
      return (String) result.result;
    }
    return provideTitle(activityProvider.get());
  }

  public static CourseMaterialTitleFactory create(
      Provider<CourseMaterialActivity> activityProvider) {
    // Static, so the proxy gets null as the target and the provider as its only argument.
    PatchProxyResult result = PatchProxy.proxy(new Object[] { activityProvider }, null, patchRedirect, true, 11099);
    if (result.isSupported) {
      return (CourseMaterialTitleFactory) result.result;
    }
    return new CourseMaterialTitleFactory(activityProvider);
  }
}
