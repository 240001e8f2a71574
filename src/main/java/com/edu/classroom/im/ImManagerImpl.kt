/*
 * Runs the chat side of a classroom: it loads the ban status, quick words and wall chat list from
 * ImApiService2, listens to dispatcher message types and FSM fields, and posts results into
 * LiveData. Chat items from pushes, appends and send responses all pass through showChatList. That
 * method relabels the items, stores them in messageCache, turns system ban events into flags, and
 * emits them on messageProcessor. A 500 ms buffer then fans each batch out to every registered
 * OperatorListener through the main Handler. The injected fields must be set before init(), and
 * release() runs when the room is exited.
 */
package com.edu.classroom.im

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.settings.CommentConfig
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.api.ChatSdkMonitor
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.api.provider.apiservice.ImApiService2
import com.edu.classroom.im.field.ChatFieldData
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.chat.Attention2Student
import edu.drariza.chat.CallOneInfo
import edu.drariza.chat.ChatBanStatus
import edu.drariza.chat.ChatChannelMessage
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatRoom
import edu.drariza.chat.GetQuickWordListRequest
import edu.drariza.chat.GetUserBanStatusRequest
import edu.drariza.chat.GetWallChatListRequest
import edu.drariza.chat.PostMessageRequest
import edu.drariza.chat.PostMessageResponse
import edu.drariza.chat.QuickWord
import edu.drariza.chat.WallChatList
import edu.drariza.common.ErrNo
import edu.drariza.common.FsmField
import edu.drariza.common.GroupInfo
import edu.drariza.common.GroupType
import edu.drariza.common.InteractiveScene
import edu.drariza.common.UserRoomRole
import edu.drariza.quiz.QuizData
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Subclasses only supply interactiveScene, which controls whether the wall chat list is fetched
 * over HTTP. The CoroutineScope contract is met by delegating to a MainScope.
 */
