package com.edu.classroom.room;

import com.edu.classroom.room.repo.PlaybackRepository;
import com.edu.classroom.room.statistics.RoomDataReporter;
import com.edu.classroom.room.statistics.RoomQualityReporter;

import dagger.internal.InjectedFieldSignature;

import java.util.Set;

/**
 * Field setters shared by the room manager factories. They run after the constructor, so
 * AbsRoomManager's constructor sees all of these fields unset.
 */
public final class RoomMembersInjector {
    @InjectedFieldSignature
    public static void injectRepo(AbsRoomManager instance, PlaybackRepository playbackRepository) {
        instance.playbackRepository = playbackRepository;
    }

    @InjectedFieldSignature
    public static void injectQualityReporter(AbsRoomManager instance, RoomQualityReporter qualityReporter) {
        instance.qualityReporter = qualityReporter;
    }

    @InjectedFieldSignature
    public static void injectTSet(AbsRoomManager instance, Set<RoomLifecycle> roomLifecycles) {
        // The set is stored as given, not copied, so later changes to it reach the manager.
        instance.roomLifecycles = roomLifecycles;
    }

    @InjectedFieldSignature
    public static void injectUSet(AbsRoomManager instance, Set<RoomEventHandler> roomEventHandlers) {
        instance.roomEventHandlers = roomEventHandlers;
    }

    @InjectedFieldSignature
    public static void injectStatisticsCollector(AbsRoomManager instance, RoomDataReporter statisticsCollector) {
        instance.statisticsCollector = statisticsCollector;
    }
}
