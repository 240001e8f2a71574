/*
 * Filters the mini-group chat feed and fans each appended batch out to listeners keyed by user id
 * and by role. On construction it registers a room listener and a chat-data listener whose filter
 * decides which items are shown. Appended batches pass through a one-shot skip flag, which a timer
 * started on room events clears. Sending is throttled to once per three seconds, and reset
 * detaches the chat listener and drops all registered listeners.
 */
package com.edu.classroom.im.ui.group.half.model

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.ui.group.model.GroupFlagSource
import com.edu.classroom.im.ui.group.viewmodel.GroupChatDataListener
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatRoom
import edu.drariza.common.UserRoomRole
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@ClassroomUiScope
class HalfGroupChatViewModel @Inject constructor(
    private val imManager: ChatService,
    private val teacherOnly: GroupFlagSource,
    private val roomManager: RoomStore
) : GroupChatDataListener {
    /**
     * Three seconds after each subscription it clears syncPending. Nothing sets the flag back to
     * true, so the skip never re-arms.
     */
    private var delayCompletable = Completable.timer(3, TimeUnit.SECONDS, Schedulers.io())
        .doOnComplete(object : Action {
            override fun run() {
                syncPending = false
            }
        })
    /**
     * Each key holds one listener, so registering the same uid or role again replaces the earlier
     * one.
     */
    private val listenersByUid = HashMap<String, OperatorListener>()
    private val listenersByRole = HashMap<UserRoomRole, OperatorListener>()

    // While set, the next appended batch is not dispatched to the per-user and per-role listeners.
    private var syncPending = true

    private val appendListener = object : OperatorListener {
        override fun onOperator(operator: Operator) {
            // Registered listeners never see non-append operators.
            if (operator !is Operator.Append) {
                return
            }
            // Clearing the flag here means only a single batch is ever dropped.
            if (syncPending) {
                syncPending = false
                return
            }
            // Every registered listener gets an Append, even when its filter leaves the list
            // empty. A student's message reaches both that user's listener and the student-role
            // listener.
            listenersByUid.forEach { (uid, listener) ->
                listener.onOperator(Operator.Append(operator.items.filter { it.user_info.user_id == uid }))
            }
            listenersByRole.forEach { (role, listener) ->
                listener.onOperator(Operator.Append(operator.items.filter { it.user_info.user_role == role }))
            }
        }
    }

    private val roomListener = object : RoomListener {
        override fun onMessage(message: Any) {
        }

        override fun onRoomClosed(status: CloseStatus) {
        }

        override fun onEvent(event: Any) {
            // The subscription is not kept, so each event starts its own independent timer.
            delayCompletable.subscribe()
        }
    }

    init {
        roomManager.addRoomListener(roomListener)
        imManager.registerChatDataChangeListener(filter = object : ChatItemFilter {
            // Own and teacher messages always show; student messages unless the teacher-only flag is set.
            override fun shouldShow(item: ChatItem): Boolean {
                return isSelfMessage(item)
                    || isTeacherMessage(item)
                    || isStudentMessage(item) && teacherOnly.getVisibleFlag().value != true
            }
        }, listener = appendListener)
    }

    var inputText = ""

    private fun isSelfMessage(item: ChatItem) =
        item.user_info.user_id == ClassroomConfig2.get().accountInfo.userId.invoke()

    private fun isTeacherMessage(item: ChatItem) = item.user_info.user_role in listOf(
        UserRoomRole.UserRoomRoleRoomTeacher,
        UserRoomRole.UserRoomRoleGroupTeacher
    )

    private fun isStudentMessage(item: ChatItem) =
        item.user_info.user_role == UserRoomRole.UserRoomRoleStudent

    private var lastSendTime = 0L
    fun sendMessage(content: String) {
        // Since lastSendTime starts at 0, the first send passes. With a last send at 10,000 ms, a
        // call at 12,500 gives 2,500, which is not over 3,000, so it toasts instead. A call at
        // 13,001 sends.
        if (System.currentTimeMillis() - lastSendTime > 3_000) {
            imManager.sendMessageToRoom(content, ChatRoom.ChatRoomMiniGroup) {
                // The callback clears the input whatever the result and toasts any error tips it
                // carries.
                inputText = ""
                it?.err_tips?.let {
                    UiConfig.get().toast.showToast(ClassroomConfig2.get().context, it)
                }
            }
            // The time is stamped when the request is issued, not when it completes, so failed
            // sends also start the three-second wait.
            lastSendTime = System.currentTimeMillis()
        } else {
            UiConfig.get().toast.showToast(ClassroomConfig2.get().context, "发言频率不要过快哦~")
        }
    }

    fun registerUidListener(uid: String, listener: OperatorListener) {
        listenersByUid[uid] = listener
    }

    fun registerRoleListener(role: UserRoomRole, listener: OperatorListener) {
        listenersByRole[role] = listener
    }

    /**
     * Once this runs, nothing is dispatched to per-user or per-role listeners.
     */
    override fun reset() {
        imManager.unregisterChatConfig(appendListener)
        listenersByRole.clear()
        listenersByUid.clear()
    }

    companion object
}
