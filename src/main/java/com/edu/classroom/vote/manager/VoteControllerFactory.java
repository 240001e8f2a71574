/*
 * Builds PlaybackVoteManager objects for Dagger from five providers that are given to create or
 * the constructor. Each get call goes through provideController, which takes one value from every
 * provider and passes them to newController. Before doing any work, every building method first
 * offers the call to the Robust patch proxy. If a patch reports the call as supported, its result
 * is returned and the normal construction is skipped. Nothing is cached here, so without a patch
 * each get builds a new manager.
 */
package com.edu.classroom.vote.manager;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.vote.store.VoteRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VoteControllerFactory implements Factory<PlaybackVoteManager> {

  // Robust hotfix redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<String> idProvider;
  private final Provider<VoteRepository> storeProvider;
  private final Provider<MessageDispatcher> messageProvider;
  private final Provider<PlaybackWrapperRegistry> classroomProvider;
  private final Provider<FsmEventHub> stateMachineProvider;

  @Override
  public PlaybackVoteManager get() {
    return provideController();
  }

  public VoteControllerFactory(Provider<String> idProvider,
      Provider<VoteRepository> storeProvider,
      Provider<MessageDispatcher> messageProvider,
      Provider<PlaybackWrapperRegistry> classroomProvider,
      Provider<FsmEventHub> stateMachineProvider) {
    this.idProvider = idProvider;
    this.storeProvider = storeProvider;
    this.messageProvider = messageProvider;
    this.classroomProvider = classroomProvider;
    this.stateMachineProvider = stateMachineProvider;
  }

  public PlaybackVoteManager provideController() {
    // This is an instance call, so the proxy gets this and the static flag false. The argument
    // array is empty because the method takes no parameters.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46361);
    if (result.isSupported) {
      return (PlaybackVoteManager) result.result;
    }
    // Java evaluates the arguments left to right, so the providers are asked in the order id,
    // repository, dispatcher, registry, event hub. If any of them throws, no manager is built.
    return newController(idProvider.get(), storeProvider.get(), messageProvider.get(), classroomProvider.get(), stateMachineProvider.get());
  }

  public static VoteControllerFactory create(Provider<String> idProvider,
      Provider<VoteRepository> storeProvider,
      Provider<MessageDispatcher> messageProvider,
      Provider<PlaybackWrapperRegistry> classroomProvider,
      Provider<FsmEventHub> stateMachineProvider) {
    // As a static method it passes a null receiver and the flag true. All five providers go to the
    // proxy, so a patch can return a differently built factory.
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{idProvider, storeProvider, messageProvider, classroomProvider, stateMachineProvider},
        null, changeQuickRedirect, true, 46362);
    if (result.isSupported) {
      return (VoteControllerFactory) result.result;
    }
    return new VoteControllerFactory(idProvider, storeProvider, messageProvider, classroomProvider, stateMachineProvider);
  }

  public static PlaybackVoteManager newController(String id, VoteRepository storeValue,
      MessageDispatcher messageDispatcher, PlaybackWrapperRegistry classroom,
      FsmEventHub stateMachine) {
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{id, storeValue, messageDispatcher, classroom, stateMachine},
        null, changeQuickRedirect, true, 46363);
    if (result.isSupported) {
      return (PlaybackVoteManager) result.result;
    }
    // The arguments are passed through exactly as received. Their order must match the
    // PlaybackVoteManager constructor.
    return new PlaybackVoteManager(id, storeValue, messageDispatcher, classroom, stateMachine);
  }
}
