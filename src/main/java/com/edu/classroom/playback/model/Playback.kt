package com.edu.classroom.playback.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "tb_playback")
data class Playback(
        @PrimaryKey
        @ColumnInfo(name = "room_id") val roomId: String,
        @ColumnInfo(name = "xiaoban_id") val xiaobanId: String,
        @ColumnInfo(name = "keshi_id") val keshiId: String,
        @ColumnInfo(name = "user_flag") val userFlag: String,
        @ColumnInfo(name = "keshi_name") val keshiName: String,
        @ColumnInfo(name = "vid") val vId: String,
        @ColumnInfo(name = "course_ware_id") val courseWareId: String,
        @ColumnInfo(name = "msg_key") val msgKey: String,
        @ColumnInfo(name = "cover_url") val coverUrl: String,
        @ColumnInfo(name = "link_prefix") val linkPrefix: String,
        @ColumnInfo(name = "record_start_time") val recordStartTime: Long) {

    @field:ColumnInfo(name = "last_play_position")
    var lastPlayPosition: Int = 0

    @field:ColumnInfo(name = "message_downloaded")
    var messageDownloaded: Boolean = false

    @field:ColumnInfo(name = "last_access_time")
    var lastAccessTime: Long = 0L

    @Ignore
    var startTime: Long = 0L

    @Ignore
    var tagList: List<TagData>? = null

    @Ignore
    var linkMicInfoList: List<LinkMicPlaybackInfo>? = null

    @Ignore
    var enableCompete: Boolean = false

    @Ignore
    var ringTimestamps: List<Long> = emptyList()

    /** The playback's progress bar can be dragged (nothing turns it off yet). */
    @Ignore
    var canSeek: Boolean = true

    /** The app ids of the class games the playback holds, preloaded once it is ready (none set yet). */
    @Ignore
    var games: List<String> = emptyList()

    /** The user opened this playback before: its last access was stored on leaving. */
    val entered: Boolean get() = lastAccessTime > 0

    fun updateBy(playback: Playback): Playback {
        this.lastPlayPosition = playback.lastPlayPosition
        // A downloaded flag carries over only when msg_key matches; a changed key resets it to
        // false.
        this.messageDownloaded = playback.messageDownloaded && playback.msgKey == this.msgKey
        this.lastAccessTime = playback.lastAccessTime
        return this
    }

}
