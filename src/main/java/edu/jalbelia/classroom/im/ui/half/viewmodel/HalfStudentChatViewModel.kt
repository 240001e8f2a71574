/*
 * Backs a chat screen with LiveData for five panels (chat, emoji, tool, quiz, floating), the input
 * text, the pending and selected items and the last send result, while delegating chat data,
 * counts and sending to the IM manager. The chat, emoji and tool setters keep those three panels
 * mutually exclusive, and the quiz and floating setters reinstall the message filter that decides
 * which chat items are kept. init must run first: it starts the IM manager, registers the room
 * listener that reads chat visibility when the room is entered, forwards unread counts to
 * BusinessConfig and installs the first filter. Touch events are fanned out to registered
 * listeners until onCleared.
 */
package edu.jalbelia.classroom.im.ui.half.viewmodel

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ui.model.RoomExtraInfo
import edu.jalbelia.classroom.base.utils.JsonUtils
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.im.api.BusinessConfig
import edu.jalbelia.classroom.im.api.ChatDataChangeListener
import edu.jalbelia.classroom.im.api.ChatItemFilter
import edu.jalbelia.classroom.im.api.ImManager
import edu.jalbelia.classroom.im.api.Operator
import edu.jalbelia.classroom.im.ui.ImDataMocker
import edu.jalbelia.classroom.im.ui.half.framework.framework.ChatDataAction
import edu.jalbelia.classroom.im.ui.half.framework.framework.ChatListSafeEnsureAction
import edu.jalbelia.classroom.im.ui.half.framework.framework.SendMessageAction
import edu.jalbelia.classroom.im.ui.half.framework.framework.TouchController
import edu.jalbelia.classroom.im.ui.half.framework.framework.ViewListener
import edu.jalbelia.classroom.im.ui.half.framework.panel.PanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.AsrEnableState
import edu.jalbelia.classroom.im.ui.half.framework.state.AtMsgState
import edu.jalbelia.classroom.im.ui.half.framework.state.BanStatusModel
import edu.jalbelia.classroom.im.ui.half.framework.state.CallOneInfoStore
import edu.jalbelia.classroom.im.ui.half.framework.state.EmojiPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.InputPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.NewMsgState
import edu.jalbelia.classroom.im.ui.half.framework.state.SendContent
import edu.jalbelia.classroom.im.ui.half.framework.state.SpeechToTextPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.TeacherOnlyState
import edu.jalbelia.classroom.im.ui.half.framework.state.ToolsBarPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.VisibilityModel
import edu.jalbelia.classroom.quiz.ui.uimanager.QuizUIManager
import edu.jalbelia.classroom.room.RoomListener2
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomModuleResult
import edu.drariza.chat.CallOneInfo
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
import edu.drariza.chat.PostMessageResponse
import edu.drariza.chat.QuickWord
import edu.drariza.common.ErrNo
import edu.drariza.common.UserRoomRole
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class HalfStudentChatViewModel @Inject constructor(
    private val imManager: ImManager,
    private val quizUiManager: QuizUIManager,
    private val scene: Scene,
    private val roomManager: RoomManager,
    private val halfChatVisibilityModel: HalfChatVisibilityModel,
) : ViewModel(), ChatListSafeEnsureAction, ChatDataAction, SendMessageAction,
    ViewListener, TouchController, AsrEnableState, AtMsgState, BanStatusModel,
    CallOneInfoStore, EmojiPanelState, VisibilityModel, NewMsgState, SendContent,
    SpeechToTextPanelState, TeacherOnlyState, InputPanelState, ToolsBarPanelState {

    /**
     * All panels start hidden except the floating panel, which starts shown; the message filter
     * reads that floating value each time it runs.
     */
    private val chatPanelState = MutableLiveData(PanelState.HIDED)
    private val emojiPanelState = MutableLiveData(PanelState.HIDED)
    private val toolPanelState = MutableLiveData(PanelState.HIDED)
    private val quizPanelState = MutableLiveData(PanelState.HIDED)
    private val floatingPanelState = MutableLiveData(PanelState.SHOWN)

    private val inputText = MutableLiveData<String>()
    private val pendingChatItem = MutableLiveData<ChatItem>()
    private val selectedChatItem = MutableLiveData<ChatItem>()

    private val postMessageResponse = MutableLiveData<PostMessageResponse>()

    /**
     * Stays false until a room entry has been parsed; if parsing fails the error is swallowed and
     * the value stays as it was.
     */
    private val chatVisible = MutableLiveData(false)
    private val roomStateListener = object : RoomListener2 {
        @SuppressLint("CheckResult")
        override fun onEnterRoom(result: RoomModuleResult): Completable {
            // The room's extra JSON is parsed into RoomExtraInfo and only its chat-visible flag is
            // kept; the Completable returned below completes at once without waiting for this
            // parse.
            Single.create<RoomExtraInfo> { emitter ->
                emitter.onSuccess(
                    JsonUtils.gson.fromJson<RoomExtraInfo>(
                        result.roomInfo.extra,
                        RoomExtraInfo::class.java
                    )
                )
            }.b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .subscribe({
                    chatVisible.value = it.isChatVisible
                }, NoOpErrorConsumer)
            return Completable.complete()
        }

        override fun onExitRoom(): Completable {
            return Completable.complete()
        }
    }

    override fun visibility() = halfChatVisibilityModel.visibility()

    override fun isChatVisible(): LiveData<Boolean> = chatVisible

    override fun sendMessage(content: String) {
        // Every response is published to postMessageResponse, including failures and null, but the
        // input text is cleared only when err_no is SUCCESS.
        imManager.sendMessage(content) { resp ->
            if (resp?.err_no == ErrNo.SUCCESS) {
                inputText.value = ""
                // In the "local" environment one exact content string also asks the mocker for
                // 1500 items built from the returned chat item and adds them through the IM
                // manager.
                if (ClassroomConfig.instance.appInfo.env == "local" && content == "mockingdata-ofh") {
                    ImDataMocker.inst
                        .mockChatItems(resp.chat_item, 1500)
                        .b(Schedulers.b())
                        .a(AndroidSchedulers.mainThread())
                        .subscribe({
                            imManager.addChatItems(it)
                        }, SendErrorLogger)
                }
            }
            postMessageResponse.value = resp
        }
    }

    override fun pendingItem(): MutableLiveData<ChatItem> = pendingChatItem

    override fun selectedItem(): MutableLiveData<ChatItem> = selectedChatItem

    override fun inputContent(): MutableLiveData<String> = inputText

    fun postResult(): LiveData<PostMessageResponse> = postMessageResponse

    override fun newMsgCount(): LiveData<Int> = imManager.newMsgCount()

    override fun quickWords(): MutableLiveData<List<QuickWord>> = imManager.quickWords()

    override fun callOneInfo(): LiveData<CallOneInfo> = imManager.callOneInfo()

    fun isVisible(): LiveData<Boolean> = halfChatVisibilityModel.isVisible()

    override fun addChatDataChangeListener(chatDataChangeListener: ChatDataChangeListener) {
        imManager.addChatDataChangeListener(chatDataChangeListener)
    }

    override fun setEnabled(enabled: Boolean) {
        imManager.setEnabled(enabled)
    }

    override fun chatPanel() = chatPanelState

    override fun setChatPanelState(state: PanelState) {
        // The equality check stops the mutual calls from recursing: hiding a panel never shows
        // another one, and an unchanged state is not posted again.
        if (chatPanelState.value != state) {
            when (state) {
                // Showing the chat panel first hides the tool and emoji panels, so observers see
                // those hides before this panel's new value.
                PanelState.SHOWN -> {
                    setToolPanelState(PanelState.HIDED)
                    setEmojiPanelState(PanelState.HIDED)
                }
                else -> {
                    // do nothing
                }
            }
            chatPanelState.value = state
        }
    }

    override fun emojiPanel() = emojiPanelState

    override fun setEmojiPanelState(state: PanelState) {
        if (emojiPanelState.value != state) {
            when (state) {
                // Same rule as the chat panel: showing emoji hides the tool and chat panels before
                // its own value changes.
                PanelState.SHOWN -> {
                    setToolPanelState(PanelState.HIDED)
                    setChatPanelState(PanelState.HIDED)
                }
                else -> {
                    // do nothing
                }
            }
            emojiPanelState.value = state
        }
    }

    override fun toolPanel() = toolPanelState

    override fun setToolPanelState(state: PanelState) {
        if (toolPanelState.value != state) {
            when (state) {
                // Showing the tools hides emoji and chat first, so at most one of these three
                // panels is shown at a time.
                PanelState.SHOWN -> {
                    setEmojiPanelState(PanelState.HIDED)
                    setChatPanelState(PanelState.HIDED)
                }
                else -> {
                    // do nothing
                }
            }
            toolPanelState.value = state
        }
    }

    override fun quizPanel() = quizPanelState

    override fun setQuizPanelState(state: PanelState) {
        if (quizPanelState.value != state) {
            when (state) {
                // A shown quiz panel switches the filter to keep only the current user's student
                // messages; any other state keeps all student messages.
                PanelState.SHOWN -> { updateMessageFilter(true) }
                else -> { updateMessageFilter(false) }
            }
            quizPanelState.value = state
        }
    }

    override fun floatingPanel() = floatingPanelState

    override fun setFloatingPanelState(state: PanelState) {
        if (floatingPanelState.value != state) {
            when (state) {
                // Hiding the floating panel also hides the chat, emoji and tool panels.
                PanelState.HIDED -> {
                    setEmojiPanelState(PanelState.HIDED)
                    setChatPanelState(PanelState.HIDED)
                    setToolPanelState(PanelState.HIDED)
                }
                else -> {
                    // do nothing
                }
            }
            floatingPanelState.value = state
            // This runs after the new value is set, so the reinstalled filter keeps the quiz
            // panel's student-message rule and sees the floating panel as shown.
            if (state == PanelState.SHOWN) {
                updateMessageFilter(quizPanel().value == PanelState.SHOWN)
            }
        }
    }

    /**
     * Registers the room listener and the unread observer and installs the filter; none of these
     * is undone in onCleared.
     */
    fun init() {
        imManager.init()
        roomManager.addListener(roomStateListener)
        newMsgCount().observeForever(UnreadCountObserver)
        // The first filter keeps all student messages and passes no operator class.
        updateMessageFilter(false, null)
    }

    override fun updateMessageFilter(enabled: Boolean, operatorClass: Class<out Operator>?) {
        // The result is the role check combined by a non-short-circuit or with the system-event
        // check. Example: with enabled true, a student message from another user fails the role
        // check, but a BanRoom system event passes whenever the floating panel is shown at filter
        // time.
        imManager.setChatItemFilter(operatorClass, object : ChatItemFilter {
            // Teachers' messages, students' messages (only the current user's when enabled),
            // and some system events while the floating panel is shown.
            override fun filter(item: ChatItem): Boolean {
                // A null user_info or any role other than teacher or student fails this half of
                // the check.
                return when (item.user_info?.user_role) {
                    UserRoomRole.UserRoomRoleRoomTeacher, UserRoomRole.UserRoomRoleGroupTeacher -> {
                        true
                    }
                    UserRoomRole.UserRoomRoleStudent -> {
                        if (enabled) {
                            item.user_info?.user_id == ClassroomConfig.instance.accountInfo.userIdProvider.invoke()
                        } else {
                            true
                        }
                    }
                    else -> false
                } or if (
                        item.chat_type == ChatItem.ChatType.ChatTypeSystem
                        && when (item.rich_text_info.event_msg.event_type) {
                            // Room ban and lift events always qualify, accumulative events only if
                            // they target the current user, and student sign events only in the
                            // Live scene.
                            ChatSystemEventType.ChatSystemEventTypeBanRoom, ChatSystemEventType.ChatSystemEventTypeLiftRoom -> true
                            ChatSystemEventType.ChatSystemEventTypeAccumulative -> isItemForCurrentUser(item)
                            ChatSystemEventType.ChatSystemEventTypeStudentSign -> scene == Scene.Live
                            else -> false
                        }
                ) floatingPanelState.value == PanelState.SHOWN else false
            }
        })
    }

    /**
     * if a chatItem will be displayed to current user
     */
    fun isItemForCurrentUser(chatItem: ChatItem): Boolean {
        // A null or empty uid_list yields null and null != false is true, so untargeted events
        // count for everyone; a non-empty list counts only if it holds the current user's id.
        return chatItem.rich_text_info?.event_msg?.uid_list
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.any {
                it.user_id == ClassroomConfig.instance.accountInfo.userIdProvider.invoke()
            } != false
    }

    override fun addTouchListener(touch: (View, MotionEvent?) -> Unit) {
        touchListeners.add(touch)
    }

    /**
     * Each listener receives the same view and event, in the order it was added; a null event is
     * passed on as is.
     */
    override fun dispatchTouch(v: View, event: MotionEvent?) {
        touchListeners.forEach {
            it(v, event)
        }
    }

    /**
     * Used for the room-info parse, so a JSON failure leaves chatVisible unchanged.
     */
    object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {

        }
    }

    /**
     * Releases the visibility model and drops touch listeners; the room listener and unread
     * observer registered in init are not removed here.
     */
    override fun onCleared() {
        halfChatVisibilityModel.release()
        touchListeners.clear()
        super.onCleared()
    }


    /**
     * Filled by addTouchListener and read by dispatchTouch.
     */
    private val touchListeners: MutableList<(View, MotionEvent?) -> Unit> = mutableListOf()

    /**
     * Handles errors from the mock item stream by printing the stack trace.
     */
    object SendErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * The same object is used for every instance because it is a Kotlin object.
     */
    object UnreadCountObserver : Observer<Int> {
        override fun onChanged(t: Int?) {
            // Expects a non-null count, since the !! makes a null value throw.
            BusinessConfig.setNewMsgCount(t!!)
        }
    }
}
