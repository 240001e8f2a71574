/*
 * Builds SpeechViewModel instances for Dagger from a RoomStore, a MicFsmManager and an EventSink.
 * create stores the three providers in a new factory. get takes one value from each provider per
 * call and passes them to newInstance, which runs the constructor with no member injection. Each
 * method returns the PatchProxy hook's result instead when it reports isSupported.
 */
package com.edu.classroom;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class SpeechViewModelFactory implements Factory<SpeechViewModel> {
    public static ChangeQuickRedirect patchRedirect;

    private final javax.inject.Provider<RoomStore> roomInfoProvider;

    private final javax.inject.Provider<MicFsmManager> contextProvider;

    private final javax.inject.Provider<EventSink> repositoryProvider;

    public SpeechViewModelFactory(javax.inject.Provider<RoomStore> roomInfoProvider,
            javax.inject.Provider<MicFsmManager> contextProvider,
            javax.inject.Provider<EventSink> repositoryProvider) {
        this.roomInfoProvider = roomInfoProvider;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SpeechViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22882);
        if (proxy.isSupported) {
            return (SpeechViewModel) proxy.result;
        }
        // Arguments are passed as room store, MicFsmManager, then event sink, matching
        // newInstance's parameters; every call yields a new view model.
        return newInstance(roomInfoProvider.get(), contextProvider.get(), repositoryProvider.get());
    }

    public static SpeechViewModelFactory create(javax.inject.Provider<RoomStore> roomInfoProvider,
            javax.inject.Provider<MicFsmManager> contextProvider,
            javax.inject.Provider<EventSink> repositoryProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomInfoProvider, contextProvider, repositoryProvider}, null, patchRedirect, true, 22883);
        if (proxy.isSupported) {
            return (SpeechViewModelFactory) proxy.result;
        }
        // A new factory per call; separate factories share nothing except the providers passed in.
        return new SpeechViewModelFactory(roomInfoProvider, contextProvider, repositoryProvider);
    }

    public static SpeechViewModel newInstance(RoomStore roomInfoManager, MicFsmManager context,
            EventSink repository) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomInfoManager, context, repository}, null, patchRedirect, true, 22884);
        if (proxy.isSupported) {
            return (SpeechViewModel) proxy.result;
        }
        // Shared by get and by callers that already hold the dependencies; it builds a new view
        // model each time.
        return new SpeechViewModel(roomInfoManager, context, repository);
    }
}
