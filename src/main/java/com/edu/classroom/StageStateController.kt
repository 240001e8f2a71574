/*
 * Exposes observable stage state for the room (settings, speaking, teacher, screen share, high
 * camera and video mode), tied to the room lifecycle, with refresh to request it again.
 */
package com.edu.classroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import edu.drariza.common.HighCameraState
import edu.drariza.common.ScreenShareState
import edu.drariza.common.SettingStatus
import edu.drariza.common.TeacherState
import edu.drariza.common.UserVideoMode
import com.edu.classroom.room.RoomLifecycle

interface StageStateController : RoomLifecycle {
    val settingStatus: MutableLiveData<SettingStatus>
    val speakingStatus: MutableLiveData<Boolean>
    /**
     * Unlike the other properties, teacherState is read-only LiveData, so callers cannot post to
     * it.
     */
    val teacherState: LiveData<TeacherState>
    val screenShareState: MutableLiveData<ScreenShareState>
    val highCameraState: MutableLiveData<HighCameraState>
    val userVideoMode: MutableLiveData<UserVideoMode>

    fun refresh()

}
