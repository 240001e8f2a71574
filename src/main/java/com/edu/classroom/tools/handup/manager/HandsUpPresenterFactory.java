/*
 * Produces a HandUpManagerDefault for Dagger from five providers of the same types, in the same
 * order, that HandsUpFsmFactory takes. get() calls provide(), which resolves each provider and
 * hands the five values to the static createPresenter, where the constructor runs; newInstance
 * builds the factory from the providers. Apart from get() and the constructor, each method first
 * asks PatchProxy whether patchRedirect replaces it, and returns that result when it does.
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

public final class HandsUpPresenterFactory implements Factory {
  private final Provider<FsmEventHub> handler;

  private final Provider<FsmSubscriber> stateMachine;

  private final Provider<MessageDispatcher> dispatcher;

  private final Provider<UserController> userService;

  private final Provider<HandUpRepo> configStore;

  /**
   * Static and shared by every instance of this factory, so a patch set here applies to provide,
   * newInstance and createPresenter alike.
   */
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object get() {
    return this.provide();
  }

  public HandsUpPresenterFactory(Provider<FsmEventHub> handler,
      Provider<FsmSubscriber> stateMachine, Provider<MessageDispatcher> dispatcher,
      Provider<UserController> userService, Provider<HandUpRepo> configStore) {
    // Only the provider references are kept; the dependencies themselves are not fetched until
    // provide() runs.
    this.handler = handler;
    this.stateMachine = stateMachine;
    this.dispatcher = dispatcher;
    this.userService = userService;
    this.configStore = configStore;
  }

  public HandUpManagerDefault provide() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45634);
    if (proxyResult.isSupported) {
      return (HandUpManagerDefault)proxyResult.result;
    }
    // Providers are read in declaration order on each call, so a new HandUpManagerDefault is built
    // every time unless a patch supplies one.
    return createPresenter(this.handler.get(), this.stateMachine.get(), this.dispatcher.get(), this.userService.get(), this.configStore.get());
  }

  public static HandsUpPresenterFactory newInstance(Provider<FsmEventHub> handler,
      Provider<FsmSubscriber> stateMachine, Provider<MessageDispatcher> dispatcher,
      Provider<UserController> userService, Provider<HandUpRepo> configStore) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{handler,stateMachine,dispatcher,userService,configStore}, null, patchRedirect, true, 45635);
    if (proxyResult.isSupported) {
      return (HandsUpPresenterFactory)proxyResult.result;
    }
    return new HandsUpPresenterFactory(handler, stateMachine, dispatcher, userService, configStore);
  }

  public static HandUpManagerDefault createPresenter(FsmEventHub handler,
      FsmSubscriber stateMachine, MessageDispatcher dispatcher, UserController userService,
      HandUpRepo configStore) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{handler,stateMachine,dispatcher,userService,configStore}, null, patchRedirect, true, 45636);
    if (proxyResult.isSupported) {
      return (HandUpManagerDefault)proxyResult.result;
    }
    return new HandUpManagerDefault(handler, stateMachine, dispatcher, userService, configStore);
  }
}
