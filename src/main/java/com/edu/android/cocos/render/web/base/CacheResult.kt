/*
 * Pairs a cache outcome Type with any exception raised along the way.
 */
package com.edu.android.cocos.render.web.base

data class CacheResult(
    val type: Type,
    val e: Exception?
) {
    val isSuccess: Boolean
        get() = type == Type.SUCCESS

    fun unzipFailed(): Boolean = type == Type.UNZIPFAILED
}
