/*
 * Common refresh contract; callers may omit delay, which defaults to zero.
 */
package com.edu.android.daliketang.mine.datacenter

interface MineDataSource {
    fun fetch(force: Boolean, delay: Long = 0L)
}
