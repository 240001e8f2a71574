/*
 * Dagger factory building a GroupingManagerImpl on top of an FsmLiveEventSource. The source
 * provider is captured by the constructor or by create() and queried anew inside each
 * provideInstance(), so every manager gets whatever the provider returns at that moment. Every
 * method checks PatchProxy.proxy first through the shared patchRedirect and returns the proxy's
 * result instead of its own when isSupported is set.
 */
package com.edu.classroom.tools.grouping;

import com.edu.classroom.message.fsm.FsmLiveEventSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupingPresenterFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;
  private final Provider<FsmLiveEventSource> messageProvider;

  @Override
  public Object get() {
    return provideInstance();
  }

  public GroupingPresenterFactory(Provider<FsmLiveEventSource> messageProvider) {
    this.messageProvider  = messageProvider;
  }

  public GroupingManagerImpl provideInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45454);
    if (result.isSupported) {
      return (GroupingManagerImpl) result.result;
    }
    // The source is fetched at call time rather than at factory construction, so a provider with
    // scoping decides whether managers share one source.
    return newInstance(messageProvider.get());
  }

  public static GroupingPresenterFactory create(Provider<FsmLiveEventSource> messageProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{messageProvider}, null, patchRedirect, true, 45455);
    if (result.isSupported) {
      return (GroupingPresenterFactory) result.result;
    }
    // A new factory is created on every call; no instance is shared.
    return new GroupingPresenterFactory(messageProvider);
  }

  public static GroupingManagerImpl newInstance(FsmLiveEventSource message) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, patchRedirect, true, 45456);
    if (result.isSupported) {
      return (GroupingManagerImpl) result.result;
    }
    return new GroupingManagerImpl(message);
  }
}
