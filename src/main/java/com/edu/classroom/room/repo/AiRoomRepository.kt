/*
 * Reuses RoomRepository's enter and leave calls and their monitoring, and changes only how a
 * successful enter response becomes a model. It builds an AIRecordRoomInfo from the room, channel
 * config, the recorded teacher and student video entries, state fields and a recorder offset.
 */
package com.edu.classroom.room.repo

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.room.RoomLog

import edu.drariza.room.EnterRoomResponse

import com.edu.classroom.room.module.AIRecordRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo

import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class AiRoomRepository @Inject constructor(retrofit: ServiceLocator, @Named source: String) : RoomRepository(retrofit, source) {

    /**
     * Builds an AIRecordRoomInfo in place of the live model. The recorder offset is how far the
     * real start lies behind the current clock.
     */
    override fun buildRoomModule(response: EnterRoomResponse): RoomBaseInfo {
        RoomLog.i(" enter AI Room time ${response.room_info.real_begin_ts}")
        val roomInfo = response.room_info
        val channelConf = response.channel_conf
        // Both video entries are read from the room's ref_record_info.
        val teacherInfo = response.room_info.ref_record_info.teacher_video_info
        val studentInfos = response.room_info.ref_record_info.user_video_info_list
        // real_begin_ts is in seconds
        val recoderOffset = elapsedMillis(response.room_info.real_begin_ts * 1000.toLong())
        val fsm = response.fsm
        val user_state = response.user_state
        with(response) {
            return with(response) {
                AIRecordRoomInfo(roomInfo, channelConf, teacherInfo, studentInfos, recoderOffset, fsm, user_state, user_info, group_state)
            }
        }
    }

    /**
     * Milliseconds from recordBegin to the NTP clock's now, floored at 0. For example,
     * real_begin_ts 1,000 s gives 1,000,000 ms, and with now at 1,000,500 ms the offset is 500. A
     * begin time later than now gives 0.
     */
    private fun elapsedMillis(recordBegin: Long): Int {
        return maxOf(0, NtpClock.now() - recordBegin).toInt()
    }
}
