/*
 * Supplies PlaybackSignInViewModel objects for dependency injection from the same four kinds of
 * provider that the live sign-in factory uses: SignController, RoomStore, a String source and
 * EventSink. get() resolves every provider and forwards the values to
 * providePlaybackSignInViewModel, the only place that calls the constructor. newInstance builds a
 * factory from providers. Every public method checks PatchProxy with the shared static
 * changeQuickRedirect first, and it returns the proxy's result whenever isSupported is true.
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

public final class PlaybackSignInViewModelFactory implements Factory<PlaybackSignInViewModel> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<SignController> signInRepositoryProvider;

  private final Provider<RoomStore> roomRepositoryProvider;

  private final Provider<String> sourceProvider;

  private final Provider<EventSink> appLogProvider;

  public PlaybackSignInViewModelFactory(Provider<SignController> signInRepositoryProvider,
      Provider<RoomStore> roomRepositoryProvider, Provider<String> sourceProvider,
      Provider<EventSink> appLogProvider) {
    this.signInRepositoryProvider = signInRepositoryProvider;
    this.roomRepositoryProvider = roomRepositoryProvider;
    this.sourceProvider = sourceProvider;
    this.appLogProvider = appLogProvider;
  }

  @Override
  public PlaybackSignInViewModel get() {
    // This one call passes the receiver and false. The static methods pass null and true.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39311);
    if (proxyResult.isSupported) {
      return (PlaybackSignInViewModel)proxyResult.result;
    }
    // Nothing is cached: each call reads all four providers again and constructs another
    // PlaybackSignInViewModel. The argument order must follow the constructor's order of
    // SignController, RoomStore, source, EventSink.
    return providePlaybackSignInViewModel(signInRepositoryProvider.get(), roomRepositoryProvider.get(), sourceProvider.get(), appLogProvider.get());
  }

  public static PlaybackSignInViewModelFactory newInstance(
      Provider<SignController> signInRepositoryProvider, Provider<RoomStore> roomRepositoryProvider,
      Provider<String> sourceProvider, Provider<EventSink> appLogProvider) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{signInRepositoryProvider, roomRepositoryProvider, sourceProvider, appLogProvider}, null, changeQuickRedirect, true, 39312);
    if (proxyResult.isSupported) {
      return (PlaybackSignInViewModelFactory)proxyResult.result;
    }
    return new PlaybackSignInViewModelFactory(signInRepositoryProvider, roomRepositoryProvider, sourceProvider, appLogProvider);
  }

  /**
   * This is a static entry point that bypasses the providers entirely, so the caller chooses all
   * four values directly.
   */
  public static PlaybackSignInViewModel providePlaybackSignInViewModel(
      SignController signInRepository, RoomStore roomRepository, String source, EventSink appLog) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{signInRepository, roomRepository, source, appLog}, null, changeQuickRedirect, true, 39313);
    if (proxyResult.isSupported) {
      return (PlaybackSignInViewModel)proxyResult.result;
    }
    return new PlaybackSignInViewModel(signInRepository, roomRepository, source, appLog);
  }
}
