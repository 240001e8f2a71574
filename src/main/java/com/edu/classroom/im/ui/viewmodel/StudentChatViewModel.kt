/*
 * Connects the chat screen to ChatService by exposing its LiveData plus locally owned ones,
 * sending messages and installing a reload filter. Attention events come through a
 * forever-observer registered at construction. They are offered to AttentionListener objects in
 * ascending priority until one claims them, and onCleared detaches that observer. Each send
 * disables sending for two seconds and posts a numeric code with tips to sendResult. The reload
 * filter keeps items by sender role or by system event type, some events only when they name the
 * current user.
 */
package com.edu.classroom.im.ui.viewmodel

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.bytedance.common.utility.Logger
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.ui.MockChatDataSource

import edu.drariza.chat.Attention2Student
import edu.drariza.chat.CallOneInfo
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.ChatType
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
import edu.drariza.common.ErrNo
import edu.drariza.common.UserRoomRole

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.TreeSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

@ClassroomUiScope
class StudentChatViewModel @Inject constructor(
        private val imManager: ChatService,
        private val appLog: EventSink
) : ViewModel() {

    companion object {
        /**
         * Orders by getPriority ascending, so a smaller value is asked first; since the TreeSet
         * uses this comparator, listeners with equal priority compare as the same element, so
         * adding one is ignored and removing drops whichever holds that priority.
         */
        private val PriorityComparator: Comparator<AttentionListener> = Comparator { o1, o2 ->
            val prio1 = o1.getPriority()
            val prio2 = o2.getPriority()
            when {
                prio1 < prio2 -> -1
                prio1 > prio2 -> 1
                else -> 0
            }
        }
        /**
         * Error handler for the mock-list stream; it only prints the stack trace.
         */
        private val ErrorLogConsumer: Consumer<Throwable> = Consumer { it.printStackTrace() }
    }

    private val unreadCount: MutableLiveData<Int> = imManager.banStatusLiveData
    private val callOneInfo: MutableLiveData<CallOneInfo> = imManager.callOneInfoLiveData
    private val sendResult: MutableLiveData<Pair<Int, String>> = MutableLiveData()
    private val latestChatItem: MutableLiveData<ChatItem> = MutableLiveData(null)
    private val tipChatItem: MutableLiveData<ChatItem> = MutableLiveData(null)
    private val noticeText: MutableLiveData<String> = MutableLiveData()
    /**
     * Atomic because the re-enabling timer sets it from a Schedulers.io thread.
     */
    private val sendEnabled: AtomicBoolean = AtomicBoolean(true)

    fun getUnreadCount(): MutableLiveData<Int> {
        return unreadCount
    }

    fun getCallOneInfo(): MutableLiveData<CallOneInfo> {
        return callOneInfo
    }

    fun getSendResult(): MutableLiveData<Pair<Int, String>> {
        return sendResult
    }

    fun getLatestChatItem(): MutableLiveData<ChatItem> {
        return latestChatItem
    }

    fun getChatList(): LiveData<List<ChatItem>> {
        return imManager.chatItemsLiveData
    }

    fun getTipChatItem(): MutableLiveData<ChatItem> {
        return tipChatItem
    }

    fun getNoticeText(): MutableLiveData<String> {
        return noticeText
    }

    fun getSendEnabled(): AtomicBoolean {
        return sendEnabled
    }

    // Listeners ordered by their priority
    private val listeners = TreeSet<AttentionListener>(
        PriorityComparator
    )


    /**
     * Logs a show event with the type and point titles, then walks listeners lowest priority
     * first; listeners after the one returning true never see the attention, and with no listeners
     * the event is only logged.
     */
    private val attentionObserver = Observer<Attention2Student> { attention ->
        appLog.onEvent("mission_focus_show", Bundle().apply {
            putString("mission_type", attention.attention_type_title)
            putString("focus_point", attention.attention_point_title)
        })
        // Stop at the first listener that handles the attention
        for (listener in listeners) {
            if (listener.handleAttention(attention)) {
                break
            }
        }
    }

    /**
     * Clears earlier messages before observing; observeForever has no lifecycle owner, so the
     * observer stays registered until onCleared removes it.
     */
    init {
        imManager.clearMessages()
        imManager.attention2StudentLiveData.observeForever(attentionObserver)
    }

    /**
     * Ignored when another registered listener already has the same priority.
     */
    fun addChatDataListener(listener: AttentionListener) {
        listeners.add(listener)
    }

    fun removeChatDataListener(listener: AttentionListener) {
        listeners.remove(listener)
    }

    /**
     * Does not check sendEnabled itself; the flag only reports whether two seconds have passed
     * since the last call.
     */
    fun sendMessage(content: String) {
        // Sending is blocked for two seconds after each message
        sendEnabled.set(false)
        // Both the success and error paths reset the flag, so a failing timer cannot leave sending
        // disabled.
        Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe({
            sendEnabled.set(true)
        }, {
            sendEnabled.set(true)
        })
        imManager.sendMessageWithCallback(content) { response ->
            Logger.d("StudentChatViewModel", "sendMessage content=$content response=$response")
            val result = Bundle()
            when {
                // A missing response posts (-1, "") and counts as "error".
                response == null -> {
                    sendResult.postValue(-1 to "")
                    result.putString("result", "error")
                }
                // A non-SUCCESS code posts its numeric value and tips; the five listed codes are
                // bucketed as "fail", any other error as "error".
                response.err_no != null && response.err_no != ErrNo.SUCCESS -> {
                    sendResult.postValue((response.err_no?.value ?: -1) to response.err_tips)
                    result.putString("result", when (response.err_no) {
                        ErrNo.CHAT_USER_BANNED,
                        ErrNo.CHAT_ROOM_BANNNED,
                        ErrNo.CHAT_CONTENT_CENSOR,
                        ErrNo.CHAT_SEND_TOO_FREQUENCY,
                        ErrNo.CHAT_CONTENT_TOO_BIG -> "fail"
                        else -> "error"
                    })
                }
                else -> {
                    // Also reached when err_no is null, e.g. a response with null err_no posts
                    // (SUCCESS value, err_tips).
                    sendResult.postValue(ErrNo.SUCCESS.value to response.err_tips)
                    result.putString("result", "success")
                    // In the local environment a special message fills the chat with mock items
                    if (ClassroomConfig2.get().appProperty.environment == "local"
                            && response.chat_item?.content == "mockingdata-ofh") {
                        // Builds 1500 items from the returned item on an io thread, then appends
                        // them to the service on the main thread.
                        MockChatDataSource.instance
                            .createMockList(response.chat_item!!, 1500)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer { imManager.appendChatItems(it) }, ErrorLogConsumer)
                    }
                }
            }
        }
    }

    /**
     * An item passes the Reload filter if its sender passes the role check or it is an important
     * system event. Example: with selfOnly true, another student's text message gives value false
     * and important false, so it is rejected, while any teacher message passes.
     */
    fun registerReloadFilter(selfOnly: Boolean) {
        imManager.registerChatDataChangeListener(
            Operator.Reload::class.java, chatFilter@{
                // Students pass when selfOnly is false or the sender is the current account; room
                // and group teachers always pass; other roles or missing user_info do not.
                val value = when (it.user_info?.user_role) {
                    UserRoomRole.UserRoomRoleStudent -> {
                        !selfOnly || it.user_info?.user_id ==
                                ClassroomConfig2.get().accountInfo.userId.invoke()
                    }
                    UserRoomRole.UserRoomRoleRoomTeacher,
                    UserRoomRole.UserRoomRoleGroupTeacher -> true
                    else -> false
                }
                val important = when (it.chat_type) {
                    // Personal events count only when isMentioningSelf holds; sign-in and
                    // room-wide ban or lift always count; other system events and non-system types
                    // add nothing.
                    ChatType.ChatTypeSystem -> when (it.rich_text_info.event_msg.event_type) {
                        ChatSystemEventType.ChatSystemEventTypeStudentGetKing,
                        ChatSystemEventType.ChatSystemEventTypeBanGroup,
                        ChatSystemEventType.ChatSystemEventTypeLiftGroup,
                        ChatSystemEventType.ChatSystemEventTypeAccumulative,
                        ChatSystemEventType.ChatSystemEventTypeContinuousRight,
                        ChatSystemEventType.ChatSystemEventTypeBackEnd -> {
                            isMentioningSelf(it)
                        }
                        ChatSystemEventType.ChatSystemEventTypeStudentSign,
                        ChatSystemEventType.ChatSystemEventTypeBanRoom,
                        ChatSystemEventType.ChatSystemEventTypeLiftRoom -> {
                            true
                        }
                        else -> false
                    }
                    else -> false
                }

                return@chatFilter value || important
            })
    }

    /**
     * Hands the listener straight to the service; nothing is kept here.
     */
    fun setChatConfig(chatDataChangeListener: OperatorListener) {
        imManager.setChatConfig(chatDataChangeListener)
    }

    /**
     * Removing the forever-observer stops the service's LiveData from keeping this ViewModel
     * reachable after it is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        listeners.clear()
        imManager.attention2StudentLiveData.removeObserver(attentionObserver)
    }

    // An event without a user list concerns everyone
    fun isMentioningSelf(chatItem: ChatItem): Boolean {
        // Safe calls make a null rich_text_info or event_msg behave like a missing list.
        val uidList = chatItem.rich_text_info?.event_msg?.uid_list
        if (uidList.isNullOrEmpty()) {
            return true
        }
        // True only if some entry's user_id equals the current account id, which is read again for
        // each entry.
        return uidList.any {
            it.user_id == ClassroomConfig2.get().accountInfo.userId.invoke()
        }
    }

    /**
     * Delegates directly to the service.
     */
    fun setChatEnabled(enabled: Boolean) = imManager.setChatEnabled(enabled)

}
