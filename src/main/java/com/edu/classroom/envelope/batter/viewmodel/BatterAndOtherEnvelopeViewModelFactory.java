/*
 * Builds BatterAndOtherEnvelopeViewModel objects for Dagger from six providers kept in final
 * fields. get() delegates to createInstance(), which takes one value from each provider in a fixed
 * order and passes them to the static newInstance(). create() wraps a given set of providers in a
 * new factory. Every method first offers its arguments to PatchProxy.proxy together with the
 * shared static changeQuickRedirect, and when the result reports isSupported it returns that
 * result cast to its own return type instead of running its normal body.
 */
package com.edu.classroom.envelope.batter.viewmodel;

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

public final class BatterAndOtherEnvelopeViewModelFactory implements Factory {
  /**
   * Static and shared by all instances and all three methods; when it holds a redirect,
   * PatchProxy.proxy may take over any of them.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<EnvelopeRoomContract> apiProvider;

  private final Provider<StimulateGoldStore> stimulateProvider;

  private final Provider<EnvelopeStore> managerProvider;

  private final Provider<RoomStore> roomProvider;

  private final Provider<EventSink> appLogProvider;

  /**
   * Supplies the plain String that is passed last to the view model constructor.
   */
  private final Provider<String> stringProvider;

  public BatterAndOtherEnvelopeViewModelFactory(Provider<EnvelopeRoomContract> apiProvider,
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
// Returns Object because Factory is used raw here, so callers receive the view model without its
// static type.
return     createInstance();
  }

    public BatterAndOtherEnvelopeViewModel createInstance() {
      Object[] args = new Object[0];
      // createInstance has no parameters, so an empty array is passed; this and false mark an
      // instance call, unlike the static methods below, which pass null and true.
      PatchProxyResult result = PatchProxy.proxy(args, this, changeQuickRedirect, false, 30763);
      if (result.isSupported) {
        return (BatterAndOtherEnvelopeViewModel)result.result;
      }
// The providers are queried again on every call, so each new view model gets whatever each
// provider returns at that moment. The order of the get() calls must match newInstance's parameter
// order.
return       newInstance(apiProvider.get(), stimulateProvider.get(), managerProvider.get(), roomProvider.get(), appLogProvider.get(), stringProvider.get());
    }

    public static BatterAndOtherEnvelopeViewModelFactory create(Provider<EnvelopeRoomContract> apiProvider,
        Provider<StimulateGoldStore> stimulateProvider, Provider<EnvelopeStore> managerProvider,
        Provider<RoomStore> roomProvider, Provider<EventSink> appLogProvider, Provider<String> stringProvider) {
      Object[] args = new Object[] {apiProvider, stimulateProvider, managerProvider, roomProvider, appLogProvider, stringProvider};
      // Static method with no receiver, hence null and true; the array repeats the parameters in
      // declaration order.
      PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30764);
      if (result.isSupported) {
        return (BatterAndOtherEnvelopeViewModelFactory)result.result;
      }
return       new BatterAndOtherEnvelopeViewModelFactory(apiProvider, stimulateProvider, managerProvider, roomProvider, appLogProvider, stringProvider);
    }

    public static BatterAndOtherEnvelopeViewModel newInstance(EnvelopeRoomContract api,
        StimulateGoldStore stimulate, EnvelopeStore manager, RoomStore room, EventSink appLog,
        String string) {
      Object[] args = new Object[] {api,stimulate,manager,room,appLog,string};
      PatchProxyResult result = PatchProxy.proxy(args, null, changeQuickRedirect, true, 30765);
      if (result.isSupported) {
        return (BatterAndOtherEnvelopeViewModel)result.result;
      }
// The six arguments reach the constructor unchanged and unchecked, so a null from any provider is
// passed on as is.
return       new BatterAndOtherEnvelopeViewModel(api, stimulate, manager, room, appLog, string);
    }
}
