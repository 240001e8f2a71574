/*
 * Writes AbsRoomManager's five field-injected dependencies, one static setter per field, so any
 * subclass instance can be filled after construction. Each setter assigns its argument directly,
 * with no null check. The manager keeps the exact Set objects passed in. The target fields must be
 * reachable from this package.
 */
package com.edu.classroom.room;

import com.edu.classroom.room.repo.PlaybackRepository;
import com.edu.classroom.room.statistics.RoomDataReporter;
import com.edu.classroom.room.statistics.RoomQualityReporter;

import dagger.internal.InjectedFieldSignature;

import java.util.Set;

public final class RoomMembersInjector {
    @InjectedFieldSignature("com.edu.classroom.room.AbsRoomManager.repo")
    public static void injectRepo(AbsRoomManager instance, PlaybackRepository playbackRepository) {
        instance.repo = playbackRepository;
    }

    @InjectedFieldSignature("com.edu.classroom.room.AbsRoomManager.reporter")
    public static void injectQualityReporter(AbsRoomManager instance, RoomQualityReporter qualityReporter) {
        instance.reporter = qualityReporter;
    }

    @InjectedFieldSignature("com.edu.classroom.room.AbsRoomManager.roomLifecycleListener")
    public static void injectTSet(AbsRoomManager instance, Set<RoomLifecycle> roomLifecycles) {
        instance.roomLifecycleListener = roomLifecycles;
    }

    @InjectedFieldSignature("com.edu.classroom.room.AbsRoomManager.roomLifecyclePriorityListener")
    public static void injectUSet(AbsRoomManager instance, Set<RoomEventHandler> roomEventHandlers) {
        instance.roomLifecyclePriorityListener = roomEventHandlers;
    }

    @InjectedFieldSignature("com.edu.classroom.room.AbsRoomManager.statisticsManager")
    public static void injectStatisticsCollector(AbsRoomManager instance, RoomDataReporter statisticsCollector) {
        instance.statisticsManager = statisticsCollector;
    }
}
