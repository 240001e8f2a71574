/*
 * Supplies MarkManager objects, which need no dependencies, to Dagger. get() goes through newTool
 * to provideTool, which constructs a new MarkManager on each call. Every method first lets the
 * Robust PatchProxy return a patched result instead.
 */
package com.edu.classroom.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ToolFactory implements Factory<MarkManager> {
  public static ChangeQuickRedirect redirect;

  @Override
  public MarkManager get() {
    return newTool();
  }

  public MarkManager newTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 45217);
    if (result.isSupported) {
      return (MarkManager) result.result;
    }
    return provideTool();
  }

  public static ToolFactory create() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 45218);
    if (result.isSupported) {
      return (ToolFactory) result.result;
    }
    // One factory is shared by all callers; the holder class is only initialized on first access,
    // and class initialization runs once even across threads.
    return ToolFactoryHolder.INSTANCE;
  }

  /**
   * Static so it works without a factory instance; there is no caching.
   */
  public static MarkManager provideTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 45219);
    if (result.isSupported) {
      return (MarkManager) result.result;
    }
    return new MarkManager();
  }

  private static final class ToolFactoryHolder {
    private static final ToolFactory INSTANCE = new ToolFactory();
  }
}
