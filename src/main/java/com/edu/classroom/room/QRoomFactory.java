/*
 * Produces a PlaybackRoom from seven providers. Unlike the live-room path, there is no
 * MessageProvider or FsmEventHub. provide() resolves every provider on each call: the first two
 * feed the constructor, and the other five go to RoomMembersInjector. create() builds the factory
 * from the same seven providers in the same order. Each method defers to the PatchProxy hook first
 * and returns its result when isSupported is true.
 */
package com.edu.classroom.room;

import com.edu.classroom.room.repo.PlaybackRepository;
import com.edu.classroom.room.statistics.RoomDataReporter;
import com.edu.classroom.room.statistics.RoomQualityReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import edu.drariza.common.ClientType;

import java.util.Set;

import javax.inject.Provider;

/**
 * Builds a PlaybackRoom in two stages. roomId and clientType go through the constructor,
 * then RoomMembersInjector sets five more fields.
 */
public final class QRoomFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<ClientType> clientTypeProvider;
    private final Provider<String> roomIdProvider;
    private final Provider<PlaybackRepository> repoProvider;
    /**
     * These two Set providers end up in AbsRoomManager's roomLifecycleListener and
     * roomLifecyclePriorityListener respectively.
     */
    private final Provider<Set<RoomLifecycle>> setTProvider;
    private final Provider<Set<RoomEventHandler>> setUProvider;
    private final Provider<RoomDataReporter> statisticsCollectorProvider;
    /**
     * This yields the RoomQualityReporter stored in the reporter field, while
     * statisticsCollectorProvider yields the RoomDataReporter stored in statisticsManager.
     */
    private final Provider<RoomQualityReporter> statisticsProvider;

    public QRoomFactory(Provider<String> roomIdProvider, Provider<ClientType> clientTypeProvider, Provider<PlaybackRepository> repoProvider, Provider<RoomQualityReporter> statisticsProvider, Provider<Set<RoomLifecycle>> setTProvider, Provider<Set<RoomEventHandler>> setUProvider, Provider<RoomDataReporter> statisticsCollectorProvider) {
        this.roomIdProvider = roomIdProvider;
        this.clientTypeProvider = clientTypeProvider;
        this.repoProvider = repoProvider;
        this.statisticsProvider = statisticsProvider;
        this.setTProvider = setTProvider;
        this.setUProvider = setUProvider;
        this.statisticsCollectorProvider = statisticsCollectorProvider;
    }

    @Override
    public Object get() {
        return provide();
    }

    /**
     * Returns a new PlaybackRoom on every call unless the hook supplies one. Nothing is cached in
     * the factory.
     */
    public PlaybackRoom provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 38093);
        if (proxy.isSupported) {
            return (PlaybackRoom) proxy.result;
        }
        // The constructor runs before any field below is set, so PlaybackRoom's constructor
        // must not depend on them.
        PlaybackRoom roomManager = newInstance(this.roomIdProvider.get(), this.clientTypeProvider.get());
        // The injectors take AbsRoomManager, so PlaybackRoom reaches them as that supertype. The
        // same setters also fill LiveRoomManager.
        RoomMembersInjector.injectRepo(roomManager, this.repoProvider.get());
        RoomMembersInjector.injectQualityReporter(roomManager, this.statisticsProvider.get());
        RoomMembersInjector.injectTSet(roomManager, this.setTProvider.get());
        RoomMembersInjector.injectUSet(roomManager, this.setUProvider.get());
        RoomMembersInjector.injectStatisticsCollector(roomManager, this.statisticsCollectorProvider.get());
        return roomManager;
    }

    /**
     * This is the static equivalent of the constructor, except that an installed patch may return
     * a different factory.
     */
    public static QRoomFactory create(Provider<String> roomIdProvider, Provider<ClientType> clientTypeProvider, Provider<PlaybackRepository> repoProvider, Provider<RoomQualityReporter> statisticsProvider, Provider<Set<RoomLifecycle>> setTProvider, Provider<Set<RoomEventHandler>> setUProvider, Provider<RoomDataReporter> statisticsCollectorProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomIdProvider, clientTypeProvider, repoProvider, statisticsProvider, setTProvider, setUProvider, statisticsCollectorProvider}, null, patchRedirect, true, 38094);
        if (proxy.isSupported) {
            return (QRoomFactory) proxy.result;
        }
        return new QRoomFactory(roomIdProvider, clientTypeProvider, repoProvider, statisticsProvider, setTProvider, setUProvider, statisticsCollectorProvider);
    }

    /**
     * This covers the constructor stage alone. A PlaybackRoom obtained here lacks the five
     * injected fields until the injector setters are applied.
     */
    public static PlaybackRoom newInstance(String roomId, ClientType clientType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomId, clientType}, null, patchRedirect, true, 38095);
        if (proxy.isSupported) {
            return (PlaybackRoom) proxy.result;
        }
        return new PlaybackRoom(roomId, clientType);
    }
}
