/*
 * Exposes the teacher's classroom video state to the UI as LiveData, taken from the room info, the
 * teacher state machine manager and the aperture provider's conference rules. Creating the view
 * model initializes the state machine. It also adds and removes a teacher's stream as a valid
 * stream. It derives the high-camera stream name by joining the teacher id with the rule's suffix
 * whenever either of them changes.
 */
package edu.jalbelia.classroom.teacher

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

import edu.jalbelia.classroom.ApertureProvider
import edu.jalbelia.classroom.TeacherFsmManager
import edu.jalbelia.classroom.ValidStreamManager
import edu.jalbelia.classroom.base.di.ClassroomUiScope
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.rtc.api.ValidStream
import edu.drariza.common.HighCameraState
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment
import edu.drariza.common.SettingStatus
import edu.drariza.common.TeacherState
import edu.drariza.common.VideoMode

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@ClassroomUiScope
class TeacherRtcViewModel @Inject constructor(
    roomManager: RoomManager,
    teacherFsmManager: TeacherFsmManager,
    private val apertureProvider: ApertureProvider,
    ): DisposableViewModel(), CoroutineScope by MainScope() {
    /**
     * This field is injected after construction, so it must be set before addValidStream or
     * removeValidStream runs; otherwise the lateinit access throws.
     */
    @Inject
    lateinit var validStreamManager: ValidStreamManager

    private val teacherId: LiveData<String> = Transformations.map(roomManager.roomInfo) { it.teacher_id }

    private val teacherName: LiveData<String> = Transformations.map(roomManager.roomInfo) { it.teacher_name }
    private val settingStatus: LiveData<SettingStatus> = teacherFsmManager.settingStatus
    private val enabledState: LiveData<Boolean> = teacherFsmManager.enabledState
    private val videoMode: LiveData<VideoMode> = teacherFsmManager.videoMode
    private val teacherState: LiveData<TeacherState> = teacherFsmManager.teacherState
    private val highCameraState: LiveData<HighCameraState> = teacherFsmManager.highCameraState
    /**
     * This holds null when the rule map has no high-camera entry, and buildStreamName then gives
     * no name.
     */
    private val highCameraRule: LiveData<RtcConfRule> = Transformations.map<Map<RtcEquipment, RtcConfRule>, RtcConfRule>(
            apertureProvider.rtcConfRuleMap) {
                it[RtcEquipment.RtcEquipmentHighCamera]
            }

    init {
        //初始化fsm
        teacherFsmManager.initFsm()
    }

    fun getApertureProvider() = apertureProvider

    fun getTeacherId() = teacherId

    fun getEnabledState() = enabledState

    fun getVideoMode(): LiveData<VideoMode> {
        return videoMode
    }

    fun getTeacherState(): LiveData<TeacherState> {
        return teacherState
    }

    fun getHighCameraState(): LiveData<HighCameraState> {
        return highCameraState
    }

    //添加有效流id
    fun addValidStream(teacherId: String) {
        validStreamManager.add(ValidStream(teacherId,isInteractive = true,isStage = true))
    }

    //删除有效流id
    fun removeValidStream(extValidStreamId: String) {
        validStreamManager.remove(ValidStream(extValidStreamId,isInteractive = true,isStage = true))
    }

    /**
     * Teacher id "t1" with suffix "_h" gives "t1_h". A null id, rule or suffix gives null.
     */
    private fun buildStreamName(rule: RtcConfRule?, s: String?): String? {
        return if (s == null || rule == null || rule.stream_name_suffix == null) null
        else s + rule.stream_name_suffix
    }

    /**
     * Each of the two sources recomputes the name from its new value and the other source's
     * current value, so a change to either the rule or the id updates it. Until both have values
     * it emits null. It is created on the first getHighCameraIdLiveData call.
     */
    private val _highCameraIdLiveData by lazy {
        MediatorLiveData<String>().apply {
            addSource(
                Transformations.map(highCameraRule) {
                    buildStreamName(it,teacherId.value)
                }) {
                setValue(it)
            }
            addSource(
                Transformations.map(teacherId) {
                        buildStreamName(highCameraRule.value,it)
                    }) {
                setValue(it)
            }
        }
    }

    fun getHighCameraIdLiveData(): LiveData<String> = _highCameraIdLiveData
}
