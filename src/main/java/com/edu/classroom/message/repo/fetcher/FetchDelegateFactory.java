/*
 * Adapts FetcherFactory to the PlaybackBoardFetcherFactory interface, so callers holding only a
 * list of board blocks can get a PlaybackBoardFetcher. The static create wraps one delegate in a
 * Dagger InstanceFactory, whose Provider returns that same delegate on every get. Each call to the
 * instance create then forwards the blocks to FetcherFactory.get, which builds a new fetcher. A
 * supported patch can replace either method.
 */
package com.edu.classroom.message.repo.fetcher;

import com.edu.classroom.message.repo.block.BoardInfoBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

public final class FetchDelegateFactory
    implements PlaybackBoardFetcher.PlaybackBoardFetcherFactory {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Supplies the network dependency and builds each fetcher; this delegate contributes only the
   * block list.
   */
  private final FetcherFactory fetcherFactory;

  FetchDelegateFactory(FetcherFactory fetcherFactory) {
    this.fetcherFactory = fetcherFactory;
  }

  @Override
  public PlaybackBoardFetcher create(List<BoardInfoBlock> blocks) {
    // Instance call: the receiver is this, the flag is false, and the blocks are the only
    // argument, so a patch sees the same input the fallback would.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            blocks
        }, this, patchRedirect, false, 34905);
    if (proxyResult.isSupported) {
      return (PlaybackBoardFetcher) proxyResult.result;
    }
    return fetcherFactory.get(blocks);
  }

  public static Provider<PlaybackBoardFetcher.PlaybackBoardFetcherFactory> create(
      FetcherFactory fetcherFactory) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            fetcherFactory
        }, null, patchRedirect, true, 34906);
    if (proxyResult.isSupported) {
      return (Provider<PlaybackBoardFetcher.PlaybackBoardFetcherFactory>) proxyResult.result;
    }
    return InstanceFactory.create(new FetchDelegateFactory(fetcherFactory));
  }
}
