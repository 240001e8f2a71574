/*
 * Builds CourseWareViewModel objects for Dagger: get calls createViewModel, which reads the room
 * id string, Scene, CoursewareService and RoomStore from their providers and passes them to
 * newViewModel, which calls the constructor. The providers are read on every call, so each view
 * model is new. create and newViewModel are static entry points that also consult PatchProxy
 * first.
 */
package com.edu.classroom.courseware.ui;

import com.edu.classroom.courseware.api.CoursewareService;
import com.edu.classroom.core.Scene;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CourseWareViewModelFactory implements dagger.internal.Factory {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * The String this provider supplies becomes the view model's roomId.
   */
  private final javax.inject.Provider<String> stringProvider;
  private final javax.inject.Provider<Scene> sceneProvider;
  private final javax.inject.Provider<CoursewareService> coursewareApiProvider;
  private final javax.inject.Provider<RoomStore> roomManagerProvider;

  public CourseWareViewModelFactory(javax.inject.Provider<String> stringProvider,
      javax.inject.Provider<Scene> sceneProvider, javax.inject.Provider<CoursewareService> coursewareApiProvider,
      javax.inject.Provider<RoomStore> roomManagerProvider) {
    this.stringProvider = stringProvider;
    this.sceneProvider = sceneProvider;
    this.coursewareApiProvider = coursewareApiProvider;
    this.roomManagerProvider = roomManagerProvider;
  }

  public CourseWareViewModel createViewModel() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29559);
    if (proxy.isSupported) {
      return (CourseWareViewModel) proxy.result;
    }
    // The arguments go in the fixed order room id, scene, service, store, matching newViewModel's
    // parameters, and each provider's get runs once per view model.
    return newViewModel(this.stringProvider.get(), this.sceneProvider.get(), this.coursewareApiProvider.get(), this.roomManagerProvider.get());
  }

  public static CourseWareViewModelFactory create(javax.inject.Provider<String> stringProvider, javax.inject.Provider<Scene> sceneProvider,
      javax.inject.Provider<CoursewareService> coursewareApiProvider, javax.inject.Provider<RoomStore> roomManagerProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{stringProvider, sceneProvider, coursewareApiProvider, roomManagerProvider}, null, patchRedirect, true, 29560);
    if (proxy.isSupported) {
      return (CourseWareViewModelFactory) proxy.result;
    }
    return
        new CourseWareViewModelFactory(stringProvider, sceneProvider, coursewareApiProvider, roomManagerProvider);
  }

  public static CourseWareViewModel newViewModel(String roomId, Scene scene, CoursewareService coursewareApi,
      RoomStore roomManager) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{roomId, scene, coursewareApi, roomManager}, null, patchRedirect, true, 29561);
    if (proxy.isSupported) {
      return (CourseWareViewModel) proxy.result;
    }
    // When PatchProxy reports no patch, this is the only place the constructor is called, so the
    // three entry points all end here.
    return new CourseWareViewModel(roomId, scene, coursewareApi, roomManager);
  }

  @Override
  public Object get() {
    return createViewModel();
  }
}
