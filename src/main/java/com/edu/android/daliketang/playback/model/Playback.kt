/*
 * Describes one stored playback as a Room entity keyed by roomId, with ten immutable identifying
 * fields in the constructor and three mutable progress columns declared in the body. Equality,
 * hashing and toString look only at the constructor fields, so records that differ only in play
 * position, access time or download flag compare equal. updateBy carries those mutable fields over
 * from another instance onto this one. Every method, and the ringTimestamps setter, first offers
 * the call to a Robust patch held in changeQuickRedirect.
 */
package com.edu.android.daliketang.playback.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@Entity
data class Playback(
    @ColumnInfo @PrimaryKey
    val roomId: String,
    @ColumnInfo
    val xiaobanId: String,
    @ColumnInfo
    val keshiId: String,
    @ColumnInfo
    val keshiName: String,
    @ColumnInfo
    val vId: String,
    @ColumnInfo
    val courseWareId: String,
    @ColumnInfo
    val msgKey: String,
    @ColumnInfo
    val coverUrl: String,
    @ColumnInfo
    val linkPrefix: String,
    @ColumnInfo
    val recordStartTime: Long//录制时间
) {
    /**
     * These mutable columns sit outside the constructor, so equals and hashCode below never see
     * them, and changing them does not alter set or map membership.
     */
    @ColumnInfo
    var lastPlayPosition: Int = 0
    @ColumnInfo
    var lastAccessTime: Long = 0
    @ColumnInfo
    var messageDownloaded: Boolean = false

    /**
     * Room does not persist this field, so it exists only in memory and starts empty. updateBy
     * does not copy it.
     */
    @Ignore
    var ringTimestamps: List<Long> = emptyList()
        set(value) {
            if (PatchProxy.isSupport(arrayOf<Any>(value), this, changeQuickRedirect, false, 2829,
                    arrayOf<Class<*>>(List::class.java), Void.TYPE)) {
                // When a patch takes the setter, the return skips the assignment below, so field
                // keeps its previous value.
                PatchProxy.accessDispatch(arrayOf<Any>(value), this, changeQuickRedirect, false, 2829,
                        arrayOf<Class<*>>(List::class.java), Void.TYPE)
                return
            }
            field = value
        }

    /**
     * Copies play position, download flag and access time from playback into this instance and
     * returns this same object rather than a copy, so calls can be chained. Identifying fields and
     * ringTimestamps stay as they were.
     */
    fun updateBy(playback: Playback): Playback {
        if (PatchProxy.isSupport(arrayOf<Any>(playback), this, changeQuickRedirect, false, 2830,
                arrayOf<Class<*>>(Playback::class.java), Playback::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(playback), this, changeQuickRedirect, false, 2830,
                    arrayOf<Class<*>>(Playback::class.java), Playback::class.java) as Playback
        }
        lastPlayPosition = playback.lastPlayPosition
        messageDownloaded = playback.messageDownloaded
        lastAccessTime = playback.lastAccessTime
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(other), this, changeQuickRedirect, false, 2834, arrayOf<Class<*>>(Any::class.java), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(other), this, changeQuickRedirect, false, 2834, arrayOf<Class<*>>(Any::class.java), Boolean::class.java) as Boolean
        }
        if (this === other) return true
        if (other !is Playback) return false

        if (roomId != other.roomId) return false
        if (xiaobanId != other.xiaobanId) return false
        if (keshiId != other.keshiId) return false
        if (keshiName != other.keshiName) return false
        if (vId != other.vId) return false
        if (courseWareId != other.courseWareId) return false
        if (msgKey != other.msgKey) return false
        if (coverUrl != other.coverUrl) return false
        if (linkPrefix != other.linkPrefix) return false
        if (recordStartTime != other.recordStartTime) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 2833, arrayOf<Class<*>>(), Integer.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 2833, arrayOf<Class<*>>(), Integer.TYPE) as Int
        }
        var result = roomId.hashCode()
        result = 31 * result + xiaobanId.hashCode()
        result = 31 * result + keshiId.hashCode()
        result = 31 * result + keshiName.hashCode()
        result = 31 * result + vId.hashCode()
        result = 31 * result + courseWareId.hashCode()
        result = 31 * result + msgKey.hashCode()
        result = 31 * result + coverUrl.hashCode()
        result = 31 * result + linkPrefix.hashCode()
        // Long.hashCode folds the upper and lower 32 bits with xor, so 5L gives 5. Each step
        // multiplies by 31 and lets Int overflow wrap, which hashing permits.
        result = 31 * result + recordStartTime.hashCode()
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 2832, arrayOf<Class<*>>(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 2832, arrayOf<Class<*>>(), String::class.java) as String
        }
        return "Playback(roomId=$roomId, xiaobanId=$xiaobanId, keshiId=$keshiId, keshiName=$keshiName, vId=$vId, courseWareId=$courseWareId, msgKey=$msgKey, coverUrl=$coverUrl, linkPrefix=$linkPrefix, recordStartTime=$recordStartTime)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
