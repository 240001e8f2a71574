/*
 * Contract for reporting whether a page is alive, optionally forcing update.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

interface PageAliveController {
    fun updatePageAliveStatus(isAlive: Boolean, forceUpdate: Boolean = false)
}
