/*
 * Builds StudentHalfLiveViewModel instances for Dagger from seven Providers kept in final fields.
 * get() calls createViewModel(), which takes one value from each provider and forwards them to the
 * static newInstance(), which in turn calls the view model constructor. No instance is cached, so
 * each get() creates a new view model unless a patch supplies the result. Before running its own
 * body, each of createViewModel(), create() and newInstance() asks PatchProxy.proxy with the
 * shared changeQuickRedirect hook and returns the proxy's result instead when isSupported is true.
 */
package com.edu.classroom.teach;

import com.edu.classroom.StageStateController;
import com.edu.classroom.classvideo.api.VideoViewState;
import com.edu.classroom.core.lag.LagMonitor;
import com.edu.classroom.page.api.PageManager;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.tools.api.provider.MarkProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StudentHalfLiveViewModelFactory implements Factory {
  /**
   * Static hook shared by all three PatchProxy.proxy calls below; this class never writes it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<RoomStore> roomManagerProvider;

  private final Provider<PageManager> pageApiProvider;

  /**
   * Supplies the StageStateController that newInstance() takes as classroomManager.
   */
  private final Provider<StageStateController> classroomManagerProvider;

  private final Provider<MarkProvider> toolsProvider;

  private final Provider<VideoViewState> classVideoManagerProvider;

  private final Provider<StimulateEntitySubscriber> stimulateProvider;

  private final Provider<LagMonitor> lagManagerProvider;

  public StudentHalfLiveViewModelFactory(Provider<RoomStore> roomManagerProvider,
      Provider<PageManager> pageApiProvider, Provider<StageStateController> classroomManagerProvider,
      Provider<MarkProvider> toolsProvider, Provider<VideoViewState> classVideoManagerProvider,
      Provider<StimulateEntitySubscriber> stimulateProvider,
      Provider<LagMonitor> lagManagerProvider) {
    this.roomManagerProvider = roomManagerProvider;
    this.pageApiProvider = pageApiProvider;
    this.classroomManagerProvider = classroomManagerProvider;
    this.toolsProvider = toolsProvider;
    this.classVideoManagerProvider = classVideoManagerProvider;
    this.stimulateProvider = stimulateProvider;
    this.lagManagerProvider = lagManagerProvider;
  }

  @Override
  public StudentHalfLiveViewModel get() {
    // The result is returned unchanged; get() adds no caching or checks of its own.
    StudentHalfLiveViewModel result = createViewModel();
    return result;
  }

  public StudentHalfLiveViewModel createViewModel() {
    // Instance method without parameters, hence an empty argument array and this as receiver.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40915);
    if (proxyResult.isSupported) {
      return (StudentHalfLiveViewModel) proxyResult.result;
    }
    // Providers are queried left to right in field order, roomManagerProvider first and
    // lagManagerProvider last; an exception from one skips the rest and no view model is built.
    return newInstance(roomManagerProvider.get(), pageApiProvider.get(), classroomManagerProvider.get(), toolsProvider.get(), classVideoManagerProvider.get(), stimulateProvider.get(), lagManagerProvider.get());
  }

  public static StudentHalfLiveViewModelFactory create(Provider<RoomStore> roomManagerProvider,
      Provider<PageManager> pageApiProvider, Provider<StageStateController> classroomManagerProvider,
      Provider<MarkProvider> toolsProvider, Provider<VideoViewState> classVideoManagerProvider,
      Provider<StimulateEntitySubscriber> stimulateProvider,
      Provider<LagMonitor> lagManagerProvider) {
    // Static method, so null is the receiver and true the flag; the seven providers go in the same
    // order as the parameters.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomManagerProvider, pageApiProvider, classroomManagerProvider, toolsProvider, classVideoManagerProvider, stimulateProvider, lagManagerProvider}, null, changeQuickRedirect, true, 40916);
    if (proxyResult.isSupported) {
      return (StudentHalfLiveViewModelFactory) proxyResult.result;
    }
    return new StudentHalfLiveViewModelFactory(roomManagerProvider, pageApiProvider, classroomManagerProvider, toolsProvider, classVideoManagerProvider, stimulateProvider, lagManagerProvider);
  }

  public static StudentHalfLiveViewModel newInstance(RoomStore roomManager,
      PageManager pageManager, StageStateController classroomManager, MarkProvider markProvider,
      VideoViewState videoViewState, StimulateEntitySubscriber stimulateEntitySubscriber,
      LagMonitor lagMonitor) {
    // No primitives in this signature, so all seven arguments go into the proxy array as they are,
    // with no boxing.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{roomManager, pageManager, classroomManager, markProvider, videoViewState, stimulateEntitySubscriber, lagMonitor}, null, changeQuickRedirect, true, 40917);
    if (proxyResult.isSupported) {
      return (StudentHalfLiveViewModel) proxyResult.result;
    }
    // Each argument reaches the constructor unchanged and in the order received.
    return new StudentHalfLiveViewModel(roomManager, pageManager, classroomManager, markProvider, videoViewState, stimulateEntitySubscriber, lagMonitor);
  }
}
