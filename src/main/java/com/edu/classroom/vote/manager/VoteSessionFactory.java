/*
 * Builds RemoteVoteManager objects for Dagger from four providers: an id, the vote repository, the
 * message dispatcher and the event hub. get delegates to provideSession, which takes one value
 * from each provider and passes them to newSession. Each building method first offers the call to
 * the Robust patch proxy and returns the patched result when one is reported as supported. Without
 * a patch, every get constructs a new manager.
 */
package com.edu.classroom.vote.manager;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.vote.store.VoteRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VoteSessionFactory implements Factory<RemoteVoteManager> {

  // Robust hotfix redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<String> idProvider;
  private final Provider<VoteRepository> storeProvider;
  private final Provider<MessageDispatcher> messageProvider;
  private final Provider<FsmEventHub> stateMachineProvider;

  @Override
  public RemoteVoteManager get() {
    return provideSession();
  }

  public VoteSessionFactory(Provider<String> idProvider,
      Provider<VoteRepository> storeProvider,
      Provider<MessageDispatcher> messageProvider,
      Provider<FsmEventHub> stateMachineProvider) {
    this.idProvider = idProvider;
    this.storeProvider = storeProvider;
    this.messageProvider = messageProvider;
    this.stateMachineProvider = stateMachineProvider;
  }

  public RemoteVoteManager provideSession() {
    // This is an instance call with no arguments, so it passes this and the static flag false.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46350);
    if (result.isSupported) {
      return (RemoteVoteManager) result.result;
    }
    // The providers are asked left to right. An exception from any one of them stops construction
    // before the manager exists.
    return newSession(idProvider.get(), storeProvider.get(), messageProvider.get(), stateMachineProvider.get());
  }

  public static VoteSessionFactory create(Provider<String> idProvider,
      Provider<VoteRepository> storeProvider,
      Provider<MessageDispatcher> messageProvider,
      Provider<FsmEventHub> stateMachineProvider) {
    // As a static method it passes a null receiver and the flag true. A patch sees the four
    // providers and may return its own factory.
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{idProvider, storeProvider, messageProvider, stateMachineProvider},
        null, changeQuickRedirect, true, 46351);
    if (result.isSupported) {
      return (VoteSessionFactory) result.result;
    }
    return new VoteSessionFactory(idProvider, storeProvider, messageProvider, stateMachineProvider);
  }

  public static RemoteVoteManager newSession(String id, VoteRepository storeValue,
      MessageDispatcher messageDispatcher, FsmEventHub stateMachine) {
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{id, storeValue, messageDispatcher, stateMachine},
        null, changeQuickRedirect, true, 46352);
    if (result.isSupported) {
      return (RemoteVoteManager) result.result;
    }
    // The four values are forwarded unchanged, in the RemoteVoteManager constructor's order.
    return new RemoteVoteManager(id, storeValue, messageDispatcher, stateMachine);
  }
}
