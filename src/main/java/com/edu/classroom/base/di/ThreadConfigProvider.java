/*
 * Supplies the ExecutorProvider from AppModule.INSTANCE. get() goes through createThreadConfig to
 * the static provideThreadConfig, which AppComponentImpl.getThreadConfig calls directly.
 * PatchProxy is consulted before each method's own body.
 */
package com.edu.classroom.base.di;

import com.edu.classroom.base.config.thread.ExecutorProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ThreadConfigProvider implements dagger.internal.Factory {
  public static ChangeQuickRedirect patchRedirect;

  public ThreadConfigProvider() {
  }

  public ExecutorProvider createThreadConfig() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, ThreadConfigProvider.patchRedirect, false, 23457);
    return proxyResult.isSupported ? (ExecutorProvider)proxyResult.result : provideThreadConfig();
  }

  public static ExecutorProvider provideThreadConfig() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object)null, ThreadConfigProvider.patchRedirect, true, 23459);
    // No instance is kept here: each call asks AppModule again, and checkNotNull throws
    // NullPointerException if AppModule returns null.
    return proxyResult.isSupported ? (ExecutorProvider)proxyResult.result : (ExecutorProvider)dagger.internal.Preconditions.checkNotNull(AppModule.INSTANCE.provideThreadConfig());
  }

  @Override
  public Object get() {
    return this.createThreadConfig();
  }
}
