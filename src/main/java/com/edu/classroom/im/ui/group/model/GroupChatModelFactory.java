/*
 * Supplies CameraPermissionModelImpl objects to Dagger through a single shared, stateless factory.
 * get() forwards to provide(), which calls the static createModel(). Each of these, like
 * getInstance(), first asks PatchProxy whether a hot patch replaces it, and returns the patched
 * result when isSupported is true.
 */
package com.edu.classroom.im.ui.group.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class GroupChatModelFactory implements Factory<CameraPermissionModelImpl> {
  @Override
  public CameraPermissionModelImpl get() {
    return provide();
  }

  public CameraPermissionModelImpl provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32342);
        if (proxy.isSupported) return (CameraPermissionModelImpl) proxy.result;
    return createModel();
  }

  /**
   * Returns the one instance held by InstanceHolder, which the JVM creates lazily and only once,
   * on first access to the holder class.
   */
  public static GroupChatModelFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32343);
        if (proxy.isSupported) return (GroupChatModelFactory) proxy.result;
    return InstanceHolder.INSTANCE;
  }

  public static CameraPermissionModelImpl createModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32344);
        if (proxy.isSupported) return (CameraPermissionModelImpl) proxy.result;
    // Builds a new object on every call, so every get() from this factory yields a distinct model.
    return new CameraPermissionModelImpl();
  }

  private static final class InstanceHolder {
    private static final GroupChatModelFactory INSTANCE = new GroupChatModelFactory();
  }

    // Hot-patch hook consulted by PatchProxy.
    public static ChangeQuickRedirect changeQuickRedirect;
}