abstract class ImManagerImpl(
    private val roomManager: RoomStore,
    private val roomId: String,
) : ChatService, CoroutineScope {

    /**
     * All lateinit injected fields must be assigned before init() or any API call, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var messageDispatcher: MessageDispatcher

    @Inject
    lateinit var groupStateManager: FsmLiveEventSource

    @Inject
    lateinit var fsmManager: FsmEventHub

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var retrofit: ServiceLocator

    @Inject
    lateinit var playStatusHandler: PlaybackWrapperRegistry

    private val coroutineScope = MainScope()

    /**
     * Nullable so that release() can drop it; after that every mainHandler?.post is skipped, so
     * listeners get no further Clear, Append or Reload callbacks.
     */
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())

    private val TAG = "ImManagerImpl"

    /**
     * Backing store for Reload lists and for trimming in setChatEnabled; showChatList adds to it
     * before it emits anything to listeners.
     */
    private val messageCache = ChatItemStore()

    /**
     * A PublishProcessor keeps nothing, so items emitted while no flush subscription exists never
     * reach listeners.
     */
    private val messageProcessor: PublishProcessor<ChatItemWrapper> = PublishProcessor.create()

    /**
     * Each listener maps to the filter its Append and Reload lists are cut with; registration,
     * removal, release and the flush consumer take its monitor.
     */
    private val listenerConditions: HashMap<OperatorListener, ChatItemFilter> = hashMapOf()

    /**
     * Lazy, so the injected retrofit is first touched on the first API call rather than at
     * construction, when it is still unset.
     */
    private val apiServiceLazy = lazy { retrofit.getService(ImApiService2::class.java) }

    private val disposables = CompositeDisposable()

    override val callOneInfoLiveData = MutableLiveData<CallOneInfo>()
    private val quickWordsLiveData = MutableLiveData<List<QuickWord>>()
    override val chatItemsLiveData = MutableLiveData<List<ChatItem>>()
    override val attention2StudentLiveData = MutableLiveData<Attention2Student>()
    /**
     * Starts at 0, meaning no ban flags; addBanFlag and removeBanFlag use setValue, which LiveData
     * only allows on the main thread.
     */
    override val banStatusLiveData = MutableLiveData<Int>().apply { value = 0 }

    /**
     * Latest value from groupIdLiveData; null until the first emission, and sent as the group id
     * when posting to a mini-group room.
     */
    private var miniGroupId: String? = null
    private var flushDisposable: Disposable? = null
    private var chatConditionDisposable: Disposable? = null
    /**
     * Set by the two-argument registerChatDataChangeListener; while null, currentCondition() falls
     * back to ChatItemFilter.defaultFilter.
     */
    private var condition: ChatItemFilter? = null
    private var listener: OperatorListener? = null
    private var banStatus = 0
    private lateinit var msgObserver: MessageObserver<ChatChannelMessage>
    private lateinit var callOneObserver: MessageObserver<CallOneInfo>
    private lateinit var chatWallObserver: MessageObserver<WallChatList>
    private lateinit var attentionObserver: MessageObserver<Attention2Student>
    /**
     * Becomes true once a pushed wall list holds at least one item; after that a late HTTP
     * wall-list response is dropped so it cannot overwrite pushed data.
     */
    private var hasChatItems = false
    /**
     * Set whenever a ban or lift system event is handled; loadBanStatus then ignores its response,
     * treating the pushed event as newer than the HTTP snapshot.
     */
    private var banEventSeen = false
    /**
     * When non-null, it replaces the settings-based cap in getMaxMessageCount.
     */
    private var overrideMaxCount: Int? = null

    /**
     * Compares against the last value seen; since both banStatus and the LiveData start at 0, the
     * first dispatch of 0 is not reported.
     */
    private val banStatusObserver = Observer<Int> {
        if (it == null || it != banStatus) {
            banStatus = it
            ChatLogReporter.instance.reportBanStatusChange(it)
        }
    }

    private val groupStateObserver = Observer<String> {
        miniGroupId = it
    }

    /**
     * Only room exit does work: it calls release(). enterRoom and prepare complete immediately and
     * add nothing to the room flow.
     */
    private val roomStateListener = object : RoomLifecycle {
        override fun enterRoom(roomBaseInfo: RoomBaseInfo): Completable {
            return Completable.complete()
        }

        override fun prepare(): Completable {
            return Completable.complete()
        }

        override fun onRoomExited() {
            release()
        }
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    abstract val interactiveScene: InteractiveScene

    private fun getApiService(): ImApiService2 {
        return apiServiceLazy.value
    }

    private fun currentCondition(): ChatItemFilter {
        return condition ?: ChatItemFilter.defaultFilter
    }

    fun getOperatorListener(): OperatorListener? {
        return listener
    }

    /**
     * Replacing a listener removes the old one's filter entry. The new one is registered with a
     * null operator class, so it gets no Reload or Clear, only a map entry and a silent trim.
     * Passing the same listener again re-registers it with the current condition.
     */
    override fun setChatConfig(newListener: OperatorListener?) {
        if (newListener !== listener) {
            val oldListener = listener
            if (oldListener != null) {
                unregisterChatConfig(oldListener)
            }
        }
        if (newListener != null) {
            registerChatDataChangeListener(null, currentCondition(), newListener)
        }
        listener = newListener
    }

    fun getQuickWordsLiveData(): MutableLiveData<List<QuickWord>> {
        return quickWordsLiveData
    }


    /**
     * Precedence: overrideMaxCount, then classImSettings().maxCommentMsgs, then the default of a
     * freshly built CommentConfig when the settings return null.
     */
    fun getMaxMessageCount(): Int {
        return overrideMaxCount ?: (CoreSettingsManager.getSettings()
            .classImSettings() ?: CommentConfig()).maxCommentMsgs
    }

    /**
     * Attaches the ban observer before the ban load so that the loaded value gets reported. It
     * clears any listeners registered earlier, starts the flush pipeline, and subscribes to the
     * FSM and dispatcher sources. It registers for room exit last.
     */
    @SuppressLint("CheckResult")
    fun init() {
        ChatLogReporter.instance.startSampling()
        banStatusLiveData.observeForever(banStatusObserver)
        loadBanStatus()
        loadQuickWords()
        loadWallChatList()
        // Posted rather than called directly, so listeners receive Clear on the main thread.
        mainHandler?.post {
            for (entry in listenerConditions.entries) {
                entry.key.onOperator(Operator.Clear)
            }
        }
        groupStateManager.groupIdLiveData().observeForever(groupStateObserver)
        msgObserver = object : MessageObserver<ChatChannelMessage> {
            override fun onMessage(message: ChatChannelMessage?) {
                if (message != null) {
                    onChatMessage(message)
                }
            }
        }
        callOneObserver = object : MessageObserver<CallOneInfo> {
            override fun onMessage(message: CallOneInfo?) {
                callOneInfoLiveData.postValue(message)
            }
        }
        // The flush subscription must exist before dispatcher messages arrive, because
        // messageProcessor drops items that have no subscriber.
        scheduleFlush()
        messageDispatcher.subscribeType("chat", msgObserver)
        // The callback acts only when both fields are present. QuizOn/QuizOff set or clear flag 4,
        // and ChatOff/ChatOn set or clear flag 2; any other status leaves the flags as they are.
        chatConditionDisposable = fsmManager.subscribe(
            TAG,
            "quiz",
            "chat"
        ) { quiz: CommonFieldData<QuizData>?, chat: ChatFieldData? ->
            if (quiz != null && chat != null) {
                when (quiz.status) {
                    FsmField.FieldStatus.QuizOn -> addBanFlag(4)
                    FsmField.FieldStatus.QuizOff -> removeBanFlag(4)
                    else -> {
                    }
                }
                when (chat.status) {
                    FsmField.FieldStatus.ChatOff -> addBanFlag(2)
                    FsmField.FieldStatus.ChatOn -> removeBanFlag(2)
                    else -> {
                    }
                }
            }
        }
        callOneObserver = object : MessageObserver<CallOneInfo> {
            override fun onMessage(message: CallOneInfo?) {
                callOneInfoLiveData.postValue(message)
            }
        }
        // A pushed wall list always replaces chatItemsLiveData, even with null or empty items;
        // only a non-empty list marks hasChatItems.
        chatWallObserver = object : MessageObserver<WallChatList> {
            override fun onMessage(message: WallChatList?) {
                if (!hasChatItems && message != null) {
                    val chatItems = message.chat_items
                    if (chatItems != null && chatItems.isNotEmpty()) {
                        hasChatItems = true
                    }
                }
                chatItemsLiveData.setValue(message?.chat_items)
            }
        }
        attentionObserver = object : MessageObserver<Attention2Student> {
            override fun onMessage(message: Attention2Student?) {
                attention2StudentLiveData.postValue(message)
            }
        }
        scheduleFlush()
        messageDispatcher.subscribeType("chat", msgObserver)
        messageDispatcher.subscribeType("call_one", callOneObserver)
        messageDispatcher.subscribeType("wall_chat_list", chatWallObserver)
        messageDispatcher.subscribeType("attention_student_v2", attentionObserver)
        // Hooks room exit so release() runs without the caller invoking it.
        roomManager.addRoomLifecycle(roomStateListener)
    }

    /**
     * Disposing the CompositeDisposable also ends the flush subscription, which scheduleFlush
     * added to it. In RxJava, a disposed composite immediately disposes anything added later, so a
     * flush restarted after this never delivers.
     */
    override fun release() {
        ChatLogReporter.instance.stopSampling()
        messageCache.clear()
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
        groupStateManager.groupIdLiveData().removeObserver(groupStateObserver)
        disposables.dispose()
        messageDispatcher.unsubscribe("chat")
        val disposable = chatConditionDisposable
        if (disposable == null || !disposable.isDisposed) {
            chatConditionDisposable?.dispose()
        }
        messageDispatcher.unsubscribe("call_one")
        messageDispatcher.unsubscribe("wall_chat_list")
        messageDispatcher.unsubscribe("attention_student_v2")
        banStatusLiveData.removeObserver(banStatusObserver)
        synchronized(listenerConditions) {
            listenerConditions.clear()
        }
    }

    // Buffers incoming messages for 500 ms and hands them to the listeners
    private fun scheduleFlush() {
        // Emits one list per 500 ms window and skips empty windows. Disposing the old subscription
        // discards any items still waiting in its buffer. If the consumer throws, the error
        // handler subscribes afresh so later items keep flowing.
        flushDisposable?.dispose()
        flushDisposable = messageProcessor
            .subscribeOn(Schedulers.io())
            .buffer(500L, TimeUnit.MILLISECONDS)
            .filter { it.isNotEmpty() }
            .subscribe(MessageListConsumer(this), Consumer<Throwable> { t ->
                scheduleFlush()
                t.printStackTrace()
            })
        disposables.add(flushDisposable!!)
    }

    /**
     * Records or replaces the listener's filter. Reload immediately sends the cached items that
     * pass the filter, on the caller's thread, and Clear sends Clear; a null or any other class
     * only records. Restarting the flush discards buffered items that are already cached, so they
     * are not appended on top of the Reload. The final call trims the cache without notifying
     * listeners.
     */
    override fun registerChatDataChangeListener(
        operatorClass: Class<out Operator>?,
        condition: ChatItemFilter,
        listener: OperatorListener
    ) {
        synchronized(listenerConditions) {
            listenerConditions[listener] = condition
        }
        if (operatorClass == Operator.Reload::class.java) {
            val list = messageCache.filter(condition)
            listener.onOperator(Operator.Reload(list))
            scheduleFlush()
        } else if (operatorClass == Operator.Clear::class.java) {
            listener.onOperator(Operator.Clear)
            scheduleFlush()
        }
        setChatEnabled(false)
    }

    override fun unregisterChatConfig(listener: OperatorListener) {
        synchronized(listenerConditions) {
            listenerConditions.remove(listener)
        }
    }

    /**
     * Playback rooms skip the HTTP fetch entirely. Otherwise the response fills chatItemsLiveData
     * unless a pushed wall list with items has already arrived.
     */
    private fun loadWallChatList() {
        if (interactiveScene == InteractiveScene.InteractiveScenePlayback) {
            return
        }
        val req = GetWallChatListRequest.Builder()
            .room_id(roomId)
            .scene(interactiveScene)
            .build()
        val disposable = getApiService().getChatWallList(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (hasChatItems) {
                    return@subscribe
                }
                chatItemsLiveData.setValue(response?.wall_chat_list?.chat_items)
            }, {
                it.printStackTrace()
            })
        disposables.add(disposable)
    }

    /**
     * Pushed chat data is always treated as remote (local = false), so each listener's filter
     * applies to it.
     */
    private fun onChatMessage(message: ChatChannelMessage?) {
        if (message != null) {
            val chatData = message.chat_data
            if (chatData != null) {
                ChatLogReporter.instance.logMessagesBeforeProcess(chatData)
                showChatList(chatData, false)
            }
        }
    }

    /**
     * Runs on the buffer's timer thread, not the main thread. Local sends bypass every listener's
     * filter; other items must pass shouldShow. Each listener gets an Append posted, even when its
     * filtered list is empty.
     */
    private class MessageListConsumer(
        private val manager: ImManagerImpl
    ) : Consumer<List<ChatItemWrapper>> {
        override fun accept(messages: List<ChatItemWrapper>) {
            synchronized(manager.listenerConditions) {
                for (entry in manager.listenerConditions.entries) {
                    val disposable = manager.flushDisposable
                    // Stops the whole batch once this subscription has been replaced or disposed,
                    // so a superseded flush delivers nothing more.
                    if (disposable != null && disposable.isDisposed) {
                        return
                    }
                    val items = messages.filter { msg ->
                        msg.isLocalSend || entry.value.shouldShow(msg.item)
                    }.map(ChatItemWrapper::item)

                    manager.mainHandler?.post(MessageDispatchTask(items, entry))
                }
            }
        }
    }

    /**
     * Carries one listener and its filtered items onto the main thread; the listener is read when
     * the task runs.
     */
    private class MessageDispatchTask(
        private val items: List<ChatItem>,
        private val entry: Map.Entry<OperatorListener, ChatItemFilter>
    ) : Runnable {
        override fun run() {
            entry.key.onOperator(Operator.Append(items))
        }
    }

    /**
     * System items get the localized system name. Unknown types also get the unsupported-message
     * text. Only the list returned by addAllUnique is used for ban handling and emission.
     */
    private fun showChatList(chatItems: List<ChatItem>?, local: Boolean = false) {

        val showChat = ArrayList<ChatItem>()
        if (chatItems != null) {
            chatItems.forEach {
                var item = it

                when (item.chat_type) {
                    ChatItem.ChatType.ChatTypeSystem -> {
                        item = modifyInfo(
                            item, local,
                            context.resources.getString(R.string.im_sys_msg)
                        )
                    }
                    ChatItem.ChatType.ChatTypeUnknown -> {
                        item = modifyInfo(
                            item, local,
                            context.resources.getString(R.string.im_sys_msg),
                            context.resources.getString(R.string.im_sys_msg_unsupport)
                        )
                    }
                    else -> {
                    }
                }
                showChat.add(item)
            }
        }
        val newList = messageCache.addAllUnique(showChat)
        newList.filter { it.chat_type == ChatItem.ChatType.ChatTypeSystem }
            .filter {
                // An event applies to this user when uid_list is empty, contains the current user
                // id, or is missing. If event_msg is null, the first test gives false but the `?:
                // true` gives true, so the event counts for everyone.
                it.rich_text_info?.event_msg?.uid_list?.isEmpty() == true ||
                    it.rich_text_info?.event_msg?.uid_list?.any { user ->
                        user.user_id == ClassroomConfig2.get().accountInfo.userId.invoke()
                    } ?: true
            }.forEach {
                // User ban and lift set and clear flag 1; group ban and lift set and clear flag 8.
                // Each one marks banEventSeen so a pending HTTP ban status cannot undo it.
                when (it.rich_text_info?.event_msg?.event_type) {
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
                        .ChatSystemEventTypeBanUser -> {
                        addBanFlag(1)
                        banEventSeen = true
                    }
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
                        .ChatSystemEventTypeLiftUser -> {
                        removeBanFlag(1)
                        banEventSeen = true
                    }
                    ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
                        .ChatSystemEventTypeBanGroup -> {
                        addBanFlag(8)
                        banEventSeen = true
                    }
                    ChatItem.RichTextInfo
                        .SystemEventMsg
                        .ChatSystemEventType.ChatSystemEventTypeLiftGroup -> {
                        removeBanFlag(8)
                        banEventSeen = true
                    }
                    else -> {
                    }
                }
            }
        // Ban flags change right away, but listeners only see these items at the end of the
        // current 500 ms buffer window.
        newList.map {
            ChatItemWrapper(it, local)
        }.forEach {
            messageProcessor.onNext(it)
        }
        ChatLogReporter.instance.logMessagesAfterProcess(newList)
    }

    /**
     * Stores the filter even with no listener set, so a later setChatConfig picks it up; with a
     * listener present, the operator class decides between Reload, Clear or a plain update.
     */
    override fun registerChatDataChangeListener(operatorClass: Class<out Operator>?, newCondition: ChatItemFilter?) {
        condition = newCondition
        if (getOperatorListener() != null) {
            val filter = currentCondition()
            val currentListener = getOperatorListener()!!
            registerChatDataChangeListener(operatorClass, filter, currentListener)
        }
    }

    /**
     * Builds a system item whose uid_list holds only the current user, so the ban-event filter
     * always matches it. Marked local, it passes every listener filter and keeps its user_info
     * through rebuildChatItem. Its msg_id is the current time in milliseconds.
     */
    fun showLocalMessage(content: String) {
        val userInfo = ChatItem.ChatUserInfo.Builder()
            .user_id(ClassroomConfig2.get().accountInfo.userId.invoke())
            .user_name(ClassroomConfig2.get().accountInfo.userName.invoke())
            .user_role(UserRoomRole.UserRoomRoleStudent)
            .build()
        val eventMsg = ChatItem.RichTextInfo.SystemEventMsg.Builder()
            .uid_list(listOf(userInfo))
            .build()
        showChatList(
            listOf(
                ChatItem.Builder()
                    .msg_id(System.currentTimeMillis().toString())
                    .user_info(userInfo)
                    .rich_text_info(ChatItem.RichTextInfo.Builder().event_msg(eventMsg).build())
                    .content(content)
                    .chat_type(ChatItem.ChatType.ChatTypeSystem)
                    .build()
            ),
            true
        )
    }

    override fun appendChatItems(chatItems: List<ChatItem>) {
        showChatList(chatItems, false)
    }

    /**
     * Clears the cache, restarts the flush so buffered items are discarded, then posts Clear to
     * every listener on the main thread.
     */
    override fun clearMessages() {
        messageCache.clear()
        flushDisposable?.dispose()
        scheduleFlush()
        mainHandler?.post {
            for (entry in listenerConditions.entries) {
                entry.key.onOperator(Operator.Clear)
            }
        }
    }

    override fun sendMessage(text: String) {
        sendMessageWithCallback(text) {}
    }

    override fun sendMessageWithCallback(
        content: String,
        callback: (PostMessageResponse?) -> Unit
    ) {
        // With ChatRoomUnknown, no mini-group info is attached.
        sendMessageToRoom(content, ChatRoom.ChatRoomUnknown, callback)
    }

    /**
     * The mini-group list is filled only for ChatRoomMiniGroup, using whatever miniGroupId holds
     * at call time. Elapsed time is measured from before the request for every outcome. Failures
     * are always logged after the callback runs.
     */
    @SuppressLint("CheckResult")
    override fun sendMessageToRoom(
        content: String,
        room: ChatRoom,
        callback: (PostMessageResponse?) -> Unit
    ) {
        val sendTime = System.currentTimeMillis()
        ChatSdkMonitor.instance.reportSendClick(content)

        val miniGroups = if (room == ChatRoom.ChatRoomMiniGroup) {
            listOf(
                GroupInfo.Builder()
                    .group_id(miniGroupId)
                    .group_type(GroupType.GroupTypeMiniGroup)
                    .build()
            )
        } else {
            arrayListOf()
        }

        val req = PostMessageRequest.Builder()
            .room_id(roomId)
            .content(content)
            .chat_room(room)
            .mini_group_list(miniGroups)
            .build()
        disposables.add(
            getApiService().sendMessage(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val costTime = System.currentTimeMillis() - sendTime
                    ChatSdkMonitor.instance.reportSendStatus(0, content, costTime)
                    ChatLogReporter.instance.reportSendMessageSuccess(content)
                    // The server's echo is shown as non-local, so each listener sees it only if
                    // its own filter accepts it.
                    showChatList(listOf(response.chat_item), false)
                    callback(response)
                }, { t ->
                    val costTime = System.currentTimeMillis() - sendTime
                    if (t is ApiServerException) {
                        // If the error body is not a PostMessageResponse, nothing is reported, no
                        // flag changes, and the callback gets null.
                        val response = t.response as? PostMessageResponse
                        response?.let {
                            ChatSdkMonitor.instance.reportSendStatus(
                                response.err_no.value,
                                content, costTime
                            )
                            when (response.err_no) {
                                ErrNo.CHAT_USER_BANNED -> addBanFlag(1)
                                ErrNo.CHAT_ROOM_BANNNED -> addBanFlag(2)
                                ErrNo.CHAT_GROUP_BANNED -> addBanFlag(8)
                                else -> {
                                }
                            }
                        }
                        callback(response)
                    } else if (t is NetworkNotAvailabeException) {
                        // Status -2 marks a missing network and -1 any other failure; both append
                        // the exception message to the reported content.
                        ChatSdkMonitor.instance.reportSendStatus(
                            -2,
                            "$content [${t.message}]", costTime
                        )
                        callback(null)
                    } else {
                        ChatSdkMonitor.instance.reportSendStatus(
                            -1,
                            "$content [${t.message}]", costTime
                        )
                        callback(null)
                    }
                    ChatLogReporter.instance.e("Request post_message failed with Exception.", t)
                    ChatLogReporter.instance.reportSendMessageFailed(content)
                }
                )
        )
    }

    private fun modifyInfo(
        item: ChatItem,
        isLocal: Boolean,
        name: String? = null,
        content: String? = null
    ): ChatItem {
        return item.rebuildChatItem(isLocal, name, content)
    }

    /**
     * A local item keeps its user_info (id, role) and only has its name replaced. A remote item
     * gets a fresh user_info holding just the name, so a server system item loses its user id
     * here. A null content keeps the original text.
     */
    private fun ChatItem.rebuildChatItem(
        isLocal: Boolean,
        name: String?,
        content: String?
    ): ChatItem {
        val userBuilder = if (isLocal) {
            user_info?.newBuilder() ?: ChatItem.ChatUserInfo.Builder()
        } else {
            ChatItem.ChatUserInfo.Builder()
        }
        return this.newBuilder()
            .user_info(userBuilder.user_name(name ?: user_info?.user_name).build())
            .content(content ?: this.content)
            .build()
    }

    /**
     * Only flags 1 and 8 are touched; flags 2 and 4 come from the FSM and stay as they are. The
     * whole response is ignored once a pushed ban event has been handled.
     */
    @SuppressLint("CheckResult")
    private fun loadBanStatus() {
        val req = GetUserBanStatusRequest.Builder()
            .room_id(roomId)
            .build()
        getApiService().getUserBanStatus(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (banEventSeen) {
                    return@subscribe
                }
                when (response?.user_status) {
                    ChatBanStatus.ChatBanStatus_Banned.value -> addBanFlag(1)
                    else -> removeBanFlag(1)
                }
                if (response.group_status == ChatBanStatus.ChatBanStatus_Banned.value) {
                    addBanFlag(8)
                } else {
                    removeBanFlag(8)
                }
            }, { t ->
                ChatLogReporter.instance.e("Get user ban status has exception. " + t.message, t)
            })
    }

    /**
     * Both a missing list and a failed request post null, so observers see null for "no quick
     * words" either way.
     */
    @SuppressLint("CheckResult")
    fun loadQuickWords() {
        val req = GetQuickWordListRequest.Builder()
            .room_id(roomId)
            .build()
        getApiService().getQuickWordList(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val data = it.quick_word_list
                if (data != null) {
                    getQuickWordsLiveData().postValue(data)
                } else {
                    getQuickWordsLiveData().postValue(null)
                }
            }, {
                getQuickWordsLiveData().postValue(null)
                ChatLogReporter.instance.e("Get Quick Word status has exception. ${it.message}", it)
            })
    }

    // Ban flags: 1 user banned, 2 room/chat banned, 4 quiz running, 8 group banned
    private fun addBanFlag(type: Int) {
        // The new bit is ORed into the low four bits of the old value. For example, origin 5
        // (flags 1 and 4) plus type 2 gives 7; an origin of 0x13 would lose its 0x10 bit and
        // become 0x3 | type.
        val origin = banStatusLiveData.value ?: 0
        banStatusLiveData.setValue(type or (origin and 0xF))
    }

    private fun removeBanFlag(type: Int) {
        // Only the given bit within 0xF is cleared. For example, origin 7 with type 4 gives 7 and
        // ~4 = 3.
        val origin = banStatusLiveData.value ?: 0
        banStatusLiveData.setValue(origin and ((type and 0xF).inv()))
    }

    override fun setChatEnabled(reload: Boolean) {
        // This trims instead of enabling anything; nothing happens while the cache is within the
        // cap, even with reload set. Division binds before subtraction: with a cap of 200 and 250
        // cached items, start = 250 - 100 = 150 and end = 250, a range that spans half the cap.
        if (messageCache.size > getMaxMessageCount()) {
            val start = messageCache.size - getMaxMessageCount() / 2
            val end = messageCache.size
            messageCache.keepRange(start, end)
            // With reload set, each listener gets a Reload of the trimmed cache through its own
            // filter on the main thread; registration passes false, so that trim is silent.
            if (reload) {
                mainHandler?.post {
                    for (entry in listenerConditions.entries) {
                        entry.key.onOperator(Operator.Reload(messageCache.filter(entry.value)))
                    }
                }
            }
        }
    }
}
