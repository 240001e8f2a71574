/*
 * Dagger Factory for PkDataManager, built from a MessageDispatcher, an FsmEventHub and a
 * RoomStore. get resolves each provider in that order and passes the results to the static
 * newInstance, which calls the PkDataManager constructor in the same order. create only stores the
 * three providers. A supported patch result replaces any of the three method bodies, and an
 * unpatched get builds a new manager on each call.
 */
package com.edu.classroom.pk.core;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PkControllerFactory implements Factory<PkDataManager> {
  // Hotfix hook: when a patch supports a method, its result replaces the method body.
  public static ChangeQuickRedirect patchRedirect;

  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<FsmEventHub> stateProvider;

  private final Provider<RoomStore> roomProvider;

  /**
   * Parameters arrive in message, state, room order; because all three have distinct types,
   * passing them in a different order would not compile.
   */
  public PkControllerFactory(Provider<MessageDispatcher> messageProvider,
      Provider<FsmEventHub> stateProvider, Provider<RoomStore> roomProvider) {
    this.messageProvider = messageProvider;
    this.stateProvider = stateProvider;
    this.roomProvider = roomProvider;
  }

  @Override
  public PkDataManager get() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 35061);
    if (proxyResult.isSupported) {
      return (PkDataManager) proxyResult.result;
    }
    return newInstance(messageProvider.get(), stateProvider.get(), roomProvider.get());
  }

  public static PkControllerFactory create(Provider<MessageDispatcher> messageProvider,
      Provider<FsmEventHub> stateProvider, Provider<RoomStore> roomProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            messageProvider, stateProvider, roomProvider
        }, null, patchRedirect, true, 35062);
    if (proxyResult.isSupported) {
      return (PkControllerFactory) proxyResult.result;
    }
    return new PkControllerFactory(messageProvider, stateProvider, roomProvider);
  }

  public static PkDataManager newInstance(MessageDispatcher messageSource, FsmEventHub vm,
      RoomStore roomStore) {
    // All three arguments go to the patch in constructor order, so a patch sees exactly the inputs
    // the constructor would.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
            messageSource, vm, roomStore
        }, null, patchRedirect, true, 35063);
    if (proxyResult.isSupported) {
      return (PkDataManager) proxyResult.result;
    }
    return new PkDataManager(messageSource, vm, roomStore);
  }
}
