/*
 * Callback that gets the page index, row position and bankeId when a course's change button is
 * tapped.
 */
package com.edu.android.daliketang.course.parentmeetui.listener

interface ParentMeetChangeListener {
    fun onChangeListener(
        pagePosition: Int,
        activityPosition: Int,
        bankeId: String
    )
}
