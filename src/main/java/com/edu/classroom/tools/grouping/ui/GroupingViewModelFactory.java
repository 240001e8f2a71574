/*
 * Dagger factory that assembles a GroupingViewModel from a GroupingManager, a RoomStore and a
 * StimulateEntitySubscriber. The three providers are fixed at construction, through the
 * constructor or create(), and each provideInstance() call asks all three again. Whether
 * successive view models share those collaborators therefore depends entirely on the providers'
 * scoping. Every method first consults PatchProxy.proxy with the static patchRedirect and, when
 * isSupported, returns the proxy's result unchanged.
 */
package com.edu.classroom.tools.grouping.ui;

import com.edu.classroom.room.RoomStore;
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber;
import com.edu.classroom.tools.grouping.GroupingManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupingViewModelFactory implements Factory {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Held as providers instead of values so that nothing is resolved until a view model is actually
   * requested.
   */
  private final Provider<GroupingManager> groupingProvider;

  private final Provider<RoomStore> roomProvider;

  private final Provider<StimulateEntitySubscriber> stimulateProvider;

  @Override
  public Object get() {
    return provideInstance();
  }

  public GroupingViewModelFactory(Provider<GroupingManager> groupingProvider,
      Provider<RoomStore> roomProvider, Provider<StimulateEntitySubscriber> stimulateProvider) {
    this.groupingProvider  = groupingProvider;
    this.roomProvider  = roomProvider;
    this.stimulateProvider  = stimulateProvider;
  }

  public GroupingViewModel provideInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 45600);
    if (result.isSupported) {
      return (GroupingViewModel) result.result;
    }
    // The providers are queried left to right: grouping, then room, then stimulate. Their values
    // go to the constructor in that same order, matching newInstance's parameter list.
    return newInstance(groupingProvider.get(), roomProvider.get(), stimulateProvider.get());
  }

  public static GroupingViewModelFactory create(Provider<GroupingManager> groupingProvider,
      Provider<RoomStore> roomProvider, Provider<StimulateEntitySubscriber> stimulateProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{groupingProvider, roomProvider, stimulateProvider}, null, patchRedirect, true, 45601);
    if (result.isSupported) {
      return (GroupingViewModelFactory) result.result;
    }
    // Unlike the holder-based factories, each create() call produces its own factory around the
    // given providers.
    return new GroupingViewModelFactory(groupingProvider, roomProvider, stimulateProvider);
  }

  public static GroupingViewModel newInstance(GroupingManager groupingManager, RoomStore roomStore,
      StimulateEntitySubscriber stimulateEntitySubscriber) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{groupingManager, roomStore, stimulateEntitySubscriber}, null, patchRedirect, true, 45602);
    if (result.isSupported) {
      return (GroupingViewModel) result.result;
    }
    // A new view model is built per call, and this method keeps no reference to it.
    return new GroupingViewModel(groupingManager, roomStore, stimulateEntitySubscriber);
  }
}
