/*
 * Builds PlaybackClassGameManager objects for Dagger from three providers. create wraps the
 * providers in a factory. get delegates to provideInstance, which takes one value from each
 * provider and passes them to newInstance, which calls the constructor. create, newInstance and
 * provideInstance first offer the call to the Robust patch hook, and when the hook reports the
 * call as handled they return its result and skip the rest. Nothing is cached here, so each get
 * call builds a new manager.
 */
package com.edu.classroom.classgame;

import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.message.MessageRepository;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ClassGameControllerFactory implements Factory {
    // Robust hot-patch hook; when a patch is loaded, proxied calls are redirected to it.
    public static ChangeQuickRedirect patchRedirect;
   private final javax.inject.Provider<MessageRepository> messageRouterProvider;
   private final javax.inject.Provider<FsmEventHub> fsmProvider;
   private final javax.inject.Provider<PlaybackWrapperRegistry> storeProvider;

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * The providers are stored as given and none is called here, so dependencies are resolved only
    * later, inside provideInstance.
    */
   public ClassGameControllerFactory(javax.inject.Provider<FsmEventHub> fsmProvider, javax.inject.Provider<PlaybackWrapperRegistry> storeProvider, javax.inject.Provider<MessageRepository> messageRouterProvider) {
      this.fsmProvider = fsmProvider;
      this.storeProvider = storeProvider;
      this.messageRouterProvider = messageRouterProvider;
   }

   public static ClassGameControllerFactory create(javax.inject.Provider<FsmEventHub> fsmProvider, javax.inject.Provider<PlaybackWrapperRegistry> storeProvider, javax.inject.Provider<MessageRepository> messageRouterProvider) {
       // The target is null and the flag is true because this method is static; provideInstance
       // passes this and false instead.
       PatchProxyResult result = PatchProxy.proxy(new Object[]{fsmProvider, storeProvider, messageRouterProvider}, null, patchRedirect, true, 26270);
       if (result.isSupported) {
           return (ClassGameControllerFactory) result.result;
       }
       return new ClassGameControllerFactory(fsmProvider,  storeProvider, messageRouterProvider);
   }

   /**
    * Needs no factory or providers, so it also works when the three dependencies are already at
    * hand.
    */
   public static PlaybackClassGameManager newInstance(FsmEventHub fsmEventHub, PlaybackWrapperRegistry playbackWrapperRegistry, MessageRepository messageRepository) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{fsmEventHub, playbackWrapperRegistry, messageRepository}, null, patchRedirect, true, 26271);
       if (result.isSupported) {
           return (PlaybackClassGameManager) result.result;
       }
       return new PlaybackClassGameManager(fsmEventHub, playbackWrapperRegistry, messageRepository);
   }

   public PlaybackClassGameManager provideInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26269);
       if (result.isSupported) {
           return (PlaybackClassGameManager) result.result;
       }
       // Calls each provider once per request, in the order event hub, registry, repository.
       // Whether those values are shared between managers depends on the providers, not on this
       // factory.
       return newInstance(fsmProvider.get(), storeProvider.get(), messageRouterProvider.get());
   }
}
