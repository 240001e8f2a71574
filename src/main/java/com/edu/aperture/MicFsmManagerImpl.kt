/*
 * Tracks link-mic state from an FSM field subscription and turns each new sequence into listener
 * callbacks. start subscribes to the "link_mic" field and passes each non-null update to
 * onMicStatusChanged. That method skips an update whose seqId equals the last one. When the field
 * is not LinkMicOn, it resets and broadcasts CLOSE. Otherwise it maps the mic type, closes a stale
 * round when the link id changes, broadcasts OPEN and merges this round's users with the previous
 * round's. Subclasses receive each result through onSelfOnMic, onUsersUpdated and onUsersSorted.
 * reset clears the per-round state (userMap, lastSeqId, linkMicId, linkType), and stop clears
 * listeners and disposes the subscription.
 */
package com.edu.aperture

import android.text.TextUtils
import com.edu.aperture.model.LinkMicFieldData
import com.edu.classroom.LinkStatus
import com.edu.classroom.LinkType
import com.edu.classroom.MessageSender
import com.edu.classroom.MessageTag
import com.edu.classroom.MicFsmManager
import com.edu.classroom.MicUserCallback
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.report.StageLogger
import com.edu.classroom.rtc.api.UserStream
import edu.drariza.common.FsmField
import edu.drariza.stage.LinkMicType
import edu.drariza.stage.OnMicUser
import io.reactivex.disposables.Disposable
import javax.inject.Inject

abstract class MicFsmManagerImpl(private var fsmManager: FsmEventHub) : MicFsmManager {

    /**
     * Only equality with the most recent seqId is checked. For example, updates 5 then 5 process
     * once, while 5 then 4 both process. After reset it is 0, so a following update with seqId 0
     * is skipped.
     */
    private var lastSeqId: Long = 0
    /**
     * Holds the previous round's listed users, each with only lastUserInfo set; it becomes the
     * base that the next round is merged against.
     */
    private var userMap: HashMap<String, MicUserCallback.UserOnMicInfo> = hashMapOf()
    private var fsmSubscription: Disposable? = null
    private val fsmTag = "MicFsmManagerImpl"
    protected val listeners = mutableListOf<MicUserCallback>()
    /**
     * Empty means no round has been seen since construction or reset; a non-empty value differing
     * from the incoming link_mic_id marks a round change.
     */
    protected var linkMicId = ""
        private set
    protected var linkType = LinkType.UNKNOWN
        private set
    @Inject
    lateinit var playerHandler: PlaybackWrapperRegistry
    @Inject
    lateinit var messageMergeManager: MessageSender

    private val appName: String
        get() {
            return ClassroomConfig2.get().appName
        }

    override fun onRoomEntered() {
        super.onRoomEntered()
    }

    override fun onRoomExited() {
        super.onRoomExited()
    }

    override fun addCallback(listener: MicUserCallback) {
        listeners.add(listener)
    }

    override fun removeCallback(listener: MicUserCallback) {
        listeners.remove(listener)
    }

    override fun start() {
        // Updates that arrive as null are ignored, so they neither change lastSeqId nor reach
        // listeners.
        fsmSubscription = fsmManager.subscribe(fsmTag, "link_mic") { it: LinkMicFieldData? ->
            it?.let { data -> onMicStatusChanged(data) }
        }
    }

