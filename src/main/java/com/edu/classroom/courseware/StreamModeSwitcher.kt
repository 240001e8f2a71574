/*
 * Keeps the local camera facing in step with the student's stream mode. Each status goes through
 * checkCamera, which calls the RTC engine's switchCamera when the mode disagrees with the tracked
 * facing. It then records the new facing and posts it to the camera LiveData. rtcManager must be
 * injected before any status needs a switch.
 */
package com.edu.classroom.courseware

import androidx.lifecycle.MutableLiveData
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.rtc.api.RtcEngineApi
import edu.drariza.student.list.StudentStatus
import edu.drariza.student.list.StudentStreamMode
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class StreamModeSwitcher : CoroutineScope {
    @Inject
    lateinit var rtcManager: RtcEngineApi
    private lateinit var coroutineScope: CoroutineScope

    private var cameraOnLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Starts false, so the first primary-mode status always triggers a switch.
     */
    private var cameraFront = false

    private fun updateCameraState(isOn: Boolean) {
        // postValue delivers the value later on the main thread, while cameraFront changes at
        // once, so the next checkCamera already sees the new facing.
        cameraOnLiveData.postValue(isOn)
        cameraFront = isOn
    }


    private var roomId: String? = null

    private fun checkCamera(status: StudentStatus) {
        CoursewareLogger
            .info(" checkTheCamera  user stream mode : ${status.stream_mode}")
        // The camera is switched only when the mode flips between back and front; a repeated mode just
        // posts the same state again. Other modes change nothing.
        if (status.stream_mode == StudentStreamMode.StudentStreamModeSecondary) {
            if (cameraFront) {
                CoursewareLogger
                    .info("front switch to back  roomid: $roomId ")
                rtcManager.switchCamera()
            }
            updateCameraState(false)
        } else if (status.stream_mode == StudentStreamMode.StudentStreamModePrimary) {
            if (!cameraFront) {
                CoursewareLogger
                    .info("back switch to front  roomid: $roomId ")
                rtcManager.switchCamera()
            }
            updateCameraState(true)
        }
    }

    companion object {
        /**
         * Public entry point to the private checkCamera, used by CameraStatusObserver.
         */
        fun onStudentStatusChanged(switcher: StreamModeSwitcher, status: StudentStatus) {
            switcher.checkCamera(status)
        }
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext


}
