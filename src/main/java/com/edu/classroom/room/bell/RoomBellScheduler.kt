/*
 * Rings the class bell at the start of a room and at the end of each section. enterRoom reads the
 * room info and the NTP clock in seconds and posts delayed rings on a main-looper handler, while
 * prepare clears every pending ring. Both steps do nothing unless the room config is enabled.
 */
package com.edu.classroom.room.bell

import android.os.Handler
import android.os.Looper
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomLog
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.common.RoomInfo
import io.reactivex.Completable
import javax.inject.Inject

/**
 * 上下课铃
 */
class RoomBellScheduler @Inject constructor() : RoomLifecycle {

    /**
     * Main-looper handler, so rings play on the UI thread and cancelBells can drop them all at
     * once.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onRoomEntered() {
        super.onRoomEntered()
    }

    override fun onRoomExited() {
        super.onRoomExited()
    }

    private fun scheduleBells(roomInfo: RoomInfo?, currentTime: Long) {
        roomInfo ?: return
        roomInfo.section_list ?: return
        // Timestamps here are in seconds, and nothing is scheduled once the scheduled end has
        // passed.
        if (currentTime > roomInfo.scheduled_end_ts) return

        // 上课铃
        if (roomInfo.scheduled_begin_ts > currentTime) {
            handler.postDelayed({ ringBell() }, ((roomInfo.scheduled_begin_ts - currentTime) * 1000))
        }

        // 下课铃
        var bellTime = roomInfo.scheduled_begin_ts
        // Each section ends at the begin time plus the running sum of durations: with begin 1000,
        // now 990 and sections of 600 and 300 seconds, rings fire after 10, 610 and 910 seconds.
        roomInfo.section_list.forEach {
            bellTime += it.duration_second
            if (bellTime > currentTime) {
                handler.postDelayed({ ringBell() }, ((bellTime - currentTime) * 1000))
            }
        }
    }

    private fun ringBell() {
        RoomLog.info("ring")
        SoundEffectPlayer.getInstance().playSound(R.raw.class_bell)
    }

    private fun cancelBells() {
        // A null token removes every callback posted on this handler, so all rings not yet played
        // are dropped.
        handler.removeCallbacksAndMessages(null)
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        return Completable.fromAction {
            if (ClassroomConfig2.get().businessConfig.roomConfig.enabled) {
                // Dividing by 1000 gives seconds, matching the RoomInfo timestamps that
                // scheduleBells multiplies back into millisecond delays.
                scheduleBells(result.roomInfo, NtpClock.now() / 1000)
            }

        }
    }

    override fun prepare(): Completable {
        return Completable.fromAction {
            if (ClassroomConfig2.get().businessConfig.roomConfig.enabled) {
                cancelBells()
            }
        }
    }
}
