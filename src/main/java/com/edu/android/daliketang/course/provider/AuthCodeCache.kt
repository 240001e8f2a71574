/*
 * Keeps up to five course display lists in memory, keyed by user and course, so lookup can return
 * a stored list; storeOrRemove writes or clears an entry.
 */
package com.edu.android.daliketang.course.provider

import android.util.LruCache
import com.edu.android.daliketang.course.entity.CourseDisplayList
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object AuthCodeCache {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    /**
     * The capacity of 5 counts entries, because the default sizeOf is 1 for each entry; a sixth
     * distinct key evicts the least recently used entry.
     */
    private val cache = LruCache<String, CourseDisplayList>(5)
    fun storeOrRemove(
        userId: String,
        courseId: String,
        authCode: CourseDisplayList?
    ) {
        if (PatchProxy.proxy(
                arrayOf(userId, courseId, authCode), this, quickRedirect, false, 5416
            ).isSupported
        ) {
            return
        }
        // For example, user "u1" and course "c9" give the key "u1-c9". LruCache rejects null
        // values, so null goes to the remove branch.
        val key = "$userId-$courseId"
        if (authCode == null) {
            cache.remove(key)
        } else {
            cache.put(key, authCode)
        }
    }

    fun lookup(userId: String, courseId: String?): CourseDisplayList? {
        val patchRedirect = PatchProxy.proxy(
            arrayOf(userId, courseId), this, quickRedirect, false, 5417
        )
        if (patchRedirect.isSupported) {
            return patchRedirect.result as CourseDisplayList?
        }
        // A null course id returns null without reading the cache.
        return if (courseId != null) {
            val key = "$userId-$courseId"
            cache[key]
        } else null
    }
}
