/*
 * Supplies BallotRemoteRepository objects, which take no dependencies, to Dagger. get() passes
 * through newBallotTool to provideBallotTool, which constructs a new repository on every call.
 * create() returns one lazily created factory, and each method defers to the Robust PatchProxy
 * when a patch handles the call.
 */
package com.edu.classroom.tools.ballot;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class BallotToolFactory implements Factory<BallotRemoteRepository> {
  public static ChangeQuickRedirect redirect;

  @Override
  public BallotRemoteRepository get() {
    return newBallotTool();
  }

  public BallotRemoteRepository newBallotTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 45286);
    if (result.isSupported) {
      return (BallotRemoteRepository) result.result;
    }
    return provideBallotTool();
  }

  public static BallotToolFactory create() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 45287);
    if (result.isSupported) {
      return (BallotToolFactory) result.result;
    }
    // The holder class is loaded on first access, so class initialization creates the single
    // factory once, even across threads.
    return BallotToolFactoryHolder.INSTANCE;
  }

  /**
   * Static and uncached: each call constructs a new BallotRemoteRepository.
   */
  public static BallotRemoteRepository provideBallotTool() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 45288);
    if (result.isSupported) {
      return (BallotRemoteRepository) result.result;
    }
    return new BallotRemoteRepository();
  }

  private static final class BallotToolFactoryHolder {
    private static final BallotToolFactory INSTANCE = new BallotToolFactory();
  }
}
