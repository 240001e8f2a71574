/*
 * Constructs AudioFollowManager in two stages. First, five dependencies (room id, SceneProvider,
 * FsmEventHub, RoomStore, ExecutorProvider) go through the constructor via newFollow. Then a
 * PlaybackWrapperRegistry is written into the new object's playStatusHandler field by
 * FollowMembersInjector. get and createFollow return a fresh manager each time unless a Robust
 * patch supplies one. The six providers are fixed when the factory is built and are resolved only
 * during createFollow.
 */
package com.edu.classroom.follow;

import com.edu.classroom.base.config.thread.ExecutorProvider;
import com.edu.classroom.context.PlaybackWrapperRegistry;
import com.edu.classroom.follow.control.SceneProvider;
import com.edu.classroom.message.fsm.FsmEventHub;
import com.edu.classroom.room.RoomStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Despite its name, this provider supplies a PlaybackWrapperRegistry. That registry ends up in
     * AudioFollowManager.playStatusHandler, not in a logging field.
     */
    private final Provider<PlaybackWrapperRegistry> appLogProvider;
    /**
     * Filled from the constructor parameter named roomRepositoryProvider. The two names refer to
     * the same SceneProvider.
     */
    private final Provider<SceneProvider> followRepositoryProvider;
    private final Provider<FsmEventHub> fsmProvider;
    private final Provider<RoomStore> roomManagerProvider;
    private final Provider<String> roomIdProvider;
    private final Provider<ExecutorProvider> threadConfigProvider;

    @Override
    public Object get() {
        return createFollow();
    }

    /**
     * The parameter order (roomId, scene, fsm, room store, executor, registry) differs from the
     * field declaration order. create forwards the parameters in this same order, so reordering
     * one signature means updating the other.
     */
    public FollowFactory(Provider<String> roomIdProvider, Provider<SceneProvider> roomRepositoryProvider, Provider<FsmEventHub> fsmProvider, Provider<RoomStore> roomManagerProvider, Provider<ExecutorProvider> threadConfigProvider, Provider<PlaybackWrapperRegistry> appLogProvider) {
        this.roomIdProvider = roomIdProvider;
        this.followRepositoryProvider = roomRepositoryProvider;
        this.fsmProvider = fsmProvider;
        this.roomManagerProvider = roomManagerProvider;
        this.threadConfigProvider = threadConfigProvider;
        this.appLogProvider = appLogProvider;
    }

    public AudioFollowManager createFollow() {
        // Robust hotfix hook: an installed patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31288);
        if (result.isSupported) {
            return (AudioFollowManager) result.result;
        }
        // The providers are resolved in constructor-argument order. Each is asked once per call,
        // so a new room id or SceneProvider could be picked up between calls.
        AudioFollowManager newFollow = newFollow(this.roomIdProvider.get(), this.followRepositoryProvider.get(), this.fsmProvider.get(), this.roomManagerProvider.get(), this.threadConfigProvider.get());
        // Runs after construction, so AudioFollowManager's constructor always sees
        // playStatusHandler unset. Returning before this line would hand out a manager with no
        // registry.
        FollowMembersInjector.injectAppLog(newFollow, this.appLogProvider.get());
        return newFollow;
    }

    public static FollowFactory create(Provider<String> roomIdProvider, Provider<SceneProvider> roomRepositoryProvider, Provider<FsmEventHub> fsmProvider, Provider<RoomStore> roomManagerProvider, Provider<ExecutorProvider> threadConfigProvider, Provider<PlaybackWrapperRegistry> appLogProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomIdProvider, roomRepositoryProvider, fsmProvider, roomManagerProvider, threadConfigProvider, appLogProvider}, null, changeQuickRedirect, true, 31289);
        if (result.isSupported) {
            return (FollowFactory) result.result;
        }
        return new FollowFactory(roomIdProvider, roomRepositoryProvider, fsmProvider, roomManagerProvider, threadConfigProvider, appLogProvider);
    }

    public static AudioFollowManager newFollow(String roomId, SceneProvider followRepository, FsmEventHub fsm, RoomStore roomManager, ExecutorProvider threadConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, followRepository, fsm, roomManager, threadConfig}, null, changeQuickRedirect, true, 31290);
        if (result.isSupported) {
            return (AudioFollowManager) result.result;
        }
        // Builds the manager from constructor arguments only. Callers of newFollow directly must
        // inject playStatusHandler themselves.
        return new AudioFollowManager(roomId, followRepository, fsm, roomManager, threadConfig);
    }
}
