/*
 * Drives the student's stage view during a class and its playback. At construction it wires
 * listeners: stage rotation renumbers seats before handing them to the stage controller, and a
 * successful room entry marks the stage ready and starts rotation. In the live scene it also
 * filters and routes chat messages and reacts to private-chat status by toggling the stage-open
 * flag and the local camera. In other scenes it only installs a stage callback. The shared
 * stageUsers list feeds the chat filter, the private-chat handler and the playback resets;
 * onCleared detaches the registered listeners and stops rotation.
 */
package com.edu.classroom.student.stage

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.ui.emoji.EmojiBitmapRepository
import com.edu.classroom.base.ui.emoji.EmojiRepositoryProvider
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.base.utils.PrefsUtils
import com.edu.classroom.core.Scene
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.api.Operator
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.private_chat.PrivateChatListener
import com.edu.classroom.private_chat.PrivateChatManager
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.PrivateChatStatus
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.ClassroomMessenger
import com.edu.classroom.RotateStageManager
import com.edu.classroom.RotateStageCallback
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.student.stage.userstate.StageUserController
import com.edu.classroom.student.stage.userstate.StageUserControllerImpl
import com.edu.classroom.student.stage.userstate.StageCallbackAdapter
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.texture_manager.VideoTextureObserver
import com.edu.classroom.user.api.UserController
import com.android.clivia.ViewItem
import edu.drariza.chat.ChatItem
import edu.drariza.common.UserRoomRole
import edu.drariza.room.GetUserInfoResponse
import edu.drariza.stage.UserStageInfo
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@ClassroomUiScope
class StageViewModel @Inject constructor(
    @Named("room_id") private val roomId: String,
    private val rotateApertureManager: RotateStageManager,
    private val playerHandler: PlaybackWrapperRegistry,
    val apertureProvider: RemoteVideoStateProvider,
    private val funcAuthManager: ClassroomMessenger,
    private val rtcManager: RtcEngineApi,
    private val roomManager: RoomStore,
    private val imManager: ChatService,
    private val imUIManager: EmojiRepositoryProvider,
    private val privateChatProvider: PrivateChatManager,
    private val scene: Scene,
    private val videoTextureManager: VideoTextureManager)
    : DisposableViewModel(), CoroutineScope {

    /**
     * Field-injected, so openCameraIfAllowed and fetchUserInfos throw
     * UninitializedPropertyAccessException if they are called before injection completes.
     */
    @Inject
    lateinit var userInfoManager: UserController

    /**
     * Read once at construction; the rotation renumbering and the private-chat checks compare
     * against this cached id.
     */
    private val currentUserId: String = ClassroomConfig2.get().accountInfo.userId.invoke()

    /**
     * getStageUsers returns this same list object rather than a copy, so any additions made
     * through it are what the chat filter and the private-chat handler read.
     */
    private val stageUsers = ArrayList<ViewItem>()
    private var stageInfo: UserStageInfo? = null
    private var stageOpen: Boolean = false

    /**
     * Declared as LiveData but backed by a MutableLiveData; the playback listener casts it back in
     * order to set it.
     */
    private val stageLiveFlag: LiveData<Boolean> = MutableLiveData(false)

    private val stageHandler: StageUserController = StageUserControllerImpl()

    // 发言区开关
    private val stageSwitch = MutableLiveData(readGroupFlag())
    // 修改学生全员发言
    private val stageSwitchObserver = object : Observer<Boolean> {
        override fun onChanged(isGroup: Boolean) {
            saveGroupFlag(isGroup)
        }
    }
    private val _teacherMessages = MutableLiveData<ChatItem>(null)
    private val _studentMessages = MutableLiveData<ChatItem>(null)
    private val _stageReady = MutableLiveData(false)

    /**
     * Starts true so that the first Append batch is dropped, unless resetCompletable clears the
     * lock first after three seconds.
     */
    private val switchLock = AtomicBoolean(true)

    /**
     * Subscribed only in the live scene. Once it fires, Append batches are no longer skipped by
     * the lock.
     */
    private val resetCompletable = Completable.timer(3, TimeUnit.SECONDS, Schedulers.io())
            .doOnComplete(Action {
                switchLock.set(false)
            })

    // 回放状态变化的监听器
    private val playbackListener = object : PlaybackEventAdapter() {
        // Only a transition to playing resets the stage. Stopping without a pause callback leaves
        // the list as it is.
        override fun onPlayingChangedAt(isPlaying: Boolean, pos: Long) {
            if (isPlaying) {
                stageUsers.clear()
                (stageLiveFlag as MutableLiveData<Boolean>).setValue(true)
            }
        }

        override fun onPause() {
            stageUsers.clear()
            (stageLiveFlag as MutableLiveData<Boolean>).setValue(true)
        }
    }

    private var chatDataListener: OperatorListener? = null
    private var chatCondition: ChatItemFilter? = null
    private var imUiCallback: EmojiBitmapRepository? = null
    private var stageOutScreenHandler: StageCallbackAdapter? = null
    private var privateChatListener: PrivateChatListener? = null

    init {
        apertureProvider.setPlaybackEnabled(false)
        stageSwitch.observeForever(stageSwitchObserver)
        // 用于处理回放状态变化
        playerHandler.addWrapper(playbackListener)

        rotateApertureManager.setRotateListener(object : RotateStageCallback {

            // Seats with no curUserInfo get no number but are still passed to rotateUsers. The
            // current user gets 0, and the others get 1, 2, 3 in list order. For example, [A, me,
            // B] becomes me=0, A=1, B=2.
            override fun onRotateStagesChanged(usersRotateInfo: List<RotateStageCallback.UserRotateStageInfo>) {
                val mStages = usersRotateInfo.filter {
                    it.curUserInfo != null
                }
                var idx = 0
                mStages.filter {
                    it.uid == currentUserId
                }.let {
                    if (it.isNotEmpty()) {
                        it[0].curUserInfo?.apply {
                            serial_number = idx
                        }
                    }
                }
                mStages.filter {
                    it.uid != currentUserId
                }.forEach {
                    it.curUserInfo?.apply {
                        // idx is still 0 here for the first other user, which is why the offset of
                        // 1 keeps the numbers from colliding with the current user's 0.
                        serial_number = idx + 1
                    }
                    idx++
                }
                ClassroomLogger.debug("stage update after wash data ：$usersRotateInfo")
                stageHandler.rotateUsers(usersRotateInfo)
            }
        })

        roomManager.addRoomListener(object : RoomListener {
            // Events that are not a Result are ignored, as is a successful Result holding Unit. A
            // failed Result does nothing either.
            override fun onEvent(event: Any) {
                // A successful room entry marks the stage ready and starts rotation (a successful
                // exit carries Unit). Rotation is stopped in onCleared.
                val state = event as? Result<*> ?: return
                if (state.isSuccess && state.getOrNull() !is Unit) {
                    _stageReady.postValue(true)
                    rotateApertureManager.startRotate()
                }
            }

            override fun onMessage(message: Any) {
                // Any room message stops local capture in the live scene, whatever the message
                // contains.
                if (scene == Scene.Live) {
                    rtcManager.stopCapture()
                }
            }

            override fun onRoomClosed(status: CloseStatus) {}
        })

        if (scene == Scene.Live) {
            resetCompletable.subscribe()

            // 监听IM消息
            chatDataListener = object : OperatorListener {
                override fun onOperator(operator: Operator) {
                    ChatLogReporter.instance.emitOperator(operator)
                    when (operator) {
                        is Operator.Append -> {
                            // compareAndSet is not used; the get and set pair only runs on the
                            // listener's thread, and it drops exactly one batch.
                            if (switchLock.get()) {
                                switchLock.set(false)
                                return
                            }
                            Logger.i("mwjbupt append" + operator.items)
                            operator.items.forEach {
                                // Each item that reaches this point has already passed
                                // chatCondition, so it comes either from a teacher or from a user
                                // on the stage.
                                dispatchChatItem(it)
                            }
                        }
                        is Operator.Reload -> {
                            Logger.i("mwjbupt reload" + operator.items)
                        }
                        else -> {
                        }
                    }
                }
            }
            // 过滤IM消息
            chatCondition = object : ChatItemFilter {
                // Items from non-teachers are shown only when the sender's id matches a
                // StageUserViewItem in stageUsers. Other item types in the list are skipped. When
                // the list is empty, only teacher messages pass.
                override fun shouldShow(item: ChatItem): Boolean {
                    val userId = item.user_info.user_id
                    // 老师永远可见
                    if (item.user_info.user_role == UserRoomRole.UserRoomRoleRoomTeacher) {
                        return true
                    }
                    for (user in stageUsers) {
                        val streamInfo = user as? StageUserViewItem ?: continue
                        if (streamInfo.userInfoWrapper.userInfo.user_id == userId) {
                            return true
                        }
                    }
                    return false
                }
            }

            // Both the filter and the listener were assigned just above, so the non-null
            // assertions cannot fail here.
            imManager.registerChatDataChangeListener(
                    filter = chatCondition!!,
                    listener = chatDataListener!!)
            imUiCallback = imUIManager.getRepository()

            privateChatListener = object : PrivateChatListener {
                // 用于协助，判断是关闭发言区还是本人发言
                private var previousStudent = ""
                // firstTeacher is the first stage entry, and it is null when the list is empty or
                // that entry is not a StageUserViewItem. In that case only the speaking
                // notification is skipped.
                override fun onMessage(message: PrivateChatMessage) {
                    val firstTeacher = stageUsers.firstOrNull() as? StageUserViewItem
                    when (message.status) {
                        PrivateChatStatus.InProgress -> {
                            // The receiver is recorded even when it is someone else, so a later
                            // Close can tell whether the local camera needs restarting.
                            previousStudent = message.receiver.uid
                            if (message.receiver.uid != currentUserId) {
                                // A session for another student changes neither the stage flag nor
                                // the camera.
                                return
                            }
                            rtcManager.stopCapture()
                            setStageOpen(true)
                            firstTeacher?.notifySpeakingChanged(true)
                        }
                        PrivateChatStatus.Close -> {
                            setStageOpen(false)
                            firstTeacher?.notifySpeakingChanged(false)
                            // Capture restarts only if this client was the receiver of the session
                            // that is now closing. The stored id is then reset so that a repeated
                            // Close does not restart it again.
                            if (previousStudent == currentUserId) {
                                rtcManager.startCapture()
                            }
                            previousStudent = ""
                        }
                        else -> setStageOpen(false)
                    }
                }
            }
            privateChatProvider.addListener(privateChatListener!!)
        } else {
            // 非直播场景：移出屏幕前补全位置回调
            stageOutScreenHandler = object : StageCallbackAdapter() {
                // Fills positionScreenCallback from the stage controller on first use, then
                // delegates, so the base implementation has a callback to report the out-of-screen
                // position to.
                override fun moveStageToOutScreenPosition(user: UserStageInfo) {
                    if (positionScreenCallback == null) {
                        positionScreenCallback = stageHandler.positionScreenCallback
                    }
                    super.moveStageToOutScreenPosition(user)
                }
            }
            stageHandler.stageCallback = stageOutScreenHandler!!
        }
    }

    fun getStageUsers(): ArrayList<ViewItem> = stageUsers

    fun getStageInfo() = stageInfo

    fun getStageLiveFlag() = stageLiveFlag

    fun getStageHandler() = stageHandler

    fun getImUiCallback() = imUiCallback

    fun setStageOpen(open: Boolean) {
        stageOpen = open
    }

    fun isStageOpen() = stageOpen

    private fun readGroupFlag(): Boolean {
        // The key is scoped per room, so each classroom remembers its own switch state. The
        // default is off.
        return PrefsUtils.getBooleanPreference(ClassroomConfig2.get().context, "group_${roomId}", false)
    }

    private fun saveGroupFlag(isOpen: Boolean) {
        PrefsUtils.setBooleanPreference(ClassroomConfig2.get().context, "group_${roomId}", isOpen)
    }

    fun getStageSwitch(): MutableLiveData<Boolean> = stageSwitch

    fun getTeacherMessages(): LiveData<ChatItem> = _teacherMessages

    fun getStudentMessages(): LiveData<ChatItem> = _studentMessages

    fun getStageReadyData(): LiveData<Boolean> = _stageReady

    private fun dispatchChatItem(item: ChatItem) {
        // Routes by role: teacher items go to the teacher stream, and student items go to the
        // student stream. Any other role, or a missing role, is discarded.
        when (item.user_info?.user_role) {
            UserRoomRole.UserRoomRoleRoomTeacher -> _teacherMessages.postValue(item)
            UserRoomRole.UserRoomRoleStudent -> {
                // When the switch is on, students see only their own messages. For example, a
                // message from another student is dropped, while the user's own message is still
                // posted. The user id is read fresh from config here rather than from
                // currentUserId.
                if (stageSwitch.value == true && item.user_info.user_id != ClassroomConfig2.get().accountInfo.userId.invoke()) {
                    return
                }
                _studentMessages.postValue(item)
            }
            else -> {
                // ignore other roles
            }
        }
    }

    /**
     * Only the listeners that were actually created are removed, because the chat and private-chat
     * listeners exist only in the live scene.
     */
    override fun onCleared() {
        super.onCleared()
        playerHandler.removeWrapper(playbackListener)
        funcAuthManager.release()
        chatDataListener?.let { imManager.unregisterChatConfig(it) }
        privateChatListener?.let { privateChatProvider.removeListener(it) }
        rotateApertureManager.stopRotate()
    }

    fun openCameraIfAllowed() {
        val liveData = userInfoManager.userStateLiveData
        // Any null along the path (no user state, no camera state or no flag) counts as not
        // allowed.
        val isAllowed = liveData.value?.let {
            val states = it.cameraState?.value?.camera_open ?: false
            states
        } ?: false
        // The infix and evaluates both sides; capture starts only in the live scene when the
        // camera flag is true.
        if ((scene == Scene.Live) and isAllowed) {
            rtcManager.startCapture()
        }
    }

    fun pauseRtcStream() {
        if (scene == Scene.Live) {
            rtcManager.stopCapture()
        }
    }

    fun startVideoTexture(uid: String, priority: Priority, textureCallback: TextureCallback) {
        // The priority's name and value, plus the stage video tag, identify the request.
        // stopVideoTexture must pass the same uid and priority to release it.
        videoTextureManager.requestVideoTexture(VideoTextureObserver(uid,
                priority.name,
                priority.value,
                textureCallback,
                IPlaybackVideoProvider.VideoTag.VidSourceTagStage
        ))
    }

    fun stopVideoTexture(uid: String, priority: Priority) {
        videoTextureManager.releaseVideoTexture(uid, priority.name, IPlaybackVideoProvider.VideoTag.VidSourceTagStage)
    }

    fun hasVideoTexture(uid: String): Boolean {
        // True only when the provider's LiveData for this uid and stage tag currently holds a
        // view. The false argument is passed through to the provider unchanged.
        return if (apertureProvider.getTextureViewByUid(uid, false, IPlaybackVideoProvider.VideoTag.VidSourceTagStage).value != null) {
            true
        } else false
    }

    fun fetchUserInfos(uidList: List<String>) {
        if (uidList.isEmpty()) {
            return
        }
        val noNameList = ArrayList<String>()
        for (uid in uidList) {
            // TextUtils.isEmpty treats both null and "" as empty, so only users without a
            // statusText are queried.
            if (TextUtils.isEmpty(userInfoManager.getUser(uid).statusText)) {
                noNameList.add(uid)
            }
        }
        if (noNameList.isEmpty()) {
            return
        }
        // The query runs on the IO scheduler and its results are applied on the main thread.
        // Errors are swallowed by the empty handler, which leaves those users unchanged.
        userInfoManager.queryUserInfo(noNameList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res: GetUserInfoResponse? ->
                    if (res != null) {
                        for (entry in res.user_info) {
                            // Each returned entry's user_avatar is written into that user's
                            // statusText, which keeps the user out of later queries.
                            userInfoManager.getUser(entry.key).statusText = entry.value.user_avatar
                        }
                    }
                }, { })
    }

    fun setRtcSize(width: Int, height: Int) {
        rtcManager.setPreviewSize(width, height)
    }

    /**
     * Delegates to a MainScope, so coroutines launched on this view model run on the main
     * dispatcher. The getter reads the scope lazily, so it can be declared below.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val coroutineScope = MainScope()
}
