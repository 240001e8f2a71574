/*
 * Room row for one room's preloaded playback, keyed by room id, holding the teacher's id and video
 * id, duration, start time and play auth token.
 */
package com.edu.classroom.base.preload

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@Entity(tableName = "tb_preload_playback", primaryKeys = ["room_id"])
class PreloadPlayback(
    @ColumnInfo(name = "room_id") val roomId: String,
    @ColumnInfo(name = "teacher_id") val teacherId: String,
    @ColumnInfo(name = "teacher_vid") val teacherVid: String,
    @ColumnInfo(name = "duration") val duration: Int,
    @ColumnInfo(name = "start_time") val startTime: Long,
    @ColumnInfo(name = "play_auth_token") val playAuthToken: String) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Not stored by Room, so it lives only in memory and is 0 on every loaded row.
     */
    @Ignore
    var localState: Int = 0

    override fun toString(): String {
        val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            23891
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as String
        }
        // Only roomId and teacherVid have a space before their values, so teacherId t1 prints as "
        // teacherIdt1".
        return "roomId " + roomId + " teacherId" + teacherId + " teacherVid " + teacherVid + " duration" + duration + " startTime" + startTime + " playAuthToken" + playAuthToken
    }
}
