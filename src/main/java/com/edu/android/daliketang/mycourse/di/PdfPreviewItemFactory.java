/*
 * Gives Dagger the Integer-to-ViewHolderFactory pair returned by
 * MyCourseViewModule.pdfPreviewItem(). get() forwards to getPair() and then to the static
 * providePair(), and each first offers the call to PatchProxy, returning a supported patched
 * result instead. The factory is stateless, so each unpatched get() calls the module again.
 */
package com.edu.android.daliketang.mycourse.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.Pair;

public final class PdfPreviewItemFactory implements Factory {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return getPair();
  }

  public Pair<Integer, com.android.clivia.ViewHolderFactory> getPair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11538);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    return providePair();
  }

  public static Pair<Integer, com.android.clivia.ViewHolderFactory> providePair() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 11540);
    if (patchProxyResult.isSupported) {return (Pair) patchProxyResult.result;}
    // If the module answers null, checkNotNull throws a NullPointerException with this message
    // rather than returning null to Dagger.
    return Preconditions.checkNotNull(
        MyCourseViewModule.pdfPreviewItem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
