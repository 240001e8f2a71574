/*
 * Adapts RecordFetcherFactory to the PlaybackChatFetcherFactory interface, so code holding a list
 * of chat blocks can obtain a PlaybackChatFetcher. The static create wraps one delegate in a
 * Dagger InstanceFactory, whose Provider returns that same delegate on each get. The delegate's
 * create forwards the blocks to RecordFetcherFactory.get.
 */
package com.edu.classroom.message.repo.fetcher;

import com.edu.classroom.message.repo.block.ChatInfoBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

public final class RecordDelegateFactory
    implements PlaybackChatFetcher.PlaybackChatFetcherFactory {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  private final RecordFetcherFactory factory;

  /**
   * Package-private, so code outside this package gets instances only through the static create.
   */
  RecordDelegateFactory(RecordFetcherFactory factory) {
    this.factory = factory;
  }

  @Override
  public PlaybackChatFetcher create(List<ChatInfoBlock> blocks) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            blocks
        }, this, patchRedirect, false, 34920);
    if (proxyResult.isSupported) {
      return (PlaybackChatFetcher) proxyResult.result;
    }
    return factory.get(blocks);
  }

  public static Provider<PlaybackChatFetcher.PlaybackChatFetcherFactory> create(
      RecordFetcherFactory factory) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            factory
        }, null, patchRedirect, true, 34921);
    if (proxyResult.isSupported) {
      return (Provider<PlaybackChatFetcher.PlaybackChatFetcherFactory>) proxyResult.result;
    }
    // Unless patched, each call to this static method makes a new delegate; the delegate is shared
    // only within one returned Provider.
    return InstanceFactory.create(new RecordDelegateFactory(factory));
  }
}
