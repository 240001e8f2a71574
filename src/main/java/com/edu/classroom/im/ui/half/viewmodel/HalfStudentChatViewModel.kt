/*
 * Backs the student half-screen chat UI by exposing chat data from ChatService and the state of
 * five panels as LiveData. Calling initialize registers a room lifecycle listener, watches ban
 * status and installs the default chat filter. On room entry, that listener parses the room's
 * extra JSON off the main thread to set the voice chat flag. Sending text goes through
 * ChatService, and each response is published to observers. The panel setters hide one another so
 * that the quiz, chat and rich text panels are never shown together; hiding the root panel hides
 * all three, and the input panel switches the teacher-only filter.
 */
package com.edu.classroom.im.ui.half.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.base.ui.config.EVRoomExtra
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.core.Scene
import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.ui.MockChatDataSource
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.half.framework.callback.ApiBinder
import com.edu.classroom.im.ui.half.framework.callback.BooleanResultListener
import com.edu.classroom.im.ui.half.framework.callback.TeacherOnlyController
import com.edu.classroom.im.ui.half.framework.callback.TextSender
import com.edu.classroom.im.ui.half.framework.callback.TouchListener
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.edu.classroom.im.ui.half.framework.state.CallInfoProvider
import com.edu.classroom.im.ui.half.framework.state.ChatItemProvider
import com.edu.classroom.im.ui.half.framework.state.ChatItemSource
import com.edu.classroom.im.ui.half.framework.state.CountProvider
import com.edu.classroom.im.ui.half.framework.state.FlagsProvider
import com.edu.classroom.im.ui.half.framework.state.PanelCloser
import com.edu.classroom.im.ui.half.framework.state.PanelOpener
import com.edu.classroom.im.ui.half.framework.state.PanelStateController
import com.edu.classroom.im.ui.half.framework.state.PanelStateHolder
import com.edu.classroom.im.ui.half.framework.state.PanelToggler
import com.edu.classroom.im.ui.half.framework.state.TextProvider
import com.edu.classroom.im.ui.half.framework.state.VisibilityProvider
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.chat.CallOneInfo
import edu.drariza.chat.ChatItem
import edu.drariza.chat.PostMessageResponse
import edu.drariza.common.ErrNo
import edu.drariza.common.UserRoomRole
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named

