/*
 * Builds PlaybackBoardFetcher instances from a list of board blocks plus a ServiceLocator drawn
 * from an injected Provider. get pulls the locator from the provider on every call and hands both
 * values to the static newInstance, which calls the constructor. create only wraps the provider in
 * a new factory. Each of the three methods first asks the patch proxy and returns the patch result
 * instead when it is supported.
 */
package com.edu.classroom.message.repo.fetcher;

import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.message.repo.block.BoardInfoBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import javax.inject.Provider;

public final class FetcherFactory {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Queried once per get call rather than at construction, so each fetcher receives whatever the
   * provider returns at that moment.
   */
  private final Provider<ServiceLocator> networkProvider;

  public FetcherFactory(Provider<ServiceLocator> networkProvider) {
    this.networkProvider = networkProvider;
  }

  public PlaybackBoardFetcher get(List<BoardInfoBlock> blocks) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            blocks
        }, this, patchRedirect, false, 34902);
    if (proxyResult.isSupported) {
      return (PlaybackBoardFetcher) proxyResult.result;
    }
    return newInstance(networkProvider.get(), blocks);
  }

  public static FetcherFactory create(
      Provider<ServiceLocator> networkProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            networkProvider
        }, null, patchRedirect, true, 34903);
    if (proxyResult.isSupported) {
      return (FetcherFactory) proxyResult.result;
    }
    return new FetcherFactory(networkProvider);
  }

  public static PlaybackBoardFetcher newInstance(
      ServiceLocator mockNetwork, List<BoardInfoBlock> blocks) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            mockNetwork, blocks
        }, null, patchRedirect, true, 34904);
    if (proxyResult.isSupported) {
      return (PlaybackBoardFetcher) proxyResult.result;
    }
    return new PlaybackBoardFetcher(mockNetwork, blocks);
  }
}
