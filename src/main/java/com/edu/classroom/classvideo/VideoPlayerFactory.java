/*
 * Builds VideoManagerImpl objects for Dagger by constructing them with no arguments and then
 * setting three fields through VideoPlayerMembersInjector. get delegates to provideInstance, which
 * runs the construction and all three injections in sequence. If the Robust patch hook handles
 * provideInstance, its object is returned as is and none of the injections run. Nothing is cached,
 * so each get yields a new, freshly injected manager.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.classvideo.api.MediaDataState;
import com.edu.classroom.classvideo.api.VideoPlayerControl;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class VideoPlayerFactory implements Factory {
    // Robust hot-patch hook; when a patch is loaded, proxied calls are redirected to it.
    public static ChangeQuickRedirect patchRedirect;
   private final javax.inject.Provider<MediaDataState> remoteApiProvider;
   private final javax.inject.Provider<PlaybackWrapperRegistry> sessionStoreProvider;
   private final javax.inject.Provider<VideoPlayerControl> configProvider;

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * Parameter order is data state, player control, registry. That is also the order in which
    * create passes them to the hook.
    */
   public VideoPlayerFactory(javax.inject.Provider<MediaDataState> remoteApiProvider, javax.inject.Provider<VideoPlayerControl> configProvider, javax.inject.Provider<PlaybackWrapperRegistry> sessionStoreProvider) {
      this.remoteApiProvider = remoteApiProvider;
      this.configProvider = configProvider;
      this.sessionStoreProvider = sessionStoreProvider;
   }

   public static VideoPlayerFactory create(javax.inject.Provider<MediaDataState> remoteApiProvider, javax.inject.Provider<VideoPlayerControl> configProvider, javax.inject.Provider<PlaybackWrapperRegistry> sessionStoreProvider) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteApiProvider, configProvider, sessionStoreProvider}, null, patchRedirect, true, 26595);
       if (result.isSupported) {
           return (VideoPlayerFactory) result.result;
       }
       return new VideoPlayerFactory(remoteApiProvider, configProvider, sessionStoreProvider);
   }

   /**
    * Returns a bare manager whose injected fields are still unset; callers that use it directly
    * must inject the three fields themselves.
    */
   public static VideoManagerImpl newInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 26596);
       if (result.isSupported) {
           return (VideoManagerImpl) result.result;
       }
       return new VideoManagerImpl();
   }

   public VideoManagerImpl provideInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26594);
       if (result.isSupported) {
           return (VideoManagerImpl) result.result;
       }
       // The constructor runs before any of the fields below are set, so code run during
       // construction sees them as they were before injection.
       VideoManagerImpl videoManagerImpl = newInstance();
       // The data-state provider fills the field videoMessageHelper, the control provider fills
       // videoHelper, and the registry fills playStatusHandler. The names of the providers and the
       // fields do not line up.
       VideoPlayerMembersInjector.injectRemoteApi(videoManagerImpl, remoteApiProvider.get());
       VideoPlayerMembersInjector.injectConfig(videoManagerImpl, configProvider.get());
       VideoPlayerMembersInjector.injectSessionStore(videoManagerImpl, sessionStoreProvider.get());
       // The manager is returned only after all three fields are set; an exception from any
       // provider aborts the build before return.
       return videoManagerImpl;
   }
}
