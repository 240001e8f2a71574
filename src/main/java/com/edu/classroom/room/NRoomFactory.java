/*
 * Assembles a LiveRoomManager in two phases. The constructor receives the room id, client type,
 * MessageProvider and FsmEventHub. RoomMembersInjector then writes five more fields: playback
 * repository, quality reporter, two listener sets and data reporter. provide() calls get() on all
 * nine providers each time it builds a manager. Each method checks the PatchProxy hook first and
 * returns its result when isSupported.
 */
package com.edu.classroom.room;

import com.edu.classroom.message.MessageProvider;
import com.edu.classroom.message.fsm.FsmEventHub;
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

public final class NRoomFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    private final Provider<ClientType> clientTypeProvider;
    private final Provider<FsmEventHub> fsmProvider;
    private final Provider<MessageProvider> messageProvider;
    private final Provider<String> roomIdProvider;
    private final Provider<PlaybackRepository> repoProvider;
    /**
     * setTProvider ends up in roomLifecycleListener through injectTSet, and setUProvider ends up
     * in roomLifecyclePriorityListener through injectUSet.
     */
    private final Provider<Set<RoomLifecycle>> setTProvider;
    private final Provider<Set<RoomEventHandler>> setUProvider;
    private final Provider<RoomDataReporter> statisticsCollectorProvider;
    /**
     * statisticsProvider supplies the RoomQualityReporter for the reporter field, and
     * statisticsCollectorProvider supplies the RoomDataReporter for statisticsManager. Match them
     * by type, not by name, when editing.
     */
    private final Provider<RoomQualityReporter> statisticsProvider;

    /**
     * Only stores the providers, so no dependency is resolved until provide() runs. create()
     * passes its arguments in this same order.
     */
    public NRoomFactory(Provider<String> roomIdProvider, Provider<ClientType> clientTypeProvider, Provider<MessageProvider> messageProvider, Provider<FsmEventHub> fsmProvider, Provider<PlaybackRepository> repoProvider, Provider<RoomQualityReporter> statisticsProvider, Provider<Set<RoomLifecycle>> setTProvider, Provider<Set<RoomEventHandler>> setUProvider, Provider<RoomDataReporter> statisticsCollectorProvider) {
        this.roomIdProvider = roomIdProvider;
        this.clientTypeProvider = clientTypeProvider;
        this.messageProvider = messageProvider;
        this.fsmProvider = fsmProvider;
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

    public LiveRoomManager provide() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 38084);
        if (proxy.isSupported) {
            return (LiveRoomManager) proxy.result;
        }
        // The constructor phase runs first. Anything LiveRoomManager's constructor does therefore
        // cannot yet see repo, reporter, the listener sets or statisticsManager from this factory.
        LiveRoomManager roomManager = newInstance(this.roomIdProvider.get(), this.clientTypeProvider.get(), this.messageProvider.get(), this.fsmProvider.get());
        // The five injections are independent field assignments, and all of them finish before the
        // manager is returned.
        RoomMembersInjector.injectRepo(roomManager, this.repoProvider.get());
        RoomMembersInjector.injectQualityReporter(roomManager, this.statisticsProvider.get());
        RoomMembersInjector.injectTSet(roomManager, this.setTProvider.get());
        RoomMembersInjector.injectUSet(roomManager, this.setUProvider.get());
        RoomMembersInjector.injectStatisticsCollector(roomManager, this.statisticsCollectorProvider.get());
        return roomManager;
    }

    public static NRoomFactory create(Provider<String> roomIdProvider, Provider<ClientType> clientTypeProvider, Provider<MessageProvider> messageProvider, Provider<FsmEventHub> fsmProvider, Provider<PlaybackRepository> repoProvider, Provider<RoomQualityReporter> statisticsProvider, Provider<Set<RoomLifecycle>> setTProvider, Provider<Set<RoomEventHandler>> setUProvider, Provider<RoomDataReporter> statisticsCollectorProvider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomIdProvider, clientTypeProvider, messageProvider, fsmProvider, repoProvider, statisticsProvider, setTProvider, setUProvider, statisticsCollectorProvider}, null, patchRedirect, true, 38085);
        if (proxy.isSupported) {
            return (NRoomFactory) proxy.result;
        }
        return new NRoomFactory(roomIdProvider, clientTypeProvider, messageProvider, fsmProvider, repoProvider, statisticsProvider, setTProvider, setUProvider, statisticsCollectorProvider);
    }

    /**
     * This is the constructor phase only. A manager made here directly still needs the five
     * RoomMembersInjector setters that provide() applies.
     */
    public static LiveRoomManager newInstance(String roomId, ClientType clientType, MessageProvider messageProvider, FsmEventHub fsmEventHub) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomId, clientType, messageProvider, fsmEventHub}, null, patchRedirect, true, 38086);
        if (proxy.isSupported) {
            return (LiveRoomManager) proxy.result;
        }
        return new LiveRoomManager(roomId, clientType, messageProvider, fsmEventHub);
    }
}
