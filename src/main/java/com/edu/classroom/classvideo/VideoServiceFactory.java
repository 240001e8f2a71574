/*
 * Builds ClassVideoRepoImpl objects for Dagger from a ServiceLocator provider. create stores the
 * provider in a new factory. get calls provideInstance, which fetches a locator and hands it to
 * newInstance for construction. Each of these three methods first asks the Robust patch hook and
 * returns its result when the call is handled.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.base.network.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class VideoServiceFactory implements Factory {
    // Robust hot-patch hook; when a patch is loaded, proxied calls are redirected to it.
    public static ChangeQuickRedirect patchRedirect;
   private final javax.inject.Provider<ServiceLocator> networkProvider;

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * Holds the provider only; the locator is resolved lazily, in provideInstance.
    */
   public VideoServiceFactory(javax.inject.Provider<ServiceLocator> networkProvider) {
      this.networkProvider = networkProvider;
   }

   public static VideoServiceFactory create(javax.inject.Provider<ServiceLocator> networkProvider) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{networkProvider}, null, patchRedirect, true, 26511);
       if (result.isSupported) {
           return (VideoServiceFactory) result.result;
       }
       return new VideoServiceFactory(networkProvider);
   }

   /**
    * Usable without a factory when a locator is already available; it builds a new repository each
    * time.
    */
   public static ClassVideoRepoImpl newInstance(ServiceLocator serviceLocator) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceLocator}, null, patchRedirect, true, 26512);
       if (result.isSupported) {
           return (ClassVideoRepoImpl) result.result;
       }
       return new ClassVideoRepoImpl(serviceLocator);
   }

   public ClassVideoRepoImpl provideInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26510);
       if (result.isSupported) {
           return (ClassVideoRepoImpl) result.result;
       }
       // The provider is queried once per call, so repositories share a locator only if the
       // provider returns the same one.
       return newInstance(networkProvider.get());
   }
}
