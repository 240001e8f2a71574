/*
 * Declares per-source storage that maps an index to a cid and holds an enabled flag.
 */
package com.bytedance.creativex.recorder.filter.api

interface FilterLogicStore {
    fun mapIndex(index: Int) : Int
    fun setMapping(index: Int, cid: Int)
    fun setEnabled(enabled: Boolean)
    fun isEnabled(): Boolean
}
