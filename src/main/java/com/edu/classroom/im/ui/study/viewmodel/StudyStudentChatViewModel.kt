/*
 * Drives a student's study-room chat. It tracks the latest user state from the message bus and
 * mirrors the chat service's ban status into the shared ChatStateController. Sending goes through
 * sendMessage, which throttles requests and toasts any error tip from the callback. The per-room
 * group-mute flag lives in preferences and is written back through a forever observer.
 */
package com.edu.classroom.im.ui.study.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.classroom.MicFsmManager
import com.edu.classroom.asr.AsrController2
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.emoji.EmojiBitmapRepository
import com.edu.classroom.base.ui.emoji.EmojiRepositoryProvider
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.base.utils.PrefsUtils
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.MessageProvider
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.chat.ChatItem
import edu.drariza.common.UserState
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Named

@ClassroomUiScope
class StudyStudentChatViewModel @Inject constructor(
        @Named private val roomId: String,
        private val roomManager: RoomStore,
        private val imManager: ChatService,
        private val context: Context,
        @Suppress("unused")
        private val asrEngine: AsrController2,
        private val rtcManager: MicFsmManager,
        private val messageManager: MessageProvider,
        private val studentChatUIManager: EmojiRepositoryProvider
) : DisposableViewModel() {

    /**
     * Starts with both button models submitted, as if muted, until the ban status observer either
     * sets a reason or clears them.
     */
    val chatStateController = ChatStateController().apply { setMuted(true) }
    var userState: UserState? = null
    var draft: String = ""
    val emojiRepo: EmojiBitmapRepository = EmojiBitmapRepository(context)

    /**
     * Zero at start, so the first send always passes the throttle check.
     */
    private var lastSendTime = 0L

    /**
     * Seeded from preferences, and every later value is written back by muteObserver.
     */
    private val groupMuteLiveData = MutableLiveData(isGroupMuted())
    private val muteObserver = Observer<Boolean> { muted ->
        setGroupMuted(muted)
    }
    /**
     * Matches one of the characters [ ] { } + - * ( ), each in its own group.
     */
    private val bracketRegex = Regex("(\\[)|(\\])|(\\{)|(\\})|(\\+)|(\\-)|(\\*)|(\\()|(\\))")

    init {
        imManager.clearMessages()
        groupMuteLiveData.observeForever(muteObserver)
        studentChatUIManager.getRepository()
        messageManager.getMessageBus().subscribeType("user_state", object : MessageObserver<UserState> {
            override fun onMessage(message: UserState?) {
                // Null messages are ignored, so userState keeps its last non-null value.
                message?.let { userState = it }
            }
        })
        roomManager.addRoomLifecycle(object : RoomLifecycle {
            override fun prepare(): Completable {
                return Completable.complete()
            }

            override fun enterRoom(roomBaseInfo: RoomBaseInfo): Completable = Completable.complete()
        })

        getBanStatus().observeForever {
            // A null or any non-zero status counts as banned, and only 0 clears both button
            // models.
            if (it == null || it != 0) {
                chatStateController.clearWithReason("老师已禁言")
            } else {
                chatStateController.clearAll()
            }
        }
        addOperatorListener(object : OperatorListener {
            override fun onOperator(operator: Operator) {
                // Only Append operators are handled, and each of their items goes to
                // handleChatItem in order.
                if (operator is Operator.Append) {
                    operator.items.forEach { handleChatItem(it) }
                }
            }
        })
    }

    private fun handleChatItem(item: ChatItem) {
    }

    fun getBanStatus(): LiveData<Int> = imManager.banStatusLiveData

    /**
     * The key is per room, e.g. room abc gives group_abc, and an absent key means not muted.
     */
    private fun isGroupMuted(): Boolean =
            PrefsUtils.getBooleanPreference(ClassroomConfig2.get().context, "group_$roomId", false)

    private fun setGroupMuted(muted: Boolean) {
        PrefsUtils.setBooleanPreference(ClassroomConfig2.get().context, "group_$roomId", muted)
    }

    fun addOperatorListener(listener: OperatorListener?) {
        imManager.setChatConfig(listener)
    }

    /**
     * The gap must be strictly greater than 3000 ms: with the last send at 10000, a call at 13000
     * is refused with a toast, while one at 13001 goes out.
     */
    fun sendMessage(content: String) {
        // Allow at most one message every 3 seconds.
        if (System.currentTimeMillis() - lastSendTime > 3000) {
            imManager.sendMessageWithCallback(content) {
                // The draft is cleared whenever the callback runs, whether or not it carries an
                // error tip.
                draft = ""
                it?.err_tips?.let { errorHint ->
                    UiConfig.get().toast.showToast(ClassroomConfig2.get().context, errorHint)
                }
            }
            // Stamped when the request is issued, not when the callback arrives, so a failed send
            // still starts the wait.
            lastSendTime = System.currentTimeMillis()
        } else {
            UiConfig.get().toast.showToast(ClassroomConfig2.get().context, "发言频率不要过快哦~")
        }
    }

    /**
     * An emoji goes out as a message holding its key, which the chat's rich text shows as the emoji's picture.
     */
    fun sendEmoji(key: String) = sendMessage(key)

    companion object
}
