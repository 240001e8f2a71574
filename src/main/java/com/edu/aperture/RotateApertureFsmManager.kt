/*
 * Tracks which students are on stage by subscribing to the "stage" field of the FSM hub, and turns
 * each newer Stage snapshot into pull-stream messages and listener callbacks. startRotate must run
 * first to subscribe; stopRotate disposes the subscription and clears lastSeqId and lastUserState
 * so that a later start begins fresh. Each accepted snapshot goes through handleStage, which
 * filters on-stage users, refreshes user models, notifies teachers, merges with the previous
 * snapshot, sorts by serial number, sends UserStream flags through MessageSender, and then calls
 * notifyUsersRotated and the rotate listener. lastSeqId and lastUserState are the only state
 * carried between snapshots.
 */
package com.edu.aperture

import com.edu.classroom.MessageSender
import com.edu.classroom.MessageTag
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.RotateStageCallback
import com.edu.classroom.RotateStageManager
import com.edu.classroom.TeacherStageCallback
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.report.StageLogger
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.user.api.UserController
import edu.drariza.common.UserCurStatus
import edu.drariza.common.UserStageStatus
import edu.drariza.stage.Stage
import edu.drariza.stage.TeacherStageInfo
import edu.drariza.stage.UserStageInfo
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@ClassroomScope
open class RotateApertureFsmManager @Inject constructor(
    private val fsmManager: FsmEventHub,
    private val apertureProvider: RemoteVideoStateProvider,
    private val userInfoManager: UserController,
    private val messageMergeManager: MessageSender
) : RotateStageManager, CoroutineScope {
    /**
     * The CoroutineScope implementation takes its context from this MainScope.
     */
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Orders entries by the serial_number of curUserInfo, treating a null curUserInfo as 0; for
     * example, serials 3 and 5 give -2, so 3 sorts first.
     */
    object SerialNumberComparator : Comparator<RotateStageCallback.UserRotateStageInfo> {
        override fun compare(a: RotateStageCallback.UserRotateStageInfo, b: RotateStageCallback.UserRotateStageInfo): Int {
            return (a.curUserInfo?.serial_number ?: 0) - (b.curUserInfo?.serial_number ?: 0)
        }
    }

    private val tag = "RotateApertureFsmManagerImpl"
    protected var lastSeqId = 0L

    /**
     * The app name from ClassroomConfig2 is used as the key for every message sent here.
     */
    private fun getConfigKey(): String = ClassroomConfig2.get().appName

    /**
     * Holds the previous snapshot's on-stage users keyed by user_id, in the form where
     * lastUserInfo is set and curUserInfo is null.
     */
    protected var lastUserState: HashMap<String, RotateStageCallback.UserRotateStageInfo> = HashMap()


    private var stageDisposable: Disposable? = null
    @JvmField
    protected var rotateListener: RotateStageCallback? = null

    override fun setRotateListener(listener: RotateStageCallback?) {
        rotateListener = listener
    }

    /**
     * Stays null unless a subclass overrides it; when it is null, teacher updates are dropped.
     */
    open val teacherListener: TeacherStageCallback? = null
    override fun startRotate() {
        // Null payloads are ignored; each non-null field goes to handleStage.
        stageDisposable =
            fsmManager.subscribe(
                tag,
                "stage"
            ) { it: CommonFieldData<Stage>? -> it?.let { field ->
                handleStage(field)
            }}
    }

    override fun stopRotate() {
        // Resetting lastSeqId to 0 lets the first snapshot after a restart pass the sequence
        // check.
        if (stageDisposable?.isDisposed != true) stageDisposable?.dispose()
        lastSeqId = 0
        lastUserState.clear()
    }
    /*
    stageInfo.users 上台的学生
    stageInfo.teachers  上台老师
     */
    private fun handleStage(fieldData: CommonFieldData<Stage>) {
        val stage = fieldData.data
        ApertureLogger.debug("lastSeqId : $lastSeqId, stage.seq_id : ${stage.seq_id}")

        // Stale or repeated snapshots are dropped; with lastSeqId 7, a seq_id of 7 is ignored and
        // 8 is processed.
        if (lastSeqId >= stage.seq_id)
            return

        val current = hashMapOf<String, RotateStageCallback.UserRotateStageInfo>()
        var userStageInfo = ""
        stage.users.forEach { info ->
            //  上台标志过滤
            if (info.status != UserStageStatus.UserStageStatusUnknown && info.status != UserStageStatus.UserStageStatusOffStage) {
                current[info.user_id] = info.toLastUserStageStatus()
                userStageInfo += info.toString()
                updateUserInfo(info)
            }
        }
        if (lastSeqId != stage.seq_id) {
            StageLogger.reportStageSeqIdChange(stage.seq_id, userStageInfo)
            lastSeqId = stage.seq_id
        }
        // Each teacher gets its own callback; an empty or null list produces a single callback
        // with null.
        if (stage.teachers != null && stage.teachers.size > 0) {
            stage.teachers.forEach {
                notifyTeacherStage(it)
            }
        } else {
            notifyTeacherStage(null)
        }
        /*
            //current     1.用户上台  2.用户下台
            //lastUserState    1.老用户  2.正好从下台到上台  (可能需要删除状态)
         */
        // 已经上台的
        val nextState = hashMapOf<String, RotateStageCallback.UserRotateStageInfo>()
        //重新初始化  后头根据是否是上台的
        lastUserState.values.forEach { userInfos ->
            userInfos.curUserInfo = null
            // Every previously on-stage user starts out in nextState with curUserInfo cleared, so
            // anyone who has left keeps an entry with a null curUserInfo.
            nextState[userInfos.uid] = userInfos
        }
        //重新筛选出老用户或者 之前是下台 现在是上台的
        current.values.forEach { userInfos ->
            val match = nextState[userInfos.uid]
            if (match != null) {
                //  老用户
                match.curUserInfo = userInfos.lastUserInfo
                nextState[match.uid] = match
            } else {
                // A newcomer gets a fresh entry whose curUserInfo is the new info.
                val userState = userInfos.lastUserInfo?.let { it.toCurUserStageStatus() }
                userState?.let { nextState[it.uid] = it }
            }
        }

        // Entries for users who left have a null curUserInfo, so they sort as serial 0.
        val users = nextState.values.sortedWith(SerialNumberComparator)
        //  sorted nextState holds everyone on stage now.
        val userStreams = ArrayList<UserStream>(users.size).also { list ->
            users.forEach { userInfo ->
                val uid = userInfo.uid
                // A null curUserInfo yields false for both audio and video.
                val pullAudio = userInfo.curUserInfo?.student_pull_audio == true
                val pullVideo = userInfo.curUserInfo?.student_pull_video == true
                list.add(UserStream(uid, pullAudio, pullVideo))
            }
        }
        messageMergeManager.sendUserMessageList(
            getConfigKey(),
            MessageTag.ROTATE,
            userStreams
        )
        //  reset pull stream for those who go off stage.
        (lastUserState.keys subtract current.keys).forEach { userIdWhoOffStage ->
            ApertureLogger.info("off stage reset pull stream userId : $userIdWhoOffStage")
            // This explicit reset is sent for users present in the last snapshot but absent from
            // the current one, on top of their false/false entry in the list above.
            messageMergeManager.sendUserMessage(
                getConfigKey(),
                MessageTag.ROTATE,
                UserStream(userIdWhoOffStage, false, false)
            )
        }
        // Subclass hook, called before the external listener with the same sorted list.
        notifyUsersRotated(users)
        rotateListener?.onRotateStagesChanged(users)
        // current is kept for the next snapshot's merge and off-stage diff.
        lastUserState = current
    }

    open fun notifyUsersRotated(usersRotateInfo: List<RotateStageCallback.UserRotateStageInfo>) {}

    // 当前状态
    fun UserStageInfo.toCurUserStageStatus(): RotateStageCallback.UserRotateStageInfo =
        RotateStageCallback.UserRotateStageInfo(this.user_id, this, null)

    // 上一个状态
    fun UserStageInfo.toLastUserStageStatus(): RotateStageCallback.UserRotateStageInfo =
        RotateStageCallback.UserRotateStageInfo(this.user_id, null, this)

    private fun updateUserInfo(info: UserStageInfo) {
        // Copies the snapshot's fields onto the shared user model and posts it to userStateLive.
        userInfoManager.getUser(info.user_id).apply {
            nickname = info.user_name
            userState.handUpAttr = info.hand_up_attr
            userState.microphoneState = info.audio_state
            userState.cameraState = info.video_state
            // A user is enabled only while their in-class status is Background or Foreground.
            userState.enabled = info.user_in_class_status == UserCurStatus.Background || info.user_in_class_status == UserCurStatus.Foreground
            userState.curStatus = info.user_in_class_status
            userStateLive.postValue(userState)

            // When the entry is the signed-in account, its audio and video states are also
            // forwarded to the user controller.
            if (info.user_id == ClassroomConfig2.get().accountInfo.userId.invoke()) {
                userInfoManager.onUserStateChanged(info.audio_state, info.video_state)
                ApertureLogger.info("rotate update self  audio: ${info.audio_state}    video: ${info.video_state}")
            }
        }
    }

    private fun notifyTeacherStage(info: TeacherStageInfo?) {
        teacherListener?.onTeacherStageChanged(info)
    }

    /**
     * Neither entering the room nor prepare does any work here; both complete immediately.
     */
    override fun enterRoom(result: RoomBaseInfo): Completable = Completable.complete()
    override fun prepare(): Completable = Completable.complete()
}
