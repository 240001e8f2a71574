/*
 * Builds VideoViewModel instances for Dagger. get() delegates to createViewModel, which pulls a
 * StageStateController, a VideoViewState and a RoomStore from the three providers and passes them
 * to the static newInstance. Each public method first asks PatchProxy whether a replacement is
 * registered on changeQuickRedirect, and if one is, returns that result instead of running its own
 * body.
 */
package com.edu.classroom.classvideo.ui.viewmodel;

import com.edu.classroom.StageStateController;
import com.edu.classroom.classvideo.api.VideoViewState;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoViewModelFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<VideoViewState> apiProvider;
    private final Provider<StageStateController> classroomProvider;
    private final Provider<RoomStore> roomSessionProvider;

    @Override // javax.inject.Provider
    public Object get() {
        return createViewModel();
    }

    /**
     * Parameters arrive in the order controller, view state, room store, and create and
     * newInstance keep that same order, so reordering one means reordering all three.
     */
    public VideoViewModelFactory(Provider<StageStateController> provider, Provider<VideoViewState> provider2, Provider<RoomStore> provider3) {
        this.classroomProvider = provider;
        this.apiProvider = provider2;
        this.roomSessionProvider = provider3;
    }

    public VideoViewModel createViewModel() {
        Object[] objArr = new Object[0];
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 26755);
        if (proxy.isSupported) {
            return (VideoViewModel) proxy.result;
        }
        // Every call reads all three providers again, so whether view models share dependencies
        // depends only on how those providers are scoped.
        return newInstance(this.classroomProvider.get(), this.apiProvider.get(), this.roomSessionProvider.get());
    }

    public static VideoViewModelFactory create(Provider<StageStateController> provider, Provider<VideoViewState> provider2, Provider<RoomStore> provider3) {
        Object[] objArr = {provider, provider2, provider3};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 26756);
        if (proxy.isSupported) {
            return (VideoViewModelFactory) proxy.result;
        }
        return new VideoViewModelFactory(provider, provider2, provider3);
    }

    public static VideoViewModel newInstance(StageStateController classroom, VideoViewState api, RoomStore roomSession) {
        Object[] objArr = {classroom, api, roomSession};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 26757);
        if (proxy.isSupported) {
            return (VideoViewModel) proxy.result;
        }
        // A new VideoViewModel is built on every call, and this class keeps no reference to it.
        return new VideoViewModel(classroom, api, roomSession);
    }
}
