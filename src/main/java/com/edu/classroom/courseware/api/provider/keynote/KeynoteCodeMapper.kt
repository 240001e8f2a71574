/*
 * Translates load codes into grouped result codes and tells which codes count as finished, with
 * both methods deferring to PatchProxy first.
 */
package com.edu.classroom.courseware.api.provider.keynote

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object KeynoteCodeMapper {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Maps a raw load code onto its grouped result code; null and unknown codes map to -1.
     */
    fun toCode(code: Int?): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(code), this, patchRedirect, false, 28368)
        if (result.isSupported) {
            return result.result as Int
        }
        // Several inputs collapse into one result, so 2 and 3 both give 2, and 7 and 10 both give
        // 6. An input of -1 maps to 3, so a result of -1 only ever comes from null or an unlisted
        // code.
        val mappedCode = when (code) {
            0 -> 0
            1 -> 1
            2, 3 -> 2
            -1 -> 3
            4, 5 -> 4
            6 -> 5
            7, 10 -> 6
            9, 8 -> 7
            13 -> 8
            14 -> 9
            else -> -1
        }
        return mappedCode
    }

    /**
     * Only 0, 4 and 5 return true. Since toCode maps 4 and 5 to 4 and maps 6 to 5, a mapped code
     * and an unmapped code can give different answers here.
     */
    fun isFinished(code: Int): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(code), this, patchRedirect, false, 28369)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return when (code) {
            0, 4, 5 -> true
            else -> false
        }
    }
}
