/*
 * Tracks per-user view models for one classroom room, along with the local user's equipment state:
 * microphone, camera, push room and beauty mode. Equipment state arrives from FSM field updates
 * and from the equipment query. Each state is applied only if its version is newer than the last
 * one applied. Every change goes into the shared UserStateStore's LiveData, and the whole store is
 * then republished through stateLiveData. "student_list" messages update student statuses and
 * userListLiveData, and "room" FSM events trigger a re-fetch. muteVideo sends camera open or close
 * requests whose outcome goes to the four camera consumers.
 */
package com.edu.classroom.user

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.permission.PermissionRequester
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.rxSchedulerHelper
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.message.fsm.FsmSubscriber
import com.edu.classroom.message.fsm.RoomFieldData
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.user.api.IUserApi
import com.edu.classroom.user.api.UserController
import com.edu.classroom.user.api.UserInfoLog
import com.edu.classroom.user.api.UserLogTags
import com.edu.classroom.user.api.UserStateSource
import com.edu.classroom.user.api.UserViewModel
import com.edu.classroom.user.api.EquipmentStateReporter
import com.edu.classroom.user.repo.UserRepository

import edu.drariza.common.RtcRoomToPush
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.room.GetUserInfoRequest
import edu.drariza.room.GetUserInfoResponse
import edu.drariza.student.list.StudentListChannelData
import edu.drariza.student.list.StudentStatus
import edu.drariza.user.CloseOneCameraRequest
import edu.drariza.user.GetUserEquipmentRequest
import edu.drariza.user.GetUserEquipmentResponse
import edu.drariza.user.OpenOneCameraRequest

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
open class UserInfoManager @Inject constructor(
    @Named("roomId") val roomId: String,
    messageDispatcher: MessageDispatcher,
    userStateManager: FsmSubscriber,
    private val fsmManager: FsmEventHub
) : RoomLifecycle, UserController {

    @Inject
    lateinit var userRepository: UserRepository

    private val tag = "UserInfoManager"
    /**
     * Only getUser adds entries, one view model per uid, and nothing in this class removes them.
     */
    private val userMap = mutableMapOf<String, UserViewModel>()
    /**
     * lazy calls UserIdProvider once, on the first resolveSelfUid call, and caches that uid for
     * the lifetime of this manager.
     */
    private val selfUidProvider = lazy(UserIdProvider)

    /**
     * This single mutable store is shared by every path: apply* methods post into its fields, and
     * the store object itself is reposted to observers.
     */
    private var equipmentState: UserStateStore =
        UserStateStore()

    /**
     * This flag is set only by a fetch callback that receives a response; while it stays false,
     * each FSM equipment update starts another fetch.
     */
    var initialized = false
    /**
     * This flag prevents overlapping equipment queries and is cleared in both the success and the
     * error callback, which run on the main thread.
     */
    private var requesting = false
    /**
     * While this flag is true, "room" FSM events skip the fetch; only a false-to-true transition
     * triggers one.
     */
    var pendingSync = false
    val userListLiveData = MutableLiveData<List<UserViewModel>>()
    /**
     * The LiveData is seeded with equipmentState, so a first observer receives the store even
     * before any update is posted.
     */
    private val stateLiveDataProvider = lazy {
        MutableLiveData<UserStateSource>().apply {
            value = equipmentState
        }
    }

    override val userStateSource: UserStateSource
        get() = getEquipmentCache() as UserStateSource

    // Last applied version of each state; updates that are not newer are ignored.
    var versionCameraState = -1
    var versionMicrophoneState = -1
    var versionPushState = -1

    /**
     * Example: if versionMicrophoneState is 3, an incoming version 3 returns false and changes
     * nothing, while version 4 stores 4, posts it and returns true. The starting value of -1 lets
     * version 0 through.
     */
    private fun applyMicrophoneState(microphoneState: UserMicrophoneState?): Boolean {
        microphoneState?.let {
            if (it.version > versionMicrophoneState) {
                versionMicrophoneState = it.version
                equipmentState.microphoneStateData.postValue(it)
                return true
            }
        }
        return false
    }

    /**
     * This follows the same newer-version rule as the microphone state, using its own counter.
     */
    private fun applyCameraState(cameraState: UserCameraState?): Boolean {
        cameraState?.let {
            if (it.version > versionCameraState) {
                versionCameraState = it.version
                equipmentState.cameraStateData.postValue(it)
                return true
            }
        }
        return false
    }

    /**
     * Only rtc_room_id from the push state is posted, into stateTextData, under its own version
     * counter.
     */
    private fun applyPushState(pushState: RtcRoomToPush?): Boolean {
        pushState?.let {
            if (it.version > versionPushState) {
                versionPushState = it.version
                equipmentState.stateTextData.postValue(it.rtc_room_id)
                return true
            }
        }
        return false
    }

    override fun onUserStateChanged(
        microphoneState: UserMicrophoneState?,
        cameraState: UserCameraState?
    ) {
        var shouldPost = false
        // Kotlin's infix or does not short-circuit, so the camera state is still applied when the
        // microphone state already returned true. Push state is not handled on this path.
        microphoneState?.let { shouldPost = shouldPost or applyMicrophoneState(it) }
        cameraState?.let { shouldPost = shouldPost or applyCameraState(it) }
        // The store is republished only if at least one state was newer.
        if (shouldPost) {
            stateLiveData.postValue(equipmentState)
        }
    }

    override fun onStudentListChanged(studentListChannelData: StudentListChannelData) {
        val updated = studentListChannelData.student_status_map
        // A null status map is ignored.
        updated?.let {
            updateStudentStatuses(it)
        }
    }

    open fun fetchEquipmentInfo() {
        // A call made while a query is in flight is dropped rather than queued.
        if (requesting) return
        requesting = true
        IUserApi.api.queryEquipmentInfo(GetUserEquipmentRequest(roomId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp: GetUserEquipmentResponse? ->
                requesting = false
                // This is set even when the response is null, in which case nothing is applied.
                initialized = true
                rsp?.let {
                    equipmentState.beautyModeData.postValue(it.user_beauty_mode)
                    applyMicrophoneState(it.user_microphone_state)
                    applyCameraState(it.user_camera_state)
                    applyPushState(it.rtc_room_to_push)
                    // The raw response values are reported whether or not their versions were
                    // newer; the error path reports nulls.
                    EquipmentStateReporter.reportEquipmentIdl(
                        it.user_microphone_state,
                        it.user_camera_state,
                        it.rtc_room_to_push,
                        true
                    )
                    // Unlike the FSM path, this republishes the store unconditionally.
                    stateLiveData.postValue(equipmentState)
                }
            }, { e ->
                UserInfoLog.e("updateEquipmentInfo error", e)
                // initialized stays false here, so the next FSM equipment update retries the
                // fetch.
                EquipmentStateReporter.reportEquipmentIdl(
                    null,
                    null,
                    null,
                    true
                )
                requesting = false
            })
    }

    private fun updateStudentStatuses(studentStatusFromServer: Map<String, StudentStatus>) {
        // getUser creates a view model for uids not seen before, so every key ends up in userMap.
        for ((uid, studentStatus) in studentStatusFromServer) {
            getUser(uid).studentStatus = studentStatus
        }
        // Because the loop inserted every key, filterNotNull drops nothing. The posted list holds
        // only the users in this update, not all cached users.
        userListLiveData.postValue(studentStatusFromServer.map { userMap[it.key] }.filterNotNull())
    }

    override fun getUser(uid: String): UserViewModel {
        // Repeated calls with the same uid return the same instance, so mutations to it persist.
        return userMap[uid] ?: UserViewModel(uid).apply {
            userMap[uid] = this
        }
    }

    override val userStateLiveData: LiveData<UserStateSource>
        get() = stateLiveData

    open fun getEquipmentCache(): UserStateStore {
        return equipmentState
    }

    @SuppressLint("CheckResult")
    override fun muteVideo(
        mute: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        // The uid is read from config on each call instead of through the cached selfUidProvider.
        val uid =
            ClassroomConfig2.get().accountInfo.userId.invoke()
        // mute true sends a close request and false sends an open request. Each consumer invokes
        // the callback with the outcome and reports it.
        if (mute) {
            IUserApi.api.closeVideo(CloseOneCameraRequest(roomId, uid))
                .applySchedulers()
                .subscribe(CloseCameraSuccessConsumer(callback, mute),
                    CloseCameraErrorConsumer(callback, mute)
                )
        } else {
            IUserApi.api.openVideo(OpenOneCameraRequest(roomId, uid))
                .applySchedulers()
                .subscribe(OpenCameraSuccessConsumer(callback, mute),
                    OpenCameraErrorConsumer(callback, mute)
                )
        }
    }

    /**
     * Builds the service through networkExecutor instead of IUserApi.api.
     */
    override fun queryUserInfo(uidList: List<String>): Single<GetUserInfoResponse> {
        return ClassroomConfig2.get()
            .networkExecutor
            .getService(IUserApi::class.java)
            .getUserInfoList(GetUserInfoRequest(uidList))
            .rxSchedulerHelper()
    }

    private val stateLiveData by stateLiveDataProvider

    init {
        // Null message content is dropped before any state changes.
        messageDispatcher.subscribeType("student_list", object : MessageObserver<StudentListChannelData> {
            override fun onMessage(content: StudentListChannelData?) {
                if (content == null) {
                    return
                }
                onStudentListChanged(content)
                for ((uid, status) in content.student_status_map) {
                    val audio = status?.audio_status
                    val video = status?.video_status
                    // The local user's status is logged at info level and everyone else's at
                    // verbose.
                    if (resolveSelfUid() == uid) {
                        UserInfoLog.i(
                            "$uid audio {push : ${audio?.enable_push} open :${audio?.is_open} auth:${audio?.has_auth} } video {push : ${video?.enable_push} open :${video?.is_open} auth:${video?.has_auth} }"
                        )
                    } else {
                        UserInfoLog.v(
                            "$uid audio {push : ${audio?.enable_push} open :${audio?.is_open} auth:${audio?.has_auth} } video {push : ${video?.enable_push} open :${video?.is_open} auth:${video?.has_auth} }"
                        )
                    }
                }
            }
        })
        // The lambda's parameters follow the field-name order: camera, microphone, push. Every
        // update is reported, even when no version was newer.
        userStateManager.subscribe(tag, "user_camera_state", "user_micro_state", "rtc_room_to_push") { cameraState: UserCameraState?, microphoneState: UserMicrophoneState?, pushState: RtcRoomToPush? ->
            var shouldPost = false
            microphoneState?.let { shouldPost = shouldPost or applyMicrophoneState(it) }
            cameraState?.let { shouldPost = shouldPost or applyCameraState(it) }
            pushState?.let { shouldPost = shouldPost or applyPushState(it) }
            UserLogTags.i("needupdate : $shouldPost")
            EquipmentStateReporter.reportEquipmentState(microphoneState, cameraState, pushState)
            if (shouldPost) {
                stateLiveData.postValue(equipmentState)
            }
            // This retries the initial query until one callback receives a response.
            if (!initialized) {
                fetchEquipmentInfo()
            }
        }
        // The first query starts during construction, before the room listener is registered.
        fetchEquipmentInfo()
        registerFsmListener()
    }

    private fun registerFsmListener() {
        // The room field data is ignored; the event only acts as a trigger to re-query equipment.
        fsmManager.subscribe(tag, "room"){ _: RoomFieldData? ->
            if (!pendingSync) {
                pendingSync = true
                fetchEquipmentInfo()
            }
        }
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        // This work runs only when the returned Completable is subscribed.
        return Completable.fromAction(Action {
            PermissionRequester.requestAllAuth()
            // The entering user's view model gets user_name as its nickname and avatar_url as its
            // statusText.
            result.userInfo?.let {
                getUser(it.user_id).apply {
                    nickname = it.user_name
                    statusText = it.avatar_url
                }
            }
        })
    }

    override fun prepare(): Completable {
        // Nothing needs preparing, so this completes immediately.
        return Completable.complete()
    }

    private fun resolveSelfUid(): String {
        return selfUidProvider.value
    }
}
