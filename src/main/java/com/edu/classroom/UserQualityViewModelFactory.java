/*
 * Builds UserQualityViewModel instances for Dagger from a RemoteVideoStateProvider, a
 * UserStreamController and a RoomStore. create keeps the providers in a new factory. get reads
 * each provider once per call and passes the values to newInstance, which calls the constructor
 * with no further injection. Each method defers to the PatchProxy hook first and returns its
 * result when it reports isSupported.
 */
package com.edu.classroom;

import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class UserQualityViewModelFactory implements Factory<UserQualityViewModel> {
    public static ChangeQuickRedirect patchRedirect;

    private final javax.inject.Provider<RemoteVideoStateProvider> classroomProvider;

    private final javax.inject.Provider<UserStreamController> repositoryProvider;

    private final javax.inject.Provider<RoomStore> roomInfoProvider;

    public UserQualityViewModelFactory(javax.inject.Provider<RemoteVideoStateProvider> classroomProvider,
            javax.inject.Provider<UserStreamController> repositoryProvider,
            javax.inject.Provider<RoomStore> roomInfoProvider) {
        this.classroomProvider = classroomProvider;
        this.repositoryProvider = repositoryProvider;
        this.roomInfoProvider = roomInfoProvider;
    }

    @Override
    public UserQualityViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22942);
        if (proxy.isSupported) {
            return (UserQualityViewModel) proxy.result;
        }
        // Argument order matches newInstance: video state provider, stream controller, then room
        // store; each call builds a new view model.
        return newInstance(classroomProvider.get(), repositoryProvider.get(), roomInfoProvider.get());
    }

    public static UserQualityViewModelFactory create(
            javax.inject.Provider<RemoteVideoStateProvider> classroomProvider,
            javax.inject.Provider<UserStreamController> repositoryProvider,
            javax.inject.Provider<RoomStore> roomInfoProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{classroomProvider, repositoryProvider, roomInfoProvider}, null, patchRedirect, true, 22943);
        if (proxy.isSupported) {
            return (UserQualityViewModelFactory) proxy.result;
        }
        // Each call returns a distinct factory wrapping the given providers.
        return new UserQualityViewModelFactory(classroomProvider, repositoryProvider, roomInfoProvider);
    }

    /**
     * The first parameter, named robot, is the RemoteVideoStateProvider that get draws from
     * classroomProvider.
     */
    public static UserQualityViewModel newInstance(
            RemoteVideoStateProvider robot,
            UserStreamController repository,
            RoomStore roomInfoManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{robot, repository, roomInfoManager}, null, patchRedirect, true, 22944);
        if (proxy.isSupported) {
            return (UserQualityViewModel) proxy.result;
        }
        return new UserQualityViewModel(robot, repository, roomInfoManager);
    }
}
