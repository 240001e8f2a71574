/*
 * Dagger Factory for PageFsmFieldDecoder, which needs no dependencies. getInstance returns one
 * shared factory held in a nested holder class. Calling get on that factory invokes the static
 * newInstance, which constructs a fresh decoder each time, so the factory is shared but decoders
 * are not. Each method returns a supported patch result in place of its body.
 */
package com.edu.classroom.page.decoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class PageActionFactory implements Factory<PageFsmFieldDecoder> {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  public PageActionFactory() {
  }

  @Override
  public PageFsmFieldDecoder get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 34980);
    if (proxyResult.isSupported) {
      return (PageFsmFieldDecoder) proxyResult.result;
    }
    return newInstance();
  }

  public static PageActionFactory getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 34981);
    if (proxyResult.isSupported) {
      return (PageActionFactory) proxyResult.result;
    }
    return InstanceHolder.INSTANCE;
  }

  public static PageFsmFieldDecoder newInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 34982);
    if (proxyResult.isSupported) {
      return (PageFsmFieldDecoder) proxyResult.result;
    }
    return new PageFsmFieldDecoder();
  }

  /**
   * The nested class is initialized only when INSTANCE is first read, so the shared factory is
   * created lazily, once per class loader.
   */
  private static final class InstanceHolder {
    private static final PageActionFactory INSTANCE = new PageActionFactory();
  }
}
