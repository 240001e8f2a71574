/*
 * Holds one user's observable state, keyed by userId. Each mutable property's setter posts the new
 * value to a paired LiveData, so callers only assign fields. postValue delivers on the main thread
 * later, so the field can be read at once while observers see it afterwards. Several posts made
 * before delivery collapse to the last.
 */
package com.edu.classroom.user.api

import androidx.lifecycle.MutableLiveData
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserCurStatus
import edu.drariza.common.UserHandUpAttr
import edu.drariza.common.UserMicrophoneState
import edu.drariza.student.list.StudentStatus

class UserViewModel(val userId: String) {
    class UserStateHolder {
        var handUpAttr: UserHandUpAttr? = null
            set(value) {
                handUpAttrLive.postValue(value)
                field = value
            }

        var enabled: Boolean? = null
        var curStatus: UserCurStatus? = null
        var microphoneState: UserMicrophoneState? = null
        var cameraState: UserCameraState? = null

        val handUpAttrLive: MutableLiveData<UserHandUpAttr> by lazy { MutableLiveData<UserHandUpAttr>() }

        fun isMicrophoneReady(): Boolean {
            val state = microphoneState ?: return false
            // Comparing with == true makes any null flag count as not ready, and a null state also
            // returns false. This uses the has_auth flag, not the local permission check.
            return state.enable_push_audio == true && state.microphone_open == true && state.has_auth == true
        }

        fun isCameraReady(): Boolean {
            val state = cameraState ?: return false
            return state.enable_push_video == true && state.camera_open == true && state.has_auth == true
        }
    }

    val userState = UserStateHolder()
    val userStateLive: MutableLiveData<UserStateHolder> by lazy { MutableLiveData<UserStateHolder>() }

    var studentStatus: StudentStatus? = null
        set(value) {
            studentStatusLive.postValue(value)
            field = value
        }
    val studentStatusLive: MutableLiveData<StudentStatus> by lazy { MutableLiveData<StudentStatus>() }

    var nickname: String = ""
        set(value) {
            // Posts only on change, so assigning the current value again notifies nobody.
            if (field != value) {
                nicknameLive.postValue(value)
            }
            field = value
        }

    private var mode: String = "1"
    private val modeLive: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val nicknameLive: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    var statusText: String = ""
        set(value) {
            if (field != value) {
                statusTextLive.postValue(value)
            }
            field = value
        }
    val statusTextLive: MutableLiveData<String> by lazy { MutableLiveData<String>() }

}
