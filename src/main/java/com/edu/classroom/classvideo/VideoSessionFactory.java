/*
 * Builds ClassVideoViewModel objects for Dagger from four providers. Only the base URL string goes
 * through the constructor. The dispatcher, event hub and repository are then set as fields through
 * VideoSessionMembersInjector. provideInstance runs construction and injection in that fixed
 * sequence. create, newInstance and provideInstance each let the Robust patch hook return a
 * replacement first. Each get builds a new view model.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.classvideo.api.repo.ClassVideoRepository;
import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class VideoSessionFactory implements Factory {
    // Robust hot-patch hook; when a patch is loaded, proxied calls are redirected to it.
    public static ChangeQuickRedirect patchRedirect;
   private final javax.inject.Provider<FsmEventHub> stateMachineProvider;
   private final javax.inject.Provider<ClassVideoRepository> repositoryProvider;
   private final javax.inject.Provider<String> baseUrlProvider;
   private final javax.inject.Provider<MessageDispatcher> messageBusProvider;

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * Parameter order is URL, dispatcher, event hub, repository; create and provideInstance follow
    * the same order.
    */
   public VideoSessionFactory(javax.inject.Provider<String> baseUrlProvider, javax.inject.Provider<MessageDispatcher> messageBusProvider, javax.inject.Provider<FsmEventHub> stateMachineProvider, javax.inject.Provider<ClassVideoRepository> repositoryProvider) {
      this.baseUrlProvider = baseUrlProvider;
      this.messageBusProvider = messageBusProvider;
      this.stateMachineProvider = stateMachineProvider;
      this.repositoryProvider = repositoryProvider;
   }

   public static VideoSessionFactory create(javax.inject.Provider<String> baseUrlProvider, javax.inject.Provider<MessageDispatcher> messageBusProvider, javax.inject.Provider<FsmEventHub> stateMachineProvider, javax.inject.Provider<ClassVideoRepository> repositoryProvider) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{baseUrlProvider, messageBusProvider, stateMachineProvider, repositoryProvider}, null, patchRedirect, true, 26642);
       if (result.isSupported) {
           return (VideoSessionFactory) result.result;
       }
       return new VideoSessionFactory(baseUrlProvider, messageBusProvider, stateMachineProvider, repositoryProvider);
   }

   /**
    * Returns a view model with only its URL set. The dispatcher, event hub and repository fields
    * are left for the caller to inject.
    */
   public static ClassVideoViewModel newInstance(String baseUrl) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{baseUrl}, null, patchRedirect, true, 26643);
       if (result.isSupported) {
           return (ClassVideoViewModel) result.result;
       }
       return new ClassVideoViewModel(baseUrl);
   }

   /**
    * When the hook handles this call, its object is returned and none of the three field
    * injections below take place.
    */
   public ClassVideoViewModel provideInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26641);
       if (result.isSupported) {
           return (ClassVideoViewModel) result.result;
       }
       // The view model's constructor runs before any field below is assigned, so
       // messageDispatcher, fsmManager and repo are not yet injected while it executes.
       ClassVideoViewModel classVideoViewModel = newInstance(baseUrlProvider.get());
       // Each of the remaining three providers is queried once, in the order dispatcher, event
       // hub, repository.
       VideoSessionMembersInjector.injectMessageBus(classVideoViewModel, messageBusProvider.get());
       VideoSessionMembersInjector.injectStateMachine(classVideoViewModel, stateMachineProvider.get());
       VideoSessionMembersInjector.injectRepository(classVideoViewModel, repositoryProvider.get());
       // Returned only after all three injections; if any provider throws, no view model is
       // returned.
       return classVideoViewModel;
   }
}
