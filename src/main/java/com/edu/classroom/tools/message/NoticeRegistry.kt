/*
 * Contract for adding and removing notice listeners, plus an unregister call.
 */
package com.edu.classroom.tools.message

interface NoticeRegistry {
    fun addListener(listener: NoticeListener)
    fun removeListener(listener: NoticeListener)
    fun unregister()
}
