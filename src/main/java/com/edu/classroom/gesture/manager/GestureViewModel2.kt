/*
 * Describes a gesture view model that follows the room lifecycle. Enable, show, hide and reset
 * calls steer it, while state, user id sets and group gesture info stream out through two subjects
 * and a LiveData.
 */
package com.edu.classroom.gesture.manager

import androidx.lifecycle.LiveData
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.gesture.model.GestureState2
import com.edu.classroom.room.RoomLifecycle
import edu.drariza.common.GroupGestureInfo
import io.reactivex.subjects.PublishSubject

interface GestureViewModel2 : RoomLifecycle {

    fun setEnabled(isEnabled: Boolean)

    fun showGesture()

    fun hideGesture()

    fun resetGesture()

    fun bindListener(listener: EventSink)

    val stateSubject: PublishSubject<GestureState2>

    val userIdsSubject: PublishSubject<Set<Int>>

    val groupGestureInfo: LiveData<GroupGestureInfo>
}
