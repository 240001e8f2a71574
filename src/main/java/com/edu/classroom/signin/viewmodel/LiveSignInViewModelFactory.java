/*
 * Builds LiveSignInViewModel objects for dependency injection out of four providers: a
 * SignController, a RoomStore, a String source and an EventSink. get() takes one value from each
 * provider and passes them to the static provideLiveSignInViewModel, which calls the constructor.
 * newInstance wraps four providers into a new factory. Each public method first asks PatchProxy,
 * and when the result reports isSupported it returns that result instead of running its own body.
 */
package com.edu.classroom.signin.viewmodel;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.signin.controller.SignController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveSignInViewModelFactory implements Factory<LiveSignInViewModel> {
  /**
   * Static and public, so one assignment reaches all three methods, and each of them passes it to
   * PatchProxy.proxy.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<SignController> signInRepositoryProvider;

  private final Provider<RoomStore> roomRepositoryProvider;

  private final Provider<String> sourceProvider;

  private final Provider<EventSink> appLogProvider;

  public LiveSignInViewModelFactory(Provider<SignController> signInRepositoryProvider,
      Provider<RoomStore> roomRepositoryProvider, Provider<String> sourceProvider,
      Provider<EventSink> appLogProvider) {
    this.signInRepositoryProvider = signInRepositoryProvider;
    this.roomRepositoryProvider = roomRepositoryProvider;
    this.sourceProvider = sourceProvider;
    this.appLogProvider = appLogProvider;
  }

  @Override
  public LiveSignInViewModel get() {
    // This instance method passes this and false, while the static methods below pass null and
    // true.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39308);
    if (proxyResult.isSupported) {
      return (LiveSignInViewModel)proxyResult.result;
    }
    // The providers are queried left to right on every call, so each get() builds a new view model
    // from whatever the providers return at that moment. The source String goes third to match the
    // constructor's parameter order.
    return provideLiveSignInViewModel(signInRepositoryProvider.get(), roomRepositoryProvider.get(), sourceProvider.get(), appLogProvider.get());
  }

  public static LiveSignInViewModelFactory newInstance(
      Provider<SignController> signInRepositoryProvider, Provider<RoomStore> roomRepositoryProvider,
      Provider<String> sourceProvider, Provider<EventSink> appLogProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{signInRepositoryProvider, roomRepositoryProvider, sourceProvider, appLogProvider}, null, changeQuickRedirect, true, 39309);
    if (proxyResult.isSupported) {
      return (LiveSignInViewModelFactory)proxyResult.result;
    }
    return new LiveSignInViewModelFactory(signInRepositoryProvider, roomRepositoryProvider, sourceProvider, appLogProvider);
  }

  /**
   * Callers that already hold the four values can use this without a factory. get() also routes
   * through it, so any change made here applies to both paths.
   */
  public static LiveSignInViewModel provideLiveSignInViewModel(SignController signInRepository,
      RoomStore roomRepository, String source, EventSink appLog) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{signInRepository, roomRepository, source, appLog}, null, changeQuickRedirect, true, 39310);
    if (proxyResult.isSupported) {
      return (LiveSignInViewModel)proxyResult.result;
    }
    return new LiveSignInViewModel(signInRepository, roomRepository, source, appLog);
  }
}
