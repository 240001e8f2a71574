/*
 * Supplies Dagger with a String taken from PaperPdfPreviewModule.INSTANCE.provideUrl() for a
 * PaperPdfPreviewActivity. get() runs getName(), which takes the activity from the provider and
 * passes it to the static provideName(), which asks the module and rejects a null answer. Each
 * public method first lets PatchProxy answer, and a supported patched result is returned instead.
 * Nothing is cached, so each unpatched get() reads the activity and calls the module again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.daliketang.mycourse.PaperPdfPreviewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaperPdfNameFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Read on every getName() call, so the string always comes from whichever activity the provider
   * returns at that moment.
   */
  private final javax.inject.Provider<PaperPdfPreviewActivity> activityProvider;

  @Override
  public Object get() {
    return getName();
  }

  public PaperPdfNameFactory(javax.inject.Provider<PaperPdfPreviewActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  public String getName() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11561);
    if (patchProxyResult.isSupported) {return (String) patchProxyResult.result;}
    return provideName(activityProvider.get());
  }

  public static PaperPdfNameFactory create(javax.inject.Provider<PaperPdfPreviewActivity> activityProvider) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activityProvider}, null, patchRedirect, true, 11562);
    if (patchProxyResult.isSupported) {return (PaperPdfNameFactory) patchProxyResult.result;}
    return new PaperPdfNameFactory(activityProvider);
  }

  public static String provideName(PaperPdfPreviewActivity activity) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 11563);
    if (patchProxyResult.isSupported) {return (String) patchProxyResult.result;}
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // Dagger never injects a null string.
    return Preconditions.checkNotNull(
        PaperPdfPreviewModule.INSTANCE.provideUrl(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
