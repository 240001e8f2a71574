/*
 * Builds TextureManagerImpl objects for the Dagger graph from three providers: a RoomStore, a
 * RemoteVideoStateProvider and a KeyResolver. The graph calls create once to keep the providers,
 * then calls get for each instance it needs. get draws one value from each provider and hands them
 * to newInstance, which can also build a manager directly when no providers are involved.
 */
package com.edu.aperture.texture_manager;

import com.edu.aperture.texture_manager.resolver.KeyResolver;
import com.edu.classroom.RemoteVideoStateProvider;
import com.edu.classroom.room.RoomStore;

import dagger.internal.Factory;

public final class TextureManagerFactory implements Factory<TextureManagerImpl> {
    private final javax.inject.Provider<RoomStore> roomInfoProvider;

    private final javax.inject.Provider<RemoteVideoStateProvider> classroomProvider;

    private final javax.inject.Provider<KeyResolver> configProvider;

    public TextureManagerFactory(javax.inject.Provider<RoomStore> roomInfoProvider,
                                  javax.inject.Provider<RemoteVideoStateProvider> classroomProvider,
                                  javax.inject.Provider<KeyResolver> configProvider) {
        this.roomInfoProvider = roomInfoProvider;
        this.classroomProvider = classroomProvider;
        this.configProvider = configProvider;
    }

    @Override
    public TextureManagerImpl get() {
        // Each call pulls fresh values from the providers and builds a new manager; nothing is
        // cached here, so any scoping has to come from the providers or the graph.
        return newInstance(roomInfoProvider.get(), classroomProvider.get(), configProvider.get());
    }

    public static TextureManagerFactory create(javax.inject.Provider<RoomStore> roomInfoProvider,
                                                javax.inject.Provider<RemoteVideoStateProvider> classroomProvider,
                                                javax.inject.Provider<KeyResolver> configProvider) {
        return new TextureManagerFactory(roomInfoProvider, classroomProvider, configProvider);
    }

    public static TextureManagerImpl newInstance(RoomStore roomInfoManager,
                                                   RemoteVideoStateProvider classroomManager, KeyResolver configSettingsAgent) {
        return new TextureManagerImpl(roomInfoManager, classroomManager, configSettingsAgent);
    }
}
