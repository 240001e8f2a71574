/*
 * Supplies VoteFsmFieldDecoder objects to Dagger through a factory that needs no dependencies.
 * Because it holds no state, getInstance hands out one shared factory. Each get call still builds
 * a fresh decoder through newModel, unless a Robust patch answers first.
 */
package com.edu.classroom.vote.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class VoteModelProvider implements Factory<VoteFsmFieldDecoder> {

  // Robust hotfix redirect
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public VoteFsmFieldDecoder get() {
    return provideModel();
  }

  public VoteFsmFieldDecoder provideModel() {
    // When a patch reports isSupported, its object is returned in place of a new decoder.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46329);
    if (result.isSupported) {
      return (VoteFsmFieldDecoder) result.result;
    }
    return newModel();
  }

  public static VoteModelProvider getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46330);
    if (result.isSupported) {
      return (VoteModelProvider) result.result;
    }
    // The holder class is only initialised on the first call that reaches this line. The JVM makes
    // that creation lazy and happens at most once, even with concurrent callers.
    return SingletonHolder.instance;
  }

  public static VoteFsmFieldDecoder newModel() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46331);
    if (result.isSupported) {
      return (VoteFsmFieldDecoder) result.result;
    }
    // A new decoder is made on every call that is not patched, so callers never share a decoder
    // through this method.
    return new VoteFsmFieldDecoder();
  }

  private static final class SingletonHolder {

    private static final VoteModelProvider instance = new VoteModelProvider();
  }
}
