/*
 * Gson-mapped notice record plus two client-side UI flags. The server fields have private setters,
 * so outside code can only read them, and Gson fills their backing fields by reflection. equals
 * and hashCode compare the eight server fields and ignore isSelected and isPinned, so toggling
 * those flags keeps an item equal to its earlier state in hash sets and equality checks. Each
 * overridden member and the hyperlink setter first asks PatchProxy and returns the patched result
 * when one is supported.
 */
package com.edu.android.daliketang.mine.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class NoticeData {
    @SerializedName("id")
    var noticeId: Long = 0L
        private set

    @SerializedName("title")
    var title: String = ""
        private set

    @SerializedName("content")
    var content: String = ""
        private set

    @SerializedName("button_text")
    var btnText: String = ""
        private set

    /**
     * Unlike the other server fields, this setter is public and patch-aware. Gson writes the
     * backing field directly and does not call it.
     */
    @SerializedName("hyperlink")
    var hyperlink = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, patchRedirect, false, 10016).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("create_time")
    var createTime: Long = 0L
        private set

    @SerializedName("score")
    var score: Long = 0L
        private set

    @SerializedName("readStatus")
    var readStatus = 0
        private set

    /**
     * Client-only state with no SerializedName, left out of equals, hashCode and toString.
     */
    var isSelected: Boolean = false
    var isPinned: Boolean = false

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 10019)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "NoticeData(id=$noticeId, title=$title, content=$content, btnText=$btnText, " + "hyperlink=$hyperlink, createTime=$createTime, score=$score, readStatus=$readStatus)"
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 10020)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Folds, with a multiplier of 31, the same eight fields that equals compares, so equal
        // notices always hash alike.
        var result = noticeId.hashCode()
        result = result * 31 + (title?.hashCode() ?: 0)
        result = result * 31 + (content?.hashCode() ?: 0)
        result = result * 31 + (btnText?.hashCode() ?: 0)
        result = result * 31 + (hyperlink?.hashCode() ?: 0)
        result = result * 31 + createTime.hashCode()
        result = result * 31 + score.hashCode()
        return result * 31 + readStatus.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 10021)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        } else if (this === other) {
            return true
        } else if (other !is NoticeData) {
            return false
        } else {
            return noticeId == other.noticeId && title == other.title && content == other.content && btnText == other.btnText && hyperlink == other.hyperlink && createTime == other.createTime && score == other.score && readStatus == other.readStatus
        }
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
