/*
 * Produces a StimulatePresenter from a MessageDispatcher provider and a String source provider.
 * get() resolves both providers and passes them to provideStimulate, which constructs the
 * presenter. newInstance builds a factory around two providers. Each method returns the PatchProxy
 * result instead of its normal body when that result reports isSupported.
 */
package com.edu.classroom.stimulate;

import com.edu.classroom.message.MessageDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StimulateFactory implements Factory<StimulatePresenter> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<MessageDispatcher> messageManagerProvider;

  private final Provider<String> sourceProvider;

  public StimulateFactory(Provider<MessageDispatcher> messageManagerProvider,
      Provider<String> sourceProvider) {
    this.messageManagerProvider = messageManagerProvider;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public StimulatePresenter get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39369);
    if (proxyResult.isSupported) {
      return (StimulatePresenter)proxyResult.result;
    }
    // The dispatcher comes first and the source second, matching the presenter constructor. A new
    // presenter is made on every call unless the patch check intercepts it.
    return provideStimulate(messageManagerProvider.get(), sourceProvider.get());
  }

  public static StimulateFactory newInstance(
      Provider<MessageDispatcher> messageManagerProvider, Provider<String> sourceProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageManagerProvider, sourceProvider}, null, changeQuickRedirect, true, 39370);
    if (proxyResult.isSupported) {
      return (StimulateFactory)proxyResult.result;
    }
    return new StimulateFactory(messageManagerProvider, sourceProvider);
  }

  /**
   * Both get() and outside callers end up here, so this is the single construction point for
   * StimulatePresenter in this class.
   */
  public static StimulatePresenter provideStimulate(MessageDispatcher messageManager,
      String source) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageManager, source}, null, changeQuickRedirect, true, 39371);
    if (proxyResult.isSupported) {
      return (StimulatePresenter)proxyResult.result;
    }
    return new StimulatePresenter(messageManager, source);
  }
}
