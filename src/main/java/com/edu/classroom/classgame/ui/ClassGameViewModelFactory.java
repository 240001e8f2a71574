/*
 * Builds ClassGameViewModel objects for Dagger from five providers: a Bundle, the game service,
 * the Scene, the playback registry and the room store. get delegates to provideInstance, which
 * pulls one value from each provider and hands the five to newInstance, which calls the view model
 * constructor. create, newInstance and provideInstance each ask the Robust patch hook first and
 * return its result when the call is handled. The factory keeps no built objects, so each get
 * yields a new view model.
 */
package com.edu.classroom.classgame.ui;

import android.os.Bundle;

import com.edu.classroom.classgame.api.ClassGameService;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.core.Scene;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class ClassGameViewModelFactory implements Factory {
    // Robust hot-patch hook; when a patch is loaded, proxied calls are redirected to it.
    public static ChangeQuickRedirect patchRedirect;
   /**
    * Field names do not match their types: repositoryProvider supplies the ClassGameService, and
    * storeProvider supplies the PlaybackWrapperRegistry.
    */
   private final javax.inject.Provider<Bundle> bundleProvider;
   private final javax.inject.Provider<PlaybackWrapperRegistry> storeProvider;
   private final javax.inject.Provider<ClassGameService> repositoryProvider;
   private final javax.inject.Provider<RoomStore> roomManagerProvider;
   private final javax.inject.Provider<Scene> sceneProvider;

   @Override
   public Object get() {
      return provideInstance();
   }

   /**
    * The order of the parameters here (bundle, service, scene, registry, room store) is the order
    * create and provideInstance use. It differs from the order of the field declarations.
    */
   public ClassGameViewModelFactory(javax.inject.Provider<Bundle> bundleProvider, javax.inject.Provider<ClassGameService> repositoryProvider, javax.inject.Provider<Scene> sceneProvider, javax.inject.Provider<PlaybackWrapperRegistry> storeProvider, javax.inject.Provider<RoomStore> roomManagerProvider) {
      this.bundleProvider = bundleProvider;
      this.repositoryProvider = repositoryProvider;
      this.sceneProvider = sceneProvider;
      this.storeProvider = storeProvider;
      this.roomManagerProvider = roomManagerProvider;
   }

   public static ClassGameViewModelFactory create(javax.inject.Provider<Bundle> bundleProvider, javax.inject.Provider<ClassGameService> repositoryProvider, javax.inject.Provider<Scene> sceneProvider, javax.inject.Provider<PlaybackWrapperRegistry> storeProvider, javax.inject.Provider<RoomStore> roomManagerProvider) {
       // The five providers go to the hook in the same order the constructor takes them.
       PatchProxyResult result = PatchProxy.proxy(new Object[]{bundleProvider, repositoryProvider, sceneProvider, storeProvider, roomManagerProvider}, null, patchRedirect, true, 26464);
       if (result.isSupported) {
           return (ClassGameViewModelFactory) result.result;
       }
       return new ClassGameViewModelFactory(bundleProvider, repositoryProvider, sceneProvider, storeProvider, roomManagerProvider);
   }

   /**
    * Static so a caller with the five dependencies already at hand can build the view model
    * without any providers.
    */
   public static ClassGameViewModel newInstance(Bundle bundle, ClassGameService classGameService, Scene scene, PlaybackWrapperRegistry playbackWrapperRegistry, RoomStore roomStore) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle, classGameService, scene, playbackWrapperRegistry, roomStore}, null, patchRedirect, true, 26465);
       if (result.isSupported) {
           return (ClassGameViewModel) result.result;
       }
       return new ClassGameViewModel(bundle, classGameService, scene, playbackWrapperRegistry, roomStore);
   }

   public ClassGameViewModel provideInstance() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26463);
       if (result.isSupported) {
           return (ClassGameViewModel) result.result;
       }
       // The five providers are queried in argument order on every call, so a fresh Bundle,
       // service, scene, registry and room store reach each new view model unless the providers
       // cache them.
       return newInstance(bundleProvider.get(), repositoryProvider.get(), sceneProvider.get(), storeProvider.get(), roomManagerProvider.get());
   }
}
