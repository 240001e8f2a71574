/*
 * Holds the user's microphone, camera, beauty mode and state text as LiveData. Each is kept in a
 * mutable field for code that writes it and exposed as a read-only view of the same object for
 * readers through UserStateSource.
 */
package com.edu.classroom.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.user.api.UserStateSource
import edu.drariza.common.UserBeautyMode
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState

/**
 * 用户状态数据存储
 */
class UserStateStore : UserStateSource {
    public val microphoneStateData: MutableLiveData<UserMicrophoneState> =
        MutableLiveData<UserMicrophoneState>()


    public override val microphoneState: LiveData<UserMicrophoneState> =
        microphoneStateData

    public val cameraStateData: MutableLiveData<UserCameraState> =
        MutableLiveData<UserCameraState>()

    public override val cameraState: LiveData<UserCameraState> =
        cameraStateData

    public val beautyModeData: MutableLiveData<UserBeautyMode> =
        MutableLiveData<UserBeautyMode>()

    private val beautyMode: LiveData<UserBeautyMode> =
        beautyModeData

    private var stateTextValue: String = ""

    /**
     * Starts as an empty string, so stateText has a value from the start. The microphone and
     * camera fields, by contrast, hold nothing until first set.
     */
    public val stateTextData: MutableLiveData<String> =
        MutableLiveData<String>().apply {
            value = ""
        }

    public override val stateText: LiveData<String> =
        stateTextData
}
