/*
 * Builds PlaybackChatFetcher instances from a list of chat blocks and a ServiceLocator taken from
 * an injected Provider. get fetches the locator on each call and passes it, with the blocks, to
 * the static newInstance, which calls the constructor. create merely wraps a provider in a new
 * factory. RecordDelegateFactory calls get, and a supported patch result can replace any of the
 * three method bodies.
 */
package com.edu.classroom.message.repo.fetcher;

import com.edu.classroom.base.network.ServiceLocator;
import com.edu.classroom.message.repo.block.ChatInfoBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import javax.inject.Provider;

public final class RecordFetcherFactory {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<ServiceLocator> networkProvider;

  public RecordFetcherFactory(Provider<ServiceLocator> networkProvider) {
    this.networkProvider = networkProvider;
  }

  public PlaybackChatFetcher get(List<ChatInfoBlock> blocks) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            blocks
        }, this, patchRedirect, false, 34917);
    if (proxyResult.isSupported) {
      return (PlaybackChatFetcher) proxyResult.result;
    }
    // The locator is resolved here rather than in the constructor, so the provider is called once
    // for every fetcher built.
    return newInstance(networkProvider.get(), blocks);
  }

  public static RecordFetcherFactory create(
      Provider<ServiceLocator> networkProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            networkProvider
        }, null, patchRedirect, true, 34918);
    if (proxyResult.isSupported) {
      return (RecordFetcherFactory) proxyResult.result;
    }
    return new RecordFetcherFactory(networkProvider);
  }

  public static PlaybackChatFetcher newInstance(ServiceLocator mockNetwork,
      List<ChatInfoBlock> blocks) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            mockNetwork, blocks
        }, null, patchRedirect, true, 34919);
    if (proxyResult.isSupported) {
      return (PlaybackChatFetcher) proxyResult.result;
    }
    return new PlaybackChatFetcher(mockNetwork, blocks);
  }
}
