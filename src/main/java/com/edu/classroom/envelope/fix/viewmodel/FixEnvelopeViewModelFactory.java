/*
 * Creates FixEnvelopeViewModel objects for Dagger from six providers held in final fields. get()
 * calls createInstance(), which pulls one value from each provider and forwards them to the static
 * newInstance(), and create() wraps given providers in a fresh factory. Each of the three methods
 * first hands its arguments to PatchProxy.proxy with the shared static changeQuickRedirect and
 * returns the proxied result whenever isSupported is true.
 */
package com.edu.classroom.envelope.fix.viewmodel;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.envelope.api.EnvelopeRoomContract;
import com.edu.classroom.envelope.manager.EnvelopeStore;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FixEnvelopeViewModelFactory implements Factory {
  /**
   * One static redirect slot shared by every instance and by all three methods of this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<EnvelopeRoomContract> apiProvider;

  private final Provider<StimulateGoldStore> stimulateProvider;

  private final Provider<EnvelopeStore> managerProvider;

  private final Provider<RoomStore> roomProvider;

  private final Provider<EventSink> appLogProvider;

  /**
   * Feeds the String argument that the view model constructor takes last.
   */
  private final Provider<String> stringProvider;

  public FixEnvelopeViewModelFactory(Provider<EnvelopeRoomContract> apiProvider,
      Provider<StimulateGoldStore> stimulateProvider, Provider<EnvelopeStore> managerProvider,
      Provider<RoomStore> roomProvider, Provider<EventSink> appLogProvider, Provider<String> stringProvider) {
    this.apiProvider = apiProvider;
    this.stimulateProvider = stimulateProvider;
    this.managerProvider = managerProvider;
    this.roomProvider = roomProvider;
    this.appLogProvider = appLogProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public Object get() {
return     createInstance();
  }

  public FixEnvelopeViewModel createInstance() {
Object[]    args = new Object[0];
    // Empty array because createInstance takes no parameters; this and false mark an instance
    // method.
    PatchProxyResult result = PatchProxy.proxy(args, this, changeQuickRedirect, false, 30826);
    if (result.isSupported) {
      return (FixEnvelopeViewModel)result.result;
    }
// Every call asks each provider again, so dependencies are fetched fresh per view model; the get()
// calls follow newInstance's parameter order.
return     newInstance(apiProvider.get(), stimulateProvider.get(), managerProvider.get(), roomProvider.get(), appLogProvider.get(), stringProvider.get());
  }

  public static FixEnvelopeViewModelFactory create(Provider<EnvelopeRoomContract> apiProvider,
      Provider<StimulateGoldStore> stimulateProvider, Provider<EnvelopeStore> managerProvider,
      Provider<RoomStore> roomProvider, Provider<EventSink> appLogProvider, Provider<String> stringProvider) {
Object[]    args = new Object[] {apiProvider, stimulateProvider, managerProvider, roomProvider, appLogProvider, stringProvider};
    // null and true mark a static call, since create has no receiver.
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30827);
    if (result.isSupported) {
      return (FixEnvelopeViewModelFactory)result.result;
    }
return     new FixEnvelopeViewModelFactory(apiProvider, stimulateProvider, managerProvider, roomProvider, appLogProvider, stringProvider);
  }

  public static FixEnvelopeViewModel newInstance(EnvelopeRoomContract api,
      StimulateGoldStore stimulate, EnvelopeStore manager, RoomStore room, EventSink appLog,
      String string) {
Object[]    args = new Object[] {api,stimulate,manager,room,appLog,string};
    PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30828);
    if (result.isSupported) {
      return (FixEnvelopeViewModel)result.result;
    }
// Arguments are forwarded as received, with no null checks.
return     new FixEnvelopeViewModel(api, stimulate, manager, room, appLog, string);
  }
}