@ClassroomUiScope
class HalfStudentChatViewModel @Inject constructor(
    private val imManager: ChatService,
    private val quizUiManager: QuizPanelApi,
    private val scene: Scene,
    private val roomManager: RoomStore,
    private val halfChatVisibilityModel: HalfRoomVisibilityViewModel,
    @Named private val richTextModel: CacheSource,
    private val touchController: TouchListener
) : ViewModel(), CacheSource by richTextModel, BooleanResultListener, ApiBinder, TextSender,
    TeacherOnlyController, TouchListener by touchController, VisibilityProvider,
    ChatItemProvider, CountProvider, CallInfoProvider, FlagsProvider, PanelStateController,
    ChatItemSource, TextProvider, PanelStateHolder, PanelOpener, PanelCloser, PanelToggler {

    /**
     * Every panel starts hidden except the root panel, which starts shown; the setters below
     * compare against these values, so none of them may start null.
     */
    private val chatPanelState = MutableLiveData<PanelState>().apply { value = PanelState.HIDED }
    private val quizPanelState = MutableLiveData<PanelState>().apply { value = PanelState.HIDED }
    private val richTextPanelState = MutableLiveData<PanelState>().apply { value = PanelState.HIDED }
    private val inputPanelState = MutableLiveData<PanelState>().apply { value = PanelState.HIDED }
    private val rootPanelState = MutableLiveData<PanelState>().apply { value = PanelState.SHOWN }
    /**
     * Exposed as text and reset to an empty string after a successful send, which clears the input
     * box.
     */
    private val contentLive = MutableLiveData<String>()
    private val latestChatItem = MutableLiveData<ChatItem>()
    private val chatItemUpdates = MutableLiveData<ChatItem>()
    private val postMessageLive = MutableLiveData<PostMessageResponse>()
    /**
     * Stays false until the room extra is parsed on entry, and also stays false if parsing fails.
     */
    private val chatEnabledLive = MutableLiveData<Boolean>().apply { value = false }

    override fun getFlags(): LiveData<Int> = halfChatVisibilityModel.getFlags()
    val allHidden: LiveData<Boolean>
        get() = halfChatVisibilityModel.getAllHiddenLiveData()
    override fun getVisible(): LiveData<Boolean> = chatEnabledLive
    override val text: MutableLiveData<String>
        get() = contentLive
    override fun getChatItem(): MutableLiveData<ChatItem> = chatItemUpdates
    override val chatItem2: MutableLiveData<ChatItem>
        get() = latestChatItem
    val postMessageResult: LiveData<PostMessageResponse>
        get() = postMessageLive
    /**
     * Despite the name, this is the ban status stream, the same one reported by
     * UnreadCountObserver.
     */
    override fun getCount(): LiveData<Int> = imManager.banStatusLiveData
    override fun getCallInfo(): LiveData<CallOneInfo> = imManager.callOneInfoLiveData
    /**
     * Getter mapping: getPanelState is the quiz panel, panelState2 chat, panelStateLiveData input,
     * panelStateLiveData2 rich text, panelStateLiveData3 root.
     */
    override fun getPanelState(): LiveData<PanelState> = quizPanelState
    override fun getPanelState2(): LiveData<PanelState> = chatPanelState
    override fun getPanelStateLiveData(): LiveData<PanelState> = inputPanelState
    override fun getPanelStateLiveData2(): LiveData<PanelState> = richTextPanelState
    override fun getPanelStateLiveData3(): LiveData<PanelState> = rootPanelState

    private val roomListener = object : RoomLifecycle {
        // No preparation is needed, so this completes at once.
        override fun prepare(): Completable {
            return Completable.complete()
        }

        @SuppressLint("CheckResult")
        override fun enterRoom(roomBaseInfo: RoomBaseInfo): Completable {
            // The JSON parse runs on the io scheduler and the flag is set on the main thread; a
            // parse error goes to NoOpErrorConsumer and leaves the flag unchanged.
            Single.create(ExtraSubscriber(roomBaseInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { chatEnabledLive.value = it.enable_voice_chat },
                    NoOpErrorConsumer
                )
            // Returns at once, so room entry does not wait for the extra to be parsed.
            return Completable.complete()
        }
    }

    fun initialize() {
        imManager.clearMessages()
        roomManager.addRoomLifecycle(roomListener)
        getCount().observeForever(UnreadCountObserver)
        // Installs the default filter, which shows messages from every student.
        setTeacherOnly(teacherOnly = false, operatorClass = null)
    }

    override fun reset() {
    }

    override fun sendText(content: String) {
        imManager.sendMessageWithCallback(content) {
            // The response may be null, and in that case the text is not cleared.
            if (it?.err_no == ErrNo.SUCCESS) {
                text.value = ""
                // Mock模拟插入数据ofh
                val config = ClassroomConfig2.get().appProperty
                // Only in the local environment, and only when the sent text is exactly this
                // marker, are 1500 generated items built from the returned chat item and appended.
                if (config.environment == "local" && content == "mockingdata-ofh") {
                    MockChatDataSource.instance.createMockList(it.chat_item, 1500)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ list: List<ChatItem> ->
                            imManager.appendChatItems(
                                list
                            )
                        }, PrintStackConsumer)
                }
            }
            // Published whether the send succeeded, failed or returned null, so observers must
            // check err_no themselves.
            postMessageLive.value = it
        }
    }

    override fun bind(chatDataChangeListener: OperatorListener) {
        imManager.setChatConfig(chatDataChangeListener)
    }

    override fun setTeacherOnly(teacherOnly: Boolean, operatorClass: Class<out Operator>?) {
        // Each call registers a new filter; the rules below read rootPanelState when each item is
        // checked, not when the filter is registered.
        imManager.registerChatDataChangeListener(operatorClass, object : ChatItemFilter {
            // Teachers are always shown; with teacherOnly, students only see their own messages
            override fun shouldShow(item: ChatItem): Boolean {
                // Teacher roles are always shown and unknown roles never are. A student's message
                // passes teacherOnly only when its user_id equals the current account, so another
                // student's message is hidden while the input panel is open.
                val show = when (item.user_info?.user_role) {
                    null -> false
                    UserRoomRole.UserRoomRoleRoomTeacher, UserRoomRole.UserRoomRoleGroupTeacher -> true
                    UserRoomRole.UserRoomRoleStudent -> if (teacherOnly) {
                        item.user_info?.user_id == ClassroomConfig2.get().accountInfo.userId()
                    } else true
                    else -> false
                }
                // System events are added only while the root panel is shown. Ban and lift events
                // always count, accumulative events count only when isSpecialMessageForMe allows
                // them, and student sign events count only in the Live scene.
                val shouldAddEventMessage = when (item.chat_type) {
                    ChatItem.ChatType.ChatTypeSystem -> when (item.rich_text_info.event_msg.event_type) {
                        null -> false
                        ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeBanRoom,
                        ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeLiftRoom -> true
                        ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeAccumulative -> isSpecialMessageForMe(
                            item
                        )
                        ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.ChatSystemEventTypeStudentSign -> {
                            scene == Scene.Live
                        }
                        else -> false
                    }
                    else -> false
                } && rootPanelState.value == PanelState.SHOWN
                // An item is shown if it passes either the sender rule or the system event rule.
                return show || shouldAddEventMessage
            }
        })
    }

    /**
     * A null or empty uid list counts as addressed to everyone. Otherwise the item is kept only if
     * the current account's userId appears in the list.
     */
    fun isSpecialMessageForMe(item: ChatItem): Boolean {
        val uidList = item.rich_text_info?.event_msg?.uid_list
        return uidList.isNullOrEmpty() || uidList.any { it.user_id == ClassroomConfig2.get().accountInfo.userId() }
    }

    override fun onResult(enabled: Boolean) {
        imManager.setChatEnabled(enabled)
    }

    /**
     * Showing chat first hides the rich text and quiz panels. Those calls pass HIDED and so never
     * recurse back here. For example, with quiz shown, setPanelState(SHOWN) hides quiz, then sets
     * chat to SHOWN.
     */
    override fun setPanelState(state: PanelState) {
        // The equality guard skips repeated updates, so observers are not notified again with the
        // same value.
        if (chatPanelState.value != state) {
            if (state == PanelState.SHOWN) {
                closePanel(PanelState.HIDED)
                showPanel(PanelState.HIDED)
            }
            chatPanelState.value = state
        }
    }

    /**
     * Quiz panel: showing it first hides the rich text and chat panels.
     */
    override fun showPanel(state: PanelState) {
        if (quizPanelState.value != state) {
            if (state == PanelState.SHOWN) {
                closePanel(PanelState.HIDED)
                setPanelState(PanelState.HIDED)
            }
            quizPanelState.value = state
        }
    }

    /**
     * Rich text panel: showing it first hides the quiz and chat panels.
     */
    override fun closePanel(state: PanelState) {
        if (richTextPanelState.value != state) {
            if (state == PanelState.SHOWN) {
                showPanel(PanelState.HIDED)
                setPanelState(PanelState.HIDED)
            }
            richTextPanelState.value = state
        }
    }

    /**
     * Input panel: opening it turns on the teacher-only filter and closing it turns the filter
     * off, in both cases by registering a new filter.
     */
    override fun openPanel(state: PanelState) {
        if (inputPanelState.value != state) {
            when (state) {
                PanelState.SHOWN -> {
                    setTeacherOnly(true)
                }
                else -> {
                    setTeacherOnly(false)
                }
            }
            inputPanelState.value = state
        }
    }

    override fun togglePanel(state: PanelState) {
        if (rootPanelState.value != state) {
            // Hiding the root panel cascades to the quiz, chat and rich text panels; the input
            // panel is left as it was.
            if (state == PanelState.HIDED) {
                showPanel(PanelState.HIDED)
                setPanelState(PanelState.HIDED)
                closePanel(PanelState.HIDED)
            }
            rootPanelState.value = state
            // On showing the root panel, the filter is registered again with teacherOnly matching
            // the input panel's state.
            if (state == PanelState.SHOWN) {
                setTeacherOnly(getPanelStateLiveData().value == PanelState.SHOWN)
            }
        }
    }

    /**
     * Unregisters the visibility model's listeners and resets the shared touch controller before
     * the base cleanup runs.
     */
    override fun onCleared() {
        halfChatVisibilityModel.unregisterListeners()
        touchController.reset()
        super.onCleared()
    }

    /**
     * Parses roomInfo.extra into EVRoomExtra with the shared Gson instance; an exception thrown
     * here is passed to the Single's error path.
     */
    class ExtraSubscriber(private val roomBaseInfo: RoomBaseInfo) :
        SingleOnSubscribe<EVRoomExtra> {
        override fun subscribe(emitter: SingleEmitter<EVRoomExtra>) {
            emitter.onSuccess(GsonProvider.gson.fromJson(roomBaseInfo.roomInfo.extra, EVRoomExtra::class.java))
        }
    }

    /**
     * Reports every ban status value it receives to ChatLogReporter as a ban status change.
     */
    object UnreadCountObserver : Observer<Int> {
        override fun onChanged(t: Int) {
            ChatLogReporter.instance.reportBanStatusChange(t)
        }
    }

    /**
     * Drops errors from the room extra parse without any handling.
     */
    object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {}
    }

    /**
     * Prints errors from building the mock list to the stack trace output.
     */
    object PrintStackConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
