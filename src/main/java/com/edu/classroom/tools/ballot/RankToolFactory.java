/*
 * Supplies PlaybackSceneProvider objects, which take no dependencies, to Dagger. get() goes
 * through newRankTool to provideRankTool, which constructs a new provider on each call. create()
 * hands out a single factory, and every method first lets the Robust PatchProxy answer in its
 * place.
 */
package com.edu.classroom.tools.ballot;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class RankToolFactory implements Factory<PlaybackSceneProvider> {
  public static ChangeQuickRedirect redirect;

  @Override
  public PlaybackSceneProvider get() {
    return newRankTool();
  }

  public PlaybackSceneProvider newRankTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 45299);
    if (result.isSupported) {
      return (PlaybackSceneProvider) result.result;
    }
    return provideRankTool();
  }

  public static RankToolFactory create() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 45300);
    if (result.isSupported) {
      return (RankToolFactory) result.result;
    }
    // RankToolFactoryHolder defers building the shared factory until first use; class
    // initialization guarantees it is built once.
    return RankToolFactoryHolder.INSTANCE;
  }

  /**
   * No caching; callers receive a distinct PlaybackSceneProvider on each call unless a patch
   * returns something else.
   */
  public static PlaybackSceneProvider provideRankTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 45301);
    if (result.isSupported) {
      return (PlaybackSceneProvider) result.result;
    }
    return new PlaybackSceneProvider();
  }

  private static final class RankToolFactoryHolder {
    private static final RankToolFactory INSTANCE = new RankToolFactory();
  }
}
