/*
 * Declares a string-keyed integer store with one read and one write.
 */
package com.edu.android.daliketang.videoplayer.interfaces

interface KeyValueStore {

    fun getInt2(key: String): Int

    fun putInt2(key: String, value: Int)
}
