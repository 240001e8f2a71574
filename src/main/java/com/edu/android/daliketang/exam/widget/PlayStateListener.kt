/*
 * Callback for integer play-state changes, handled by TeacherCommentView2.onPlayStateChanged.
 */
package com.edu.android.daliketang.exam.widget

interface PlayStateListener {

    fun onPlayStateChanged(state: Int)
}
