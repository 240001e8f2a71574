/*
 * Backs the student chat screen by sitting on top of ImManager. Creating it starts the manager and
 * observes attention events without a lifecycle owner; each event is logged and then offered to
 * registered listeners in priority order until one handles it. sendMessage gates further sends
 * with canSend and turns each send response into a (code, tips) pair on sendResult.
 * registerReloadFilter decides which reloaded chat items are kept, and onCleared removes the
 * attention observer and clears the listeners.
 */
package edu.jalbelia.classroom.im.ui.viewmodel

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.bytedance.common.utility.Logger

import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.di.ClassroomUiScope
import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.im.api.ChatDataChangeListener
import edu.jalbelia.classroom.im.api.ChatItemFilter
import edu.jalbelia.classroom.im.api.ImManager
import edu.jalbelia.classroom.im.api.Operator
import edu.drariza.chat.Attention2Student
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.ChatType
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType.*
import edu.drariza.common.ErrNo
import edu.drariza.common.UserRoomRole

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Comparator
import java.util.TreeSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

@ClassroomUiScope
class StudentChatViewModel @Inject constructor(private val imManager: ImManager, private val appLog: AppLog) : ViewModel() {
    val unreadCount = imManager.getUnreadCount()
    /**
     * Ordered by PriorityComparator, so iteration runs from the lowest getPriority() value upward.
     * A listener whose priority compares equal to one already present is not added.
     */
    private val listeners: TreeSet<AttentionListener> = TreeSet(StudentChatViewModel.PriorityComparator)
    val callOneInfo = imManager.getCallOneInfo()
    val sendResult = MutableLiveData<Pair<Int, String>>()
    val lastChatItem = MutableLiveData<ChatItem?>(null)
    val pendingChatItem = MutableLiveData<ChatItem?>(null)
    var contentLiveData = MutableLiveData<String>()
        private set
    /**
     * Cleared at the start of each sendMessage call. Both the value callback and the error
     * callback of the delay chain set it back to true, so it is restored even if that chain fails.
     */
    val canSend = AtomicBoolean(true)

    /**
     * Runs for every attention value while registered and logs the event before dispatching it.
     * With listeners of priority 1 and 5, if the priority 1 listener returns true, the priority 5
     * listener never sees the event.
     */
    private val attentionObserver = Observer<Attention2Student> {
        val param = Bundle() // 学生关注点上报
        param.putString("mission_type", it.attention_type_title)
        param.putString("focus_point", it.attention_point_title)
        appLog.logEvent("mission_focus_show", param)
        // 按优先级通知，第一个处理的监听者之后停止
        for (listener in listeners) {
            if (listener.onAttention(it)) {
                break
            }
        }
    }

    fun getChatList(): LiveData<List<ChatItem>> {
        return imManager.getChatList()
    }

    init {
        imManager.start()
        // observeForever has no lifecycle owner, so this registration lasts until onCleared
        // removes it.
        imManager.getAttention().observeForever(attentionObserver)
    }

    fun addListener(listener: AttentionListener) {
        listeners.add(listener)
    }

    fun sendMessage(content: String) {
        canSend.set(false)
        // 2秒后重新允许发送
        Observable.b(2, TimeUnit.SECONDS)
            .b(Schedulers.b())
            .a(Consumer<Long> {
                canSend.set(true)
            }, Consumer<Throwable> {
                canSend.set(true)
            })
        // A null err_no counts as success, so {err_no=null, err_tips="x"} posts (SUCCESS.value,
        // "x"). A null response posts (-1, ""). postValue lets the callback publish from any
        // thread.
        imManager.sendMessage(content) {
            Logger.d("StudentChatViewModel", "sendMessage content=$content response=$it")
            val bundle = Bundle()
            it?.apply {
                if (this.err_no == ErrNo.SUCCESS || this.err_no == null) {
                    sendResult.postValue(ErrNo.SUCCESS.value to this.err_tips)
                    bundle.putString("result", "success")
                } else {
                    sendResult.postValue((this.err_no?.value ?: -1) to this.err_tips)
                    // Only the listed codes are tagged "fail"; any other non-success code is
                    // tagged "error".
                    bundle.putString("result", if (listOf(
                            ErrNo.CHAT_USER_BANNED,//学生禁言
                            ErrNo.CHAT_ROOM_BANNNED,//全员禁言
                            ErrNo.CHAT_CONTENT_CENSOR,//消息敏感词
                            ErrNo.CHAT_SEND_TOO_FREQUENCY,//发送频率过高
                            ErrNo.CHAT_CONTENT_TOO_BIG//消息体积过大
                        ).contains(this.err_no)
                    ) "fail" else "error")
                }
            } ?: run {
                sendResult.postValue(-1 to "")
                bundle.putString("result", "error")
            }

        }
    }

