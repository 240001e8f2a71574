/*
 * Exposes an Int of bit flags as LiveData and tests individual flags against its current value.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.LiveData

/**
 * 各类标记位
 *
 */
interface FlagsProvider {
    fun getFlags(): LiveData<Int>

    /**
     * 是否存在flag
     *
     * @param flag Int
     * @return Boolean
     */
    fun hasFlag(flag: Int): Boolean {
        // A zero flag has no bits to test, so it always reports false.
        if (flag == 0) return false
        // A null value counts as 0, and every bit of flag must be set: with flags 6 (0b110), flag
        // 2 gives true and flag 10 gives false.
        return (getFlags().value ?: 0) and flag == flag
    }
}
