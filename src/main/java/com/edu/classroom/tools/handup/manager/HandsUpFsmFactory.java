/*
 * Builds a HandUpManagerAlt for Dagger from five injected providers. get() goes to provide(),
 * which reads each provider once, in field order, and passes the values by position to the static
 * createFsm, where the HandUpManagerAlt constructor runs. newInstance is the static way to build
 * the factory itself. Every method here except get() and the constructor first lets PatchProxy
 * return a patched result in place of its body.
 */
package com.edu.classroom.tools.handup.manager;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.message.fsm.FsmSubscriber;
import com.edu.classroom.tools.handup.repo.HandUpRepo;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HandsUpFsmFactory implements Factory {
  /**
   * Providers are stored, not resolved, so the dependencies are fetched on each provide() call
   * rather than when the factory is built.
   */
  private final Provider<FsmEventHub> handler;

  private final Provider<FsmSubscriber> stateMachine;

  private final Provider<MessageDispatcher> dispatcher;

  private final Provider<UserController> userService;

  private final Provider<HandUpRepo> configStore;

  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return this.provide();
  }

  public HandsUpFsmFactory(Provider<FsmEventHub> handler,
      Provider<FsmSubscriber> stateMachine, Provider<MessageDispatcher> dispatcher,
      Provider<UserController> userService, Provider<HandUpRepo> configStore) {
    // No null check is made, so a null provider only surfaces later, as a NullPointerException
    // inside provide().
    this.handler = handler;
    this.stateMachine = stateMachine;
    this.dispatcher = dispatcher;
    this.userService = userService;
    this.configStore = configStore;
  }

  public HandUpManagerAlt provide() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45637);
    if (proxyResult.isSupported) {
      return (HandUpManagerAlt)proxyResult.result;
    }
    // Every call resolves all five providers afresh, so whether two managers share a dependency
    // depends on how that provider is scoped.
    return createFsm(this.handler.get(), this.stateMachine.get(), this.dispatcher.get(), this.userService.get(), this.configStore.get());
  }

  public static HandsUpFsmFactory newInstance(Provider<FsmEventHub> handler,
      Provider<FsmSubscriber> stateMachine, Provider<MessageDispatcher> dispatcher,
      Provider<UserController> userService, Provider<HandUpRepo> configStore) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{handler,stateMachine,dispatcher,userService,configStore}, null, patchRedirect, true, 45638);
    if (proxyResult.isSupported) {
      return (HandsUpFsmFactory)proxyResult.result;
    }
    return new HandsUpFsmFactory(handler, stateMachine, dispatcher, userService, configStore);
  }

  public static HandUpManagerAlt createFsm(FsmEventHub handler,
      FsmSubscriber stateMachine, MessageDispatcher dispatcher, UserController userService,
      HandUpRepo configStore) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{handler,stateMachine,dispatcher,userService,configStore}, null, patchRedirect, true, 45639);
    if (proxyResult.isSupported) {
      return (HandUpManagerAlt)proxyResult.result;
    }
    return new HandUpManagerAlt(handler, stateMachine, dispatcher, userService, configStore);
  }
}
