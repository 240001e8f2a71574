/*
 * Tracks small-group membership from a live event source and, while the quiz is active, sends
 * MINI_GROUP stream messages for the group's users and tells a GroupUsersCallback. enterRoom
 * stores the teacher id and group id, and reload then reads the device type, starts watching quiz
 * activity and subscribes to group events. The quiz observer and the group subscription share
 * quizOn, lastFunEnable, lastUsersInfos and currentRoomId. Turning the quiz on or off sends one
 * message per stored user other than the local account, and can also report the teacher's stream
 * with its last flag flipped.
 */
package com.edu.aperture

import android.text.TextUtils
import com.edu.classroom.GroupUsersCallback
import com.edu.classroom.MessageSender
import com.edu.classroom.MessageTag
import com.edu.classroom.RoomListener
import com.edu.classroom.UserStreamController
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.rtc.api.UserStream
import edu.drariza.common.GroupBasicInfo
import edu.drariza.common.GroupUserInfo
import io.reactivex.Completable
import java.util.Locale
import javax.inject.Inject

/**
 * Acts both as a room lifecycle step and as the room listener that accepts the group-users
 * callback.
 */
@ClassroomScope
class SmallGroupFsmManagerImpl @Inject constructor(
    private val groupFsmManager: FsmLiveEventSource,
    private val quizManager: QuizService2,
    private val messageMergeManager: MessageSender
) : RoomLifecycle, RoomListener {

    @Inject
    lateinit var validStreamManager: UserStreamController

    @Inject
    lateinit var roomID: String

    val logTag = "SmallGroupFsmManagerImpl"
    /**
     * Baseline user list: replaced on every group event while the quiz is off, and only on a
     * detected change while it is on.
     */
    private var lastUsersInfos: List<GroupUserInfo>? = null
    var groupInteractListener: GroupUsersCallback? = null
        private set
    private var quizOn = false//答题器是否开启
    /**
     * Previous quiz state, so toggle side effects run only on transitions.
     */
    private var lastFunEnable = false
    /**
     * Group id used as the message target; while it is empty, no MINI_GROUP messages are sent.
     */
    private var currentRoomId = ""
    var type: String? = null
        private set
    var teacherId: String? = null
    override fun setGroupUserListener(listener: GroupUsersCallback?) {
        this.groupInteractListener = listener
    }

    /**
     * Only LiveRoomInfo is handled; with no group info, currentRoomId keeps its earlier value.
     */
    override fun enterRoom(result: RoomBaseInfo): Completable = Completable.fromAction {
        (result as? LiveRoomInfo)?.let { info ->
            val groupInfo = info.groupState?.group_basic_info
            teacherId = info.roomInfo.teacher_id

            if (groupInfo != null) {
                currentRoomId = groupInfo.group_id

            }
            ApertureLogger.i("$logTag onEnterRoom groupInfo $groupInfo currentRoomID $currentRoomId roomId $roomID teacherID $teacherId")
        }

    }

    override fun prepare(): Completable {
        return Completable.complete()
    }

    override fun reload() {
        // Compared below with the lowercased TriSplitGroup and HalfGroup names to decide on the
        // teacher stream.
        type = ClassroomConfig2.get().deviceId
        ApertureLogger.i("$logTag type $type")
        // Emissions of true, true, false cause two transitions: the repeated true is ignored
        // because it matches lastFunEnable.
        quizManager.isQuizActive.observeForever { enable ->
            this.quizOn = enable
            ApertureLogger.i("$logTag beginGroupInteract $quizOn lastFunEnable $lastFunEnable currentRoomID $currentRoomId")
            //开启状态变化时通知listener
            if (this.lastFunEnable != enable) {
                groupInteractListener?.onLoadingChanged(enable == true)
                this.lastFunEnable = enable == true
                ApertureLogger.i("$logTag beginGroupInteractLiveData lastUsersInfos $lastUsersInfos")
                val isMuteTeacherWhenGroupPK =
                    CoreSettingsManager.settings.rtcSettings()?.muteTeacherWhenGroupPk == true
                if (lastFunEnable) {
                    // For the stored users [me, a, b], only a and b get UserStream(id, false,
                    // true).
                    if (null != lastUsersInfos) {
                        for (info in lastUsersInfos!!) {
                            if (!TextUtils.isEmpty(currentRoomId) && info.user_basic_info.user_id !=
                                    ClassroomConfig2.get().accountInfo.userId.invoke()) {
                                messageMergeManager.sendUserMessage(currentRoomId, MessageTag.MINI_GROUP, UserStream(info.user_basic_info.user_id, false, true))
                            }
                        }
                    }
                    // Passes the same list as both new and old users, because membership itself
                    // did not change.
                    groupInteractListener?.onGroupUsersUpdated(lastUsersInfos, lastUsersInfos)
                    ApertureLogger.i("$logTag statusLiveData roomId $roomID teacherID $teacherId isMuteTeacherWhenGroupPK $isMuteTeacherWhenGroupPK type $type")
                    // Runs only when the rtc setting is on, the type matches, and both roomID and
                    // teacherId are non-empty.
                    if (isMuteTeacherWhenGroupPK &&
                        (type?.equals(ClassroomType.TriSplitGroup.toString().lowercase(Locale.getDefault())) == true || type?.equals(
                            ClassroomType.HalfGroup.toString().lowercase(Locale.getDefault())) == true)) {
                        if (!TextUtils.isEmpty(roomID) && !TextUtils.isEmpty(teacherId)) {
                            validStreamManager.onUserStreamAdded(roomID, UserStream(teacherId!!, true, false))
                        }
                    }
                } else {
                    // Mirror of the enable branch, sending false as the last flag for each other
                    // stored user.
                    if (null != lastUsersInfos) {
                        for (info in lastUsersInfos!!) {
                            if (!TextUtils.isEmpty(currentRoomId) && info.user_basic_info.user_id !=
                                    ClassroomConfig2.get().accountInfo.userId.invoke()) messageMergeManager.sendUserMessage(currentRoomId, MessageTag.MINI_GROUP, UserStream(info.user_basic_info.user_id, false, false))
                        }
                    }
                    if (isMuteTeacherWhenGroupPK &&
                        (type?.equals(ClassroomType.TriSplitGroup.toString().lowercase(Locale.getDefault())) == true || type?.equals(ClassroomType.HalfGroup.toString().lowercase(Locale.getDefault())) == true)) {
                        // Reports the teacher stream again, with the last flag now true.
                        if (!TextUtils.isEmpty(roomID) && !TextUtils.isEmpty(teacherId)) validStreamManager.onUserStreamAdded(roomID, UserStream(teacherId!!, true, true))
                    }
                }
            }
        }
        // Each event overwrites currentRoomId; a null group info gives an empty string, which
        // stops the sends below.
        groupFsmManager.subscribe(logTag, "group_basic_info", "user_info_list") { info: GroupBasicInfo?, users: List<GroupUserInfo>? ->
            ApertureLogger.i("$logTag isQuizOn " + this.quizOn)
            currentRoomId = info?.group_id ?: ""
            // While the quiz is off, only the baseline is kept and the listener is not called.
            if (!this.quizOn) {
                lastUsersInfos = users
                ApertureLogger.i("$logTag groupFsmManager lastUsersInfos $lastUsersInfos")
                return@subscribe
            }
            //检测是否发生变化
            val isInfoChange = isUsersInfoChanged(users, lastUsersInfos)
            ApertureLogger.i("$logTag isInfoChange $isInfoChange currentRoomID $currentRoomId")
            if (isInfoChange) {
                // Set difference by user id: if last is {a,b} and current is {b,c}, a gets false
                // and c gets true, and b gets nothing. The local user is not filtered out here.
                val lastUserSet = hashSetOf<String>()
                val curUserSet = hashSetOf<String>()
                lastUsersInfos?.forEach {
                    lastUserSet.add(it.user_basic_info.user_id)
                }
                users?.forEach {
                    curUserSet.add(it.user_basic_info.user_id)
                }
                if (!TextUtils.isEmpty(currentRoomId)) {
                    lastUserSet.forEach { oldId ->
                        if (!curUserSet.contains(oldId)) { messageMergeManager.sendUserMessage(currentRoomId, MessageTag.MINI_GROUP, UserStream(oldId, false, false)) }
                    }
                    curUserSet.forEach { newId ->
                        if (!lastUserSet.contains(newId)) {
                            messageMergeManager.sendUserMessage(currentRoomId, MessageTag.MINI_GROUP, UserStream(newId, false, true))
                        }
                    }
                }
                // The listener receives the new list and then the old one, before the baseline is
                // replaced.
                groupInteractListener?.onGroupUsersUpdated(users, lastUsersInfos)
                lastUsersInfos = users
            }
        }
    }

    /**
     * Order-sensitive comparison. The same reference or two nulls give false, and exactly one null
     * gives true. A reordered list counts as changed, although the id sets then produce no
     * messages.
     */
    private fun isUsersInfoChanged(curInfo: List<GroupUserInfo>?, lastInfo: List<GroupUserInfo>?): Boolean {
        if (curInfo == lastInfo) {
            return false
        }
        if (curInfo == null || lastInfo == null) {
            return true
        }
        if (curInfo.size != lastInfo.size) {
            return true
        }
        for (i in curInfo.indices) {
            if (curInfo[i] != lastInfo[i]) {
                return true
            }
        }
        return false
    }
}
