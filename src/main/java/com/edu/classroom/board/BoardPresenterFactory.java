/*
 * Builds BoardPacketLoader instances for Dagger. get constructs a bare loader through newPresenter
 * and then sets its repository through BoardPresenterInjector. The DoodleRepository provider is
 * queried once per build. As elsewhere, each method first gives PatchProxy the chance to supply
 * the result.
 */
package com.edu.classroom.board;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardPresenterFactory implements Factory<BoardPacketLoader> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The only dependency; its value is written into the loader's repository field after
   * construction.
   */
  private final Provider<com.edu.classroom.board.repo.DoodleRepository> repoProvider;

  public BoardPresenterFactory(
      Provider<com.edu.classroom.board.repo.DoodleRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public BoardPacketLoader get() {
    return createPresenter();
  }

  public BoardPacketLoader createPresenter() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25845);
    if (result.isSupported) {
      return (BoardPacketLoader) result.result;
    }
    // The repository is not available during construction; it is assigned only on the next step.
    BoardPacketLoader instance = newPresenter();
    // Any value the provider returns, null included, is stored without a check.
    BoardPresenterInjector.injectRepository(instance, repoProvider.get());
    return instance;
  }

  public static BoardPresenterFactory create(
      Provider<com.edu.classroom.board.repo.DoodleRepository> repoProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{repoProvider}, null,
        changeQuickRedirect, true, 25846);
    if (result.isSupported) {
      return (BoardPresenterFactory) result.result;
    }
    // Wraps the provider only; no repository is fetched here.
    return new BoardPresenterFactory(repoProvider);
  }

  public static BoardPacketLoader newPresenter() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25847);
    if (result.isSupported) {
      return (BoardPacketLoader) result.result;
    }
    return new BoardPacketLoader();
  }
}
