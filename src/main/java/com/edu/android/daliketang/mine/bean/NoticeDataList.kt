/*
 * Gson response body for one page of notices, extending BaseResponse with the letter list and two
 * flags. Each field defaults to an empty list or false when its key is absent. equals, hashCode
 * and toString cover only these three fields and nothing inherited from BaseResponse. Each of them
 * defers to PatchProxy first.
 */
package com.edu.android.daliketang.mine.bean

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class NoticeDataList: BaseResponse() {
    @SerializedName("letter_list")
    var letters: List<NoticeData> = emptyList()
        private set

    @SerializedName("has_more")
    var isHasMore: Boolean = false
        private set

    @SerializedName("has_new")
    var isHasNew: Boolean = false
        private set

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 10024)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "NoticeDataList(dataList=$letters, hasMore=$isHasMore, hasNew=$isHasNew)"
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 10025)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // The list hash depends on each NoticeData hash. Booleans fold in as 1 or 0. Example: an
        // empty list (hash 1), hasMore true and hasNew false give (1*31+1)*31+0 = 992.
        var result = letters?.hashCode() ?: 0
        result = result * 31 + (if (isHasMore) 1 else 0)
        return result * 31 + (if (isHasNew) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 10026)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        } else if (this === other) {
            return true
        } else if (other !is NoticeDataList) {
            return false
        } else {
            // List equality is element by element through NoticeData.equals, so UI flags on the
            // items do not affect it.
            return letters == other.letters && isHasMore == other.isHasMore && isHasNew == other.isHasNew
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

}