    override fun stop() {
        listeners.clear()
        fsmSubscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun onMicStatusChanged(fieldData: LinkMicFieldData) {
        val seqId = fieldData.seqId
        val updateTimeMs = fieldData.updateTimeMs
        val data = fieldData.data
        val status = fieldData.status
        // Must run before any state change, so a repeated delivery produces no duplicate callbacks
        // or status messages.
        if (lastSeqId == seqId) {
            return
        }
        lastSeqId = seqId
        // mic重置
        if (status != FsmField.FieldStatus.LinkMicOn) {
            StageLogger.reportLinkmicSeqIdChange(seqId, "", false, "", "")
            reset()
            // reset sets lastSeqId back to 0, so it is restored here; without this, a repeat of
            // the same off update would be processed again.
            lastSeqId = seqId
            // 回调所有监听者连麦关闭
            listeners.forEach {
                it.onLinkStatusChanged(LinkType.UNKNOWN, LinkStatus.CLOSE, "")
            }

            messageMergeManager.sendStatusMessage(
                appName,
                MessageTag.LINK_MIC, false, false
            )
            return
        }
        // At this point seqId is already recorded, so a LinkMicOn update with null data is
        // consumed without any callback, and linkType keeps its old value.
        data ?: return
        linkType = when (data.link_mic_type) {
            LinkMicType.LinkMicTypeAudio -> {
                LinkType.PURE_AUDIO
            }
            LinkMicType.LinkMicTypeVideo -> {
                LinkType.AUDIO_VIDEO
            }
            LinkMicType.LinkMicTypeCollectiveSpeech -> {
                LinkType.SPEECH
            }
            else -> LinkType.UNKNOWN
        }
        // For example, with linkMicId "a" and incoming "b", listeners get CLOSE and then OPEN for
        // "b". The first round after reset has an empty id and goes straight to OPEN.
        if (!TextUtils.isEmpty(linkMicId) && linkMicId != data.link_mic_id) {
            // 上一轮的上麦信息可能存在残留,回调关闭
            StageLogger.reportLinkmicSeqIdChange(seqId, linkMicId, false, "", "")
            listeners.forEach {
                it.onLinkStatusChanged(LinkType.UNKNOWN, LinkStatus.CLOSE, "")
            }

            messageMergeManager.sendStatusMessage(
                appName,
                MessageTag.LINK_MIC, false, false
            )
        }

        // 回调连麦开启
        listeners.forEach {
            it.onLinkStatusChanged(linkType, LinkStatus.OPEN, data.link_mic_id)
        }

        linkMicId = data.link_mic_id
        val newUserMap = hashMapOf<String, MicUserCallback.UserOnMicInfo>()
        // Users are keyed by user_id, so a duplicated id keeps the later entry. onSelfOnMic runs
        // once per list entry matching the local user, after the OPEN callbacks and before the
        // user lists are delivered.
        data.on_mic_user_list.forEach { micUser ->
            // Kept for the next round, which reads this round's data as the user's last info.
            val userInfo = createOffMicUser(micUser)
            newUserMap[userInfo.uid] = userInfo
            // 取本地AccountInfo
            if (userInfo.uid == ClassroomConfig2.get().accountInfo.userId.invoke()) {
                onSelfOnMic()
            }
        }

        StageLogger.reportLinkmicSeqIdChange(
            seqId,
            data.link_mic_id, true, linkType.name, newUserMap.keys.toString()
        )

        val fullUsersMap = hashMapOf<String, MicUserCallback.UserOnMicInfo>()
        // 已在mic上的人,保留在mic上但清除麦状态
        userMap.values.forEach {
            // Users from the last round keep their last info and start with no curUserInfo. Those
            // listed again get it below; the others are reported as having left the mic.
            it.curUserInfo = null
            fullUsersMap[it.uid] = it
        }

        // 重新赋值最新一轮的mic状态,未在麦上的人,重新创建对象
        data.on_mic_user_list.forEach { micUser ->
            val userInfo = fullUsersMap[micUser.user_id]
            // The reused object keeps its lastUserInfo and now gets the current entry. For
            // example, user u listed in rounds 1 and 2 ends up with last = round 1 entry and cur =
            // round 2 entry.
            if (userInfo != null) {
                userInfo.curUserInfo = micUser
            } else {
                // A listed user absent from the last round is new on the mic: no last info.
                val newUser = createOnMicUser(micUser)
                fullUsersMap[newUser.uid] = newUser
            }
        }

        // Receives the merged users in HashMap iteration order, before sorting.
        onUsersUpdated(linkType, fullUsersMap.values.toList())

        // The comparator places users with null curUserInfo (those who left) before those on the
        // mic. sortedWith is stable, so order within each group follows the map's iteration.
        val sortedList = fullUsersMap.values.toList().sortedWith(OnMicUserComparator)
        listeners.forEach {
            it.onMicUsersChanged(sortedList)
        }
        StageLogger.reportUserStateUpdate(sortedList.toString())
        // Only this round's listed users become the base for the next round, so a user dropped next
        // round appears once with null curUserInfo and is then gone.
        userMap = newUserMap
        // The first argument passed here is updateTimeMs, which fills the parameter named seqId.
        onUsersSorted(updateTimeMs, sortedList)
    }

    /**
     * Leaves listeners and the FSM subscription in place; subclasses overriding it are also run
     * from the off-status path.
     */
    open fun reset() {
        userMap.clear()
        lastSeqId = 0
        linkMicId = ""
        linkType = LinkType.UNKNOWN
    }

    private fun createOnMicUser(user: OnMicUser): MicUserCallback.UserOnMicInfo {
        return MicUserCallback.UserOnMicInfo(user.user_id, curUserInfo = user, lastUserInfo = null)
    }

    private fun createOffMicUser(user: OnMicUser): MicUserCallback.UserOnMicInfo {
        return MicUserCallback.UserOnMicInfo(user.user_id, curUserInfo = null, lastUserInfo = user)
    }

    object OnMicUserComparator : Comparator<MicUserCallback.UserOnMicInfo> {
        override fun compare(o1: MicUserCallback.UserOnMicInfo, o2: MicUserCallback.UserOnMicInfo): Int {
            return compareUsers(o1, o2)
        }

        /**
         * Only presence of curUserInfo matters, so two users who are both on or both off compare
         * equal.
         */
        fun compareUsers(b1: MicUserCallback.UserOnMicInfo, b2: MicUserCallback.UserOnMicInfo): Int {
            val a = b1.curUserInfo
            val b = b2.curUserInfo
            if (a == null && b == null) {// 都不在麦上
                return 0
            } else if (a != null && b == null) {// a在麦上,b不在麦上,a排后面
                return 1
            } else if (a == null && b != null) {// a不在麦上,b在麦上,a排前面
                return -1
            } else {// 都在麦上
                return 0
            }
        }
    }

    /**
     * The second constructor argument is true for all three known link types, and the third is
     * true only for AUDIO_VIDEO; UNKNOWN yields false for both.
     */
    fun OnMicUser.toUserStream(curLinkType: LinkType): UserStream {
        return when (curLinkType) {
            LinkType.AUDIO_VIDEO -> {
                UserStream(this.user_id, true, true)
            }
            LinkType.PURE_AUDIO -> {
                UserStream(this.user_id, true, false)
            }
            LinkType.SPEECH -> {
                UserStream(this.user_id, true, false)
            }
            else -> {
                UserStream(this.user_id, false, false)
            }
        }
    }

    /**
     * Called from inside the user loop, possibly more than once per update, before onUsersUpdated.
     */
    abstract fun onSelfOnMic()
    abstract fun onUsersUpdated(linkType: LinkType, userList: List<MicUserCallback.UserOnMicInfo>)
    // 由子类选择是否实现
    open fun onUsersSorted(seqId: Long, sortList: List<MicUserCallback.UserOnMicInfo>) { }

}
