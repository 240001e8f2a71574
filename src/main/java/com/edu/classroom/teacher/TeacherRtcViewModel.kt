/*
 * Exposes the teacher's classroom state to the UI as LiveData. The teacher id comes from room
 * info, stage flags are passed through from the stage state controller, and stream ids are built
 * by appending a rule's suffix to the teacher id. Two lazily built MediatorLiveData objects
 * recompute the high camera id and the screen id whenever either the equipment rule map or the
 * teacher id changes. A private chat listener registered in init forwards incoming messages to
 * privateChatMessages and is removed again in onCleared. Texture calls are passed through to the
 * video texture manager, and setValidStreamId reports a stream under the current room id.
 */
package com.edu.classroom.teacher

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.StageStateController
import com.edu.classroom.UserStreamController
import com.edu.classroom.private_chat.PrivateChatListener
import com.edu.classroom.private_chat.PrivateChatManager
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.room.RoomStore
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.texture_manager.VideoTextureObserver

import edu.drariza.common.RoomInfo
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@ClassroomUiScope
class TeacherRtcViewModel @Inject constructor(
    private val roomManager: RoomStore,
    teacherFsmManager: StageStateController,
    val apertureProvider: RemoteVideoStateProvider,
    private val privateChatProvider: PrivateChatManager,
    private val videoTextureManager: VideoTextureManager
) : DisposableViewModel(), CoroutineScope {
    /**
     * MainScope gives a SupervisorJob on the main dispatcher, and it backs coroutineContext below.
     */
    private val scope = MainScope()
    /**
     * This is field-injected after the constructor returns, so it cannot be used from init or from
     * property initializers; only setValidStreamId reads it.
     */
    @Inject
    lateinit var validStreamManager: UserStreamController

    /**
     * Picks the high camera entry from the equipment-to-rule map and yields null when that
     * equipment has no rule.
     */
    private object HighCameraRuleSelector : Function<Map<RtcEquipment, RtcConfRule>, RtcConfRule?> {
        override fun apply(map: Map<RtcEquipment, RtcConfRule>): RtcConfRule? {
            return map[RtcEquipment.RtcEquipmentHighCamera]
        }
    }

    private object ScreenShareRuleSelector : Function<Map<RtcEquipment, RtcConfRule>, RtcConfRule?> {
        override fun apply(map: Map<RtcEquipment, RtcConfRule>): RtcConfRule? {
            return map[RtcEquipment.RtcEquipmentShareScreen]
        }
    }

    /**
     * A null RoomInfo maps to a null id, so observers can see null before room info arrives.
     */
    private object TeacherIdMapper : Function<RoomInfo?, String?> {
        override fun apply(info: RoomInfo?): String? {
            return info?.teacher_id
        }
    }

    private object TeacherNameMapper : Function<RoomInfo?, String?> {
        override fun apply(info: RoomInfo?): String? {
            return info?.teacher_name
        }
    }

    /**
     * The mediators below add teacherId as a source, which keeps its value current while they are
     * observed; they also read teacherId.value directly.
     */
    val teacherId = Transformations.map(roomManager.roomInfo, TeacherIdMapper)
    private val teacherName = Transformations.map(roomManager.roomInfo, TeacherNameMapper)

    private val settingStatus = teacherFsmManager.settingStatus
    val teacherFlag = teacherFsmManager.speakingStatus
    val userVideoMode = teacherFsmManager.userVideoMode
    val teacherState = teacherFsmManager.teacherState
    val highCameraState = teacherFsmManager.highCameraState
    /**
     * The mutable source stays private, and the UI only gets the read-only view.
     */
    private val privateChatMessageSource = MutableLiveData<PrivateChatMessage>()
    val privateChatMessages: LiveData<PrivateChatMessage> = privateChatMessageSource
    private val highCameraRule =
        Transformations.map(apertureProvider.getRoomRepository(), HighCameraRuleSelector)
    /**
     * Either input may arrive first. If the rules come before room info, the first source emits
     * null and the teacherId source later emits the full id, for example "t1" plus suffix "_high"
     * gives "t1_high". The mediator is built on the first getter call.
     */
    private val highCameraIdLazy: Lazy<MediatorLiveData<String?>> = lazy {
        MediatorLiveData<String?>().apply {
            addSource(Transformations.map(highCameraRule, object : Function<RtcConfRule?, String?> {
                override fun apply(rule: RtcConfRule?): String? {
                    return buildStreamId(rule, teacherId.value)
                }
            })) {
                value = it
            }
            addSource(Transformations.map(teacherId, object : Function<String?, String?> {
                override fun apply(prefix: String?): String? {
                    return buildStreamId(highCameraRule.value, prefix)
                }
            })) {
                value = it
            }
        }
    }

    /**
     * Every call returns the same mediator instance.
     */
    fun getHighCameraIdLiveData(): LiveData<String?> = highCameraIdLazy.value

    val screenShareState = teacherFsmManager.screenShareState
    /**
     * This maps the same repository as highCameraRule, keyed on the share-screen equipment.
     */
    private val screenShareRule =
        Transformations.map(apertureProvider.getRoomRepository(), ScreenShareRuleSelector)

    // Playback uses the screen-share rule, live classes the high camera rule.
    private val activeRule: LiveData<RtcConfRule?> =
        if (ClassroomConfig2.get().channel!!.toLowerCase() == "playback") {
            // The channel is read once at construction, so the choice holds for the view model's
            // lifetime; a null channel makes the !! throw.
            screenShareRule
        } else {
            highCameraRule
        }
    /**
     * This follows the highCameraIdLazy pattern but on activeRule, so outside playback it yields
     * the same id as getHighCameraIdLiveData.
     */
    private val screenIdLazy = lazy {
        MediatorLiveData<String?>().apply {
            addSource(Transformations.map(activeRule, object : Function<RtcConfRule?, String?> {
                override fun apply(rule: RtcConfRule?): String? {
                    return buildStreamId(rule, teacherId.value)
                }
            })) {
                value = it
            }
            addSource(Transformations.map(teacherId, object : Function<String?, String?> {
                override fun apply(prefix: String?): String? {
                    return buildStreamId(activeRule.value, prefix)
                }
            })) {
                value = it
            }
        }
    }

    fun getScreenIdLiveData(): LiveData<String?> = screenIdLazy.value

    private val privateChatListener: PrivateChatListener = object : PrivateChatListener {
        override fun onMessage(message: PrivateChatMessage) {
            // Assigning value must happen on the main thread, so this relies on onMessage being
            // called there.
            privateChatMessageSource.value = message
        }
    }

    fun setValidStreamId(extValidStreamId: String) {
        // An empty room id is used when room info has not loaded yet.
        val mRoomId = roomManager.roomInfo.value?.room_id ?: ""
        validStreamManager.onUserStreamUpdated(mRoomId, UserStream(extValidStreamId, true, true))
    }

    fun requestTexture(uid: String, priority: Priority, textureCallback: TextureCallback) {
        // The priority's name and numeric value are both forwarded with the callback.
        videoTextureManager.requestVideoTexture(VideoTextureObserver(uid, priority.name, priority.value, textureCallback))
    }

    fun updateTexturePriority(uid: String, priority: Priority) {
        // This releases the texture held for uid under the priority's name.
        videoTextureManager.releaseVideoTexture(uid, priority.name)
    }

    /**
     * It returns null if the prefix, the rule or the rule's suffix is null; otherwise the result
     * is prefix followed by suffix, with no separator added.
     */
    private fun buildStreamId(rule: RtcConfRule?, streamPrefix: String?): String? {
        return if (streamPrefix != null && rule != null && rule.stream_name_suffix != null) {
            streamPrefix + rule.stream_name_suffix
        } else {
            null
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This unregisters the listener added in init so the chat manager stops delivering to this
        // view model.
        privateChatProvider.removeListener(privateChatListener)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Init runs after every property initializer above, so the listener it registers can already
     * reach privateChatMessageSource.
     */
    init {
        teacherFsmManager.refresh()
        privateChatProvider.addListener(privateChatListener)
    }
}
