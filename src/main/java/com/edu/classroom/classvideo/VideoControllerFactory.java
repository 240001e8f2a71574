/*
 * Builds VideoHelperImpl objects for Dagger from a PlayReporter provider. create wraps the
 * provider in a factory. get calls provideInstance, which fetches a reporter and passes it to
 * newInstance. Each of the three proxied methods lets the Robust patch hook return a replacement
 * result first. No instance is kept, so every get builds a new helper.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.videoreport.PlayReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class VideoControllerFactory implements Factory {
    // Robust hot-patch hook; when a patch is loaded, proxied calls are redirected to it.
    public static ChangeQuickRedirect patchRedirect;
   private final javax.inject.Provider<PlayReporter> dataSourceProvider;

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * The reporter is not fetched here; it is fetched only when provideInstance runs.
    */
   public VideoControllerFactory(javax.inject.Provider<PlayReporter> dataSourceProvider) {
      this.dataSourceProvider = dataSourceProvider;
   }

   public static VideoControllerFactory create(javax.inject.Provider<PlayReporter> dataSourceProvider) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{dataSourceProvider}, null, patchRedirect, true, 26556);
       if (result.isSupported) {
           return (VideoControllerFactory) result.result;
       }
       return new VideoControllerFactory(dataSourceProvider);
   }

   /**
    * Does not touch any provider, so it can be called directly with an existing reporter.
    */
   public static VideoHelperImpl newInstance(PlayReporter playReporter) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{playReporter}, null, patchRedirect, true, 26557);
       if (result.isSupported) {
           return (VideoHelperImpl) result.result;
       }
       return new VideoHelperImpl(playReporter);
   }

   /**
    * Passes this and false to the hook, unlike the static methods, which pass null and true.
    */
   public VideoHelperImpl provideInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26555);
       if (result.isSupported) {
           return (VideoHelperImpl) result.result;
       }
       // One provider lookup per call; whether helpers share a reporter is up to the provider.
       return newInstance(dataSourceProvider.get());
   }
}
