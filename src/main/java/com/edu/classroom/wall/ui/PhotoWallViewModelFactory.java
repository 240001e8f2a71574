/*
 * Builds a StudentPhotoWallViewModel from five providers. get() asks each provider for its
 * instance on every call and passes the five to newInstance, which calls the constructor in the
 * same argument order. create is a static equivalent of the constructor. newInstance can be called
 * directly when the instances are already at hand.
 */
package com.edu.classroom.wall.ui;

import com.edu.classroom.StageStateController;
import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.rtc.api.RtcEngineApi;
import com.edu.classroom.user.api.UserController;
import com.edu.classroom.wall.adapter.PhotoWallRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for StudentPhotoWallViewModel: a new view model on each get().
 */
public final class PhotoWallViewModelFactory implements Factory<StudentPhotoWallViewModel> {
  /**
   * The providers are kept, not their instances. Whether get() shares one repository across view
   * models therefore depends on each provider's own scope.
   */
  private final Provider<PhotoWallRepository> photoWallManagerProvider;
  private final Provider<StageStateController> stageStateControllerProvider;
  private final Provider<RtcEngineApi> rtcManagerProvider;
  private final Provider<UserController> userInfoManagerProvider;
  private final Provider<EventSink> appLogProvider;

  public PhotoWallViewModelFactory(Provider<PhotoWallRepository> photoWallManagerProvider,
      Provider<StageStateController> stageStateControllerProvider,
      Provider<RtcEngineApi> rtcManagerProvider, Provider<UserController> userInfoManagerProvider,
      Provider<EventSink> appLogProvider) {
    this.photoWallManagerProvider = photoWallManagerProvider;
    this.stageStateControllerProvider = stageStateControllerProvider;
    this.rtcManagerProvider = rtcManagerProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.appLogProvider = appLogProvider;
  }

  @Override
  public StudentPhotoWallViewModel get() {
    return newInstance(photoWallManagerProvider.get(), stageStateControllerProvider.get(),
        rtcManagerProvider.get(), userInfoManagerProvider.get(), appLogProvider.get());
  }

  public static PhotoWallViewModelFactory create(Provider<PhotoWallRepository> photoWallManagerProvider,
      Provider<StageStateController> stageStateControllerProvider,
      Provider<RtcEngineApi> rtcManagerProvider, Provider<UserController> userInfoManagerProvider,
      Provider<EventSink> appLogProvider) {
    return new PhotoWallViewModelFactory(photoWallManagerProvider, stageStateControllerProvider,
        rtcManagerProvider, userInfoManagerProvider, appLogProvider);
  }

  /**
   * Arguments map onto the constructor by position: repository, stage state controller, RTC
   * engine, user controller, event sink.
   */
  public static StudentPhotoWallViewModel newInstance(PhotoWallRepository photoWallManager,
      StageStateController stageStateController, RtcEngineApi rtcManager,
      UserController userInfoManager, EventSink appLog) {
    return new StudentPhotoWallViewModel(photoWallManager, stageStateController, rtcManager,
        userInfoManager, appLog);
  }
}
