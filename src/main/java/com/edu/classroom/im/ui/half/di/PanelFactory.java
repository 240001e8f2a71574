/*
 * Hands out ChatStateNotifier objects to Dagger through one lazily created factory. get() calls
 * providePanel(), which calls the static newPanel(), so each unpatched call builds a fresh
 * ChatStateNotifier rather than reusing one. Every method checks the Robust hook first and returns
 * the patched result when one is supplied.
 */
package com.edu.classroom.im.ui.half.di;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class PanelFactory implements dagger.internal.Factory {
  // Robust hot-patch hook; a patched method returns its result through PatchProxy
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return providePanel();
  }

  /**
   * The JVM initializes this holder, and so builds the shared factory, only on the first
   * getInstance() call, and class loading keeps that thread-safe.
   */
  private static final class SingletonHolder {
    private static final PanelFactory instance = new PanelFactory();
  }

  public static PanelFactory getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 32909);
    if (result.isSupported) {
      return (PanelFactory) result.result;
    }
    return SingletonHolder.instance;
  }

  public ChatStateNotifier providePanel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32908);
    if (result.isSupported) {
      return (ChatStateNotifier) result.result;
    }
    return newPanel();
  }

  public static ChatStateNotifier newPanel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 32910);
    if (result.isSupported) {
      return (ChatStateNotifier) result.result;
    }
    return new ChatStateNotifier();
  }
}
