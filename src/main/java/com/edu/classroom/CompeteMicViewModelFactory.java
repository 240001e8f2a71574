/*
 * Builds CompeteMicViewModel instances for Dagger in two steps. First newInstance runs the
 * constructor with eight dependencies, then get sets the micOperator field through
 * CompeteMicViewModelMembersInjector, using a ninth provider. create wraps the providers into a
 * factory, and get draws one fresh value from each provider per call. Each of the three methods
 * first asks the PatchProxy hook and returns its result instead when it reports isSupported.
 */
package com.edu.classroom;

import com.edu.classroom.base.applog.EventSink;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.room.RoomStore;
import com.edu.classroom.texture_manager.VideoTextureManager;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

public final class CompeteMicViewModelFactory implements Factory<CompeteMicViewModel> {
    /**
     * Shared by all three methods as the redirect passed to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final javax.inject.Provider<MicFsmManager> contextProvider;

    private final javax.inject.Provider<RoomStore> roomInfoProvider;

    private final javax.inject.Provider<PlaybackWrapperRegistry> audioProvider;

    private final javax.inject.Provider<RemoteVideoStateProvider> classroomProvider;

    private final javax.inject.Provider<EventSink> repositoryProvider;

    private final javax.inject.Provider<UserController> userApiProvider;

    private final javax.inject.Provider<VideoTextureManager> textureLoaderProvider;

    /**
     * Supplies the String passed to the constructor's userId parameter.
     */
    private final javax.inject.Provider<String> stringProvider;

    /**
     * Not a constructor argument: its value is field-injected after construction.
     */
    private final javax.inject.Provider<EquipController> stateProvider;

    public CompeteMicViewModelFactory(javax.inject.Provider<MicFsmManager> contextProvider,
            javax.inject.Provider<RoomStore> roomInfoProvider,
            javax.inject.Provider<PlaybackWrapperRegistry> audioProvider,
            javax.inject.Provider<RemoteVideoStateProvider> classroomProvider,
            javax.inject.Provider<EventSink> repositoryProvider,
            javax.inject.Provider<UserController> userApiProvider,
            javax.inject.Provider<VideoTextureManager> textureLoaderProvider,
            javax.inject.Provider<String> stringProvider,
            javax.inject.Provider<EquipController> stateProvider) {
        this.contextProvider = contextProvider;
        this.roomInfoProvider = roomInfoProvider;
        this.audioProvider = audioProvider;
        this.classroomProvider = classroomProvider;
        this.repositoryProvider = repositoryProvider;
        this.userApiProvider = userApiProvider;
        this.textureLoaderProvider = textureLoaderProvider;
        this.stringProvider = stringProvider;
        this.stateProvider = stateProvider;
    }

    @Override
    public CompeteMicViewModel get() {
        // A patched result is returned as it is, which skips both construction and the micOperator
        // injection below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22718);
        if (proxy.isSupported) {
            return (CompeteMicViewModel) proxy.result;
        }
        // Eight providers feed the constructor in parameter order; stateProvider is held back for
        // the field step.
        CompeteMicViewModel instance = newInstance(contextProvider.get(), roomInfoProvider.get(),
                audioProvider.get(), classroomProvider.get(), repositoryProvider.get(),
                userApiProvider.get(), textureLoaderProvider.get(), stringProvider.get());
        // Runs after construction, so micOperator is unset while the constructor runs; anything
        // that needs it must wait until get returns.
        CompeteMicViewModelMembersInjector.injectState(instance, stateProvider.get());
        return instance;
    }

    public static CompeteMicViewModelFactory create(
            javax.inject.Provider<MicFsmManager> contextProvider,
            javax.inject.Provider<RoomStore> roomInfoProvider,
            javax.inject.Provider<PlaybackWrapperRegistry> audioProvider,
            javax.inject.Provider<RemoteVideoStateProvider> classroomProvider,
            javax.inject.Provider<EventSink> repositoryProvider,
            javax.inject.Provider<UserController> userApiProvider,
            javax.inject.Provider<VideoTextureManager> textureLoaderProvider,
            javax.inject.Provider<String> stringProvider,
            javax.inject.Provider<EquipController> stateProvider) {
        // Creates a new factory on every call; the nine providers must be passed in the same order
        // the constructor expects.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProvider, roomInfoProvider, audioProvider, classroomProvider, repositoryProvider, userApiProvider, textureLoaderProvider, stringProvider, stateProvider}, null, patchRedirect, true, 22719);
        if (proxy.isSupported) {
            return (CompeteMicViewModelFactory) proxy.result;
        }
        return new CompeteMicViewModelFactory(contextProvider, roomInfoProvider, audioProvider,
                classroomProvider, repositoryProvider, userApiProvider, textureLoaderProvider,
                stringProvider, stateProvider);
    }

    public static CompeteMicViewModel newInstance(MicFsmManager context,
            RoomStore roomInfoManager, PlaybackWrapperRegistry audioService,
            RemoteVideoStateProvider classroomManager, EventSink repository,
            UserController userApi, VideoTextureManager textureLoader,
            String userId) {
        // Direct construction without member injection: an instance built only here has no
        // micOperator set, so callers outside get must inject it themselves.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, roomInfoManager, audioService, classroomManager, repository, userApi, textureLoader, userId}, null, patchRedirect, true, 22720);
        if (proxy.isSupported) {
            return (CompeteMicViewModel) proxy.result;
        }
        return new CompeteMicViewModel(context, roomInfoManager, audioService, classroomManager,
                repository, userApi, textureLoader, userId);
    }
}
