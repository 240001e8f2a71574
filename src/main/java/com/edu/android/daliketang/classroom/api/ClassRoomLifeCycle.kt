/*
 * Both callbacks have empty defaults, so implementers override only what they need.
 */
package com.edu.android.daliketang.classroom.api

interface ClassRoomLifeCycle {
    /**
     * 上课场景
     */
    fun onClassRoomStart() {}

    /**
     * 下课场景
     */
    fun onClassRoomEnd() {}

}
