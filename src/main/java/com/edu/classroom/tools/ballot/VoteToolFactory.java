/*
 * Supplies LiveSceneProvider objects, which take no dependencies, to Dagger. get() runs
 * newVoteTool, which calls provideVoteTool to construct a new provider on each call. create()
 * returns one shared factory, and every method defers to the Robust PatchProxy when a patch
 * supports the call.
 */
package com.edu.classroom.tools.ballot;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class VoteToolFactory implements Factory<LiveSceneProvider> {
  public static ChangeQuickRedirect redirect;

  @Override
  public LiveSceneProvider get() {
    return newVoteTool();
  }

  public LiveSceneProvider newVoteTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 45296);
    if (result.isSupported) {
      return (LiveSceneProvider) result.result;
    }
    return provideVoteTool();
  }

  public static VoteToolFactory create() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 45297);
    if (result.isSupported) {
      return (VoteToolFactory) result.result;
    }
    // The shared factory is created on first access to VoteToolFactoryHolder, and class
    // initialization runs that once.
    return VoteToolFactoryHolder.INSTANCE;
  }

  /**
   * Static and uncached; each call constructs a new LiveSceneProvider.
   */
  public static LiveSceneProvider provideVoteTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 45298);
    if (result.isSupported) {
      return (LiveSceneProvider) result.result;
    }
    return new LiveSceneProvider();
  }

  private static final class VoteToolFactoryHolder {
    private static final VoteToolFactory INSTANCE = new VoteToolFactory();
  }
}
