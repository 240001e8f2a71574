/*
 * Builds DefaultClassGameManager objects for Dagger from one FsmEventHub provider. create,
 * newInstance and provideInstance each offer the call to the Robust patch hook first. Unpatched,
 * get goes through provideInstance to newInstance and builds a new manager on every call.
 */
package com.edu.classroom.classgame;

import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ClassGameStoreFactory implements Factory {
    // Robust hot-patch hook; when a patch is loaded, proxied calls are redirected to it.
    public static ChangeQuickRedirect patchRedirect;
   private final javax.inject.Provider<FsmEventHub> fsmProvider;

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * Only the provider is kept; the event hub is fetched later, at each provideInstance call.
    */
   public ClassGameStoreFactory(javax.inject.Provider<FsmEventHub> fsmProvider) {
      this.fsmProvider = fsmProvider;
   }

   public static ClassGameStoreFactory create(javax.inject.Provider<FsmEventHub> fsmProvider) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{fsmProvider}, null, patchRedirect, true, 26257);
       if (result.isSupported) {
           return (ClassGameStoreFactory) result.result;
       }
       return new ClassGameStoreFactory(fsmProvider);
   }

   /**
    * Builds the manager directly from an event hub the caller already holds, with no factory
    * instance needed.
    */
   public static DefaultClassGameManager newInstance(FsmEventHub fsmEventHub) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{fsmEventHub}, null, patchRedirect, true, 26258);
       if (result.isSupported) {
           return (DefaultClassGameManager) result.result;
       }
       return new DefaultClassGameManager(fsmEventHub);
   }

   public DefaultClassGameManager provideInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26256);
       if (result.isSupported) {
           return (DefaultClassGameManager) result.result;
       }
       // Queries the provider on every call, so two managers share an event hub only if the
       // provider returns the same one.
       return newInstance(fsmProvider.get());
   }
}