    fun registerReloadFilter(onlyLookMySelf: Boolean) {
        /**
         * 注册老师老师发消息、学生老师信息到消息拉取展示
         */
        imManager.addFilter(Operator.Reload::class.java, object : ChatItemFilter {
            override fun filter(item: ChatItem): Boolean {
                // A null user_info or an unlisted role falls through to else and counts as not
                // shown.
                val isTeacher = when (item.user_info?.user_role) {
                    UserRoomRole.UserRoomRoleRoomTeacher ->
                        true
                    UserRoomRole.UserRoomRoleGroupTeacher ->
                        true
                    UserRoomRole.UserRoomRoleStudent ->
                        if (onlyLookMySelf) {
                            item.user_info?.user_id == ClassroomConfig.current().getUserInfo().getUserIdProvider().invoke()
                        } else {
                            true
                        }
                    else ->
                        false
                }

                val isSystemMessageRelateToCurrentUser =
                    when (item.chat_type) {
                        ChatType.ChatTypeSystem ->
                            when (item.rich_text_info.event_msg.event_type) {
                                ChatSystemEventTypeStudentGetKing -> containsCurrentUser(item) //在uid_list中
                                ChatSystemEventTypeStudentSign -> true //签到
                                ChatSystemEventTypeBanRoom -> true //全员禁言
                                ChatSystemEventTypeLiftRoom -> true //取消全员禁言
                                ChatSystemEventTypeBanGroup -> containsCurrentUser(item) //在uid_list中
                                ChatSystemEventTypeLiftGroup -> containsCurrentUser(item)
                                ChatSystemEventTypeAccumulative -> containsCurrentUser(item)
                                ChatSystemEventTypeContinuousRight -> containsCurrentUser(item)
                                ChatSystemEventTypeBackEnd -> containsCurrentUser(item)
                                else -> false
                            }
                        else -> false
                    }

                return isTeacher || isSystemMessageRelateToCurrentUser
            }
        })
    }

    /**
     * Passes the listener straight to imManager instead of storing it in listeners, so onCleared
     * does not remove it.
     */
    fun addListener(chatDataChangeListener: ChatDataChangeListener) {
        imManager.addChatDataChangeListener(chatDataChangeListener)
    }


    override fun onCleared() {
        super.onCleared()
        // Pairs with observeForever in init; without this, events would keep reaching this
        // ViewModel after it is cleared.
        imManager.getAttention().removeObserver(attentionObserver)
        listeners.clear()
    }

    // uid_list 为空时视为与所有人相关
    fun containsCurrentUser(chatItem: ChatItem): Boolean {
        // A null at any step, or an empty uid_list, yields true. With uid_list holding users A and
        // B while the current user is C, any returns false.
        return chatItem.rich_text_info?.event_msg?.uid_list?.takeIf {
            it.isNotEmpty()
        }?.any { it.user_id == ClassroomConfig.current().getUserInfo().getUserIdProvider().invoke() } ?: true
    }


    private object PriorityComparator : Comparator<AttentionListener> {

        /**
         * Sorts ascending by getPriority(). Returning 0 for equal priorities is what makes TreeSet
         * treat two such listeners as the same element.
         */
        override fun compare(o1: AttentionListener, o2: AttentionListener): Int =
            when {
                o1.getPriority() < o2.getPriority() -> -1
                o1.getPriority() > o2.getPriority() -> 1
                else -> 0
            }


    }

    fun setChatEnabled(enable: Boolean) {
        imManager.setChatEnabled(enable)
    }


}
