/*
 * Supplies Dagger with a String that PaperPdfPreviewModule.INSTANCE.provideEmpty() derives from a
 * PaperPdfPreviewActivity. get() runs getUrl(), which pulls the activity from the provider and
 * hands it to the static provideUrl(), which calls the module and rejects null. At each public
 * method a supported PatchProxy result replaces the normal path. No value is stored, so each
 * unpatched get() reads the activity and asks the module again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.PaperPdfPreviewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaperPdfUrlFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Queried on each getUrl() call rather than at construction, so the result follows the activity
   * the provider currently gives.
   */
  private final javax.inject.Provider<PaperPdfPreviewActivity> activityProvider;

  @Override
  public Object get() {
    return getUrl();
  }

  public PaperPdfUrlFactory(javax.inject.Provider<PaperPdfPreviewActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public String getUrl() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11558);
    if (patchProxyResult.isSupported) {return (String) patchProxyResult.result;}
    return provideUrl(activityProvider.get());
  }

  public static PaperPdfUrlFactory create(javax.inject.Provider<PaperPdfPreviewActivity> activityProvider) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activityProvider}, null, patchRedirect, true, 11559);
    if (patchProxyResult.isSupported) {return (PaperPdfUrlFactory) patchProxyResult.result;}
    return new PaperPdfUrlFactory(activityProvider);
  }

  public static String provideUrl(PaperPdfPreviewActivity activity) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 11560);
    if (patchProxyResult.isSupported) {return (String) patchProxyResult.result;}
    // A null from the module makes checkNotNull throw a NullPointerException with this message
    // instead of injecting a null string.
    return Preconditions.checkNotNull(
        PaperPdfPreviewModule.INSTANCE.provideEmpty(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
