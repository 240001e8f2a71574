package com.edu.classroom.im

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.Clivia
import com.android.clivia.MapFactory
import com.android.clivia.ViewItemAdapter
import com.edu.android.daliketang.R
import com.edu.classroom.asr.AsrEngineImpl
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.decoder.ChatChannelMessageDecoder
import com.edu.classroom.im.decoder.WallChatListDecoder
import com.edu.classroom.im.decoder.Attention2Decoder
import com.edu.classroom.im.ui.chatwall.ChatWallContainer
import com.edu.classroom.core.Scene
import com.edu.classroom.envelope.manager.EnvelopeStoreImpl
import com.edu.classroom.im.ui.group.half.model.ImageCacheModel
import com.edu.classroom.im.ui.half.di.ChatStateNotifier
import com.edu.classroom.im.ui.half.di.StudentChatInjector
import com.edu.classroom.im.ui.half.view.HalfStudentChatFragment
import com.edu.classroom.im.ui.half.view.HalfStudentChatFragmentFieldInjector
import com.edu.classroom.im.ui.half.viewmodel.HalfRoomVisibilityViewModel
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel
import com.edu.classroom.im.ui.half.viewmodel.SamplingTouchDispatcher
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.common.RoomInfo
import com.edu.classroom.im.ui.info.StudentChatWallBuilderProvider
import com.edu.classroom.im.ui.info.StudentChatWallSubcomponent
import com.edu.classroom.im.ui.view.StudentChatWallFragment
import com.edu.classroom.im.ui.view.StudentChatWallFragmentMembersInjector
import edu.drariza.chat.WallChatList
import com.edu.classroom.im.ui.info.StudentChatBuilderProvider
import com.edu.classroom.im.ui.info.StudentChatItemModule
import com.edu.classroom.im.ui.info.StudentChatSubcomponent
import com.edu.classroom.im.ui.view.StudentChatFragment
import com.edu.classroom.im.ui.view.StudentChatFragmentMembersInjector
import com.edu.classroom.im.ui.viewmodel.StudentChatViewModelFactory
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.message.fsm.GroupStateManager
import com.edu.classroom.playback.dispatch.EmptyWrapperListener
import com.edu.classroom.room.EmptyRoomStore
import com.edu.stubserver.BackendServer
import edu.drariza.chat.ChatChannelMessage
import edu.drariza.chat.ChatItem
import edu.drariza.chat.ChatItem.RichTextInfo.SystemEventMsg.ChatSystemEventType
import edu.drariza.chat.PostMessageResponse
import com.edu.classroom.base.ui.emoji.EmojiBitmapRepository
import com.edu.classroom.im.ui.study.StudyStudentChatFloatFragment
import com.edu.classroom.im.ui.study.StudyStudentChatFloatFragmentMembersInjector
import com.edu.classroom.im.ui.study.StudyStudentChatFragment
import com.edu.classroom.im.ui.study.StudyStudentChatFragmentMembersInjector
import com.edu.classroom.im.ui.study.di.ChatFragmentInjector
import com.edu.classroom.im.ui.study.di.FloatFragmentInjector
import com.edu.classroom.im.ui.study.di.StudentEmojiModule
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModel
import com.edu.classroom.tools.handup.manager.HandUpManager
import com.edu.classroom.tools.handup.ui.HandsUpViewModel
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import com.edu.classroom.im.ui.group.half.model.HalfGroupChatViewModel
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.edu.classroom.im.ui.group.info.LiveGroupStudentChatInjector
import com.edu.classroom.im.ui.group.model.RoomFlagModel
import com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatFragment
import com.edu.classroom.im.ui.group.view.GroupChatBubbleContainer
import com.edu.classroom.textContrast
import com.edu.classroom.windowRect
import com.edu.classroom.initFresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Class chat: the chat service the classroom graph builds starts listening at once; it reads the
 * student's ban state from the server (a banned student gets flag 1), a chat message from the channel reaches the
 * chat list (students entering are hidden), and a sent message is posted and shown as the server echoes it. The
 * chat panel lists the channel's messages and shows the teacher's attentions over them; the chat wall shows the wall
 * list the channel pushes, a card for each message. The study room's chat bar follows the ban and posts what the student
 * types, and its emoji button opens the emoji pop. The mini-group classroom's group chat pops the teacher's message in
 * the teacher's bubble.
 */
@RunWith(RobolectricTestRunner::class)
class ClassChatTest {

    private val rooms = EmptyRoomStore()

    @Before
    fun setUp() {
        BackendServer.start(File(javaClass.getResource("/social/backend")!!.toURI()))
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun item(msgId: String, type: ChatItem.ChatType, content: String, event: ChatSystemEventType? = null) =
            ChatItem.Builder().msg_id(msgId).chat_type(type).content(content)
                    .user_info(ChatItem.ChatUserInfo.Builder().user_id("7").user_name("Ann").build())
                    .apply {
                        if (event != null) rich_text_info(ChatItem.RichTextInfo.Builder().event_msg(
                                ChatItem.RichTextInfo.SystemEventMsg.Builder().event_type(event).build()).build())
                    }.build()

    private val dispatcher = MessageDispatcher2(mapOf("chat" to ChatChannelMessageDecoder(), "wall_chat_list" to WallChatListDecoder(),
            "attention_student_v2" to Attention2Decoder()))

    private fun chatService(): ChatService = ImService_Factory({ rooms }, { "room1" }, { dispatcher },
            { GroupStateManager(dispatcher) }, { FsmManager(dispatcher, emptyMap()) },
            { ApplicationProvider.getApplicationContext<Context>() }, { ClassroomConfig2.get().networkExecutor },
            { EmptyWrapperListener() }).provide()

    private fun dispatchChat(vararg items: ChatItem) = dispatcher.dispatchMessage(ClassroomMessage().apply {
        msgType = "chat"; payloadBytes = ChatChannelMessage.Builder().chat_data(items.toList()).build().encode()
    })

    @Test
    fun chatArrivesIsShownAndSentMessagesAreEchoed() {
        val chat = chatService()
        val shown = mutableListOf<String>()
        chat.registerChatDataChangeListener(listener = object : OperatorListener {
            override fun onOperator(operator: Operator) {
                if (operator is Operator.Append) shown += operator.items.map { it.content }
            }
        })

        waitFor { chat.banStatusLiveData.value == 1 }
        assertTrue(ChatService.hasFlag(chat.banStatusLiveData.value!!, 1))

        dispatchChat(item("m1", ChatItem.ChatType.ChatTypeUser, "hello"),
                item("m2", ChatItem.ChatType.ChatTypeSystem, "Ann entered", ChatSystemEventType.ChatSystemEventTypeStudentEnter))
        waitFor { shown.isNotEmpty() }
        assertEquals(listOf("hello"), shown)

        var echoed: PostMessageResponse? = null
        chat.sendMessageWithCallback("good morning") { echoed = it }
        waitFor { shown.size == 2 }
        assertEquals("good morning", echoed?.chat_item?.content)
        assertEquals(listOf("hello", "good morning"), shown)
    }

    /**
     * A classroom screen that holds one chat fragment (the panel or the wall) in a frame of its own and hands it the
     * chat service, with a logger that keeps nothing.
     */
    abstract class ChatScreenHost : Fragment() {
        lateinit var chat: ChatService

        protected val logger = object : EventSink {
            override fun onEvent(event: String, bundle: Bundle?) {}
        }

        /** The chat fragment this screen holds. */
        abstract fun chatFragment(): Fragment

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?,
                                  savedInstanceState: Bundle?) =
                android.widget.FrameLayout(inflater.context).apply { id = android.view.View.generateViewId() }

        override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, chatFragment()).commitNow()
        }
    }

    /** The classroom screen that holds the chat panel hands it its graph, as the live classroom does. */
    class ChatHost : ChatScreenHost(), StudentChatBuilderProvider {
        override fun chatFragment() = StudentChatFragment()

        override fun getStudentChatBuilder() = object : StudentChatSubcomponent.StudentChatSubcomponentBuilder {
            override fun setFragment(fragment: StudentChatFragment): StudentChatSubcomponent.StudentChatSubcomponentBuilder = this
            override fun build(): StudentChatSubcomponent = object : StudentChatSubcomponent {
                override fun inject(fragment: StudentChatFragment) {
                    StudentChatFragmentMembersInjector.injectAdapter(fragment, ViewItemAdapter(MapFactory.provideMap(
                            setOf(StudentChatItemModule.provideTextChatItem(chat)))))
                    StudentChatFragmentMembersInjector.injectViewModelFactory(fragment, ViewModelFactory(dagger.Lazy {
                        StudentChatViewModelFactory.newInstance(chat, logger)
                    }))
                    StudentChatFragmentMembersInjector.injectGestureDetectHelper(fragment, TouchGestureDispatcher())
                    StudentChatFragmentMembersInjector.injectLogger(fragment, logger)
                    StudentChatFragmentMembersInjector.injectAsrEngine(fragment, AsrEngineImpl())
                }
            }
        }
    }

    @Test
    fun chatPanelListsTheChannelsMessagesAndShowsAttentions() {
        if (runCatching { Clivia.getClivia() }.isFailure) Clivia.initialize(Clivia.Builder().build())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = ChatHost().apply { chat = chatService() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        val teacher = item("m1", ChatItem.ChatType.ChatTypeUser, "hello class [1]")
        dispatchChat(teacher.newBuilder().user_info(teacher.user_info.newBuilder()
                .user_role(edu.drariza.common.UserRoomRole.UserRoomRoleRoomTeacher).build())
                .extra_info(edu.drariza.chat.ExtraInfo.Builder()
                        .ev_static_role(edu.drariza.common.EvStaticRole.EvStaticRoleShouke).build())
                .rich_text_info(ChatItem.RichTextInfo.Builder().build()).build())
        val list = activity.findViewById<RecyclerView>(R.id.rv_chat)
        waitFor { list.adapter?.itemCount == 1 && list.childCount == 1 }
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_msg_content).text.contains("hello class"))

        // The teacher's praise for the student comes as an attention, shown over the panel.
        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "attention_student_v2"
            payloadBytes = edu.drariza.chat.Attention2Student.Builder().emoji_type(edu.drariza.chat.EmojiType.EmojiTypeToast)
                    .copy("Well done").build().encode()
        })
        val attentions = activity.findViewById<android.view.ViewGroup>(R.id.attention_container)
        waitFor { attentions.findViewById<TextView>(R.id.content_tv)?.text == "Well done" }
        assertEquals("Well done", attentions.findViewById<TextView>(R.id.content_tv).text)
    }

    /** The classroom screen that holds the chat wall hands it its graph. */
    class WallHost : ChatScreenHost(), StudentChatWallBuilderProvider {
        override fun chatFragment() = StudentChatWallFragment()

        override fun getStudentChatWallBuilder() = object : StudentChatWallSubcomponent.StudentChatWallSubcomponentBuilder {
            override fun setFragment(fragment: StudentChatWallFragment): StudentChatWallSubcomponent.StudentChatWallSubcomponentBuilder = this
            override fun build(): StudentChatWallSubcomponent = object : StudentChatWallSubcomponent {
                override fun inject(fragment: StudentChatWallFragment) {
                    StudentChatWallFragmentMembersInjector.injectViewModelFactory(fragment, ViewModelFactory(dagger.Lazy {
                        StudentChatViewModelFactory.newInstance(chat, logger)
                    }))
                    StudentChatWallFragmentMembersInjector.injectLogger(fragment, logger)
                }
            }
        }
    }

    @Test
    fun chatWallShowsThePushedWallList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = WallHost().apply { chat = chatService() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        dispatcher.dispatchMessage(ClassroomMessage().apply {
            msgType = "wall_chat_list"
            payloadBytes = WallChatList.Builder().chat_items(listOf(item("m1", ChatItem.ChatType.ChatTypeUser, "hello"),
                    item("m2", ChatItem.ChatType.ChatTypeUser, "good morning"))).build().encode()
        })
        val list = ((host.view as android.view.ViewGroup).getChildAt(0) as ChatWallContainer).getChildAt(0) as RecyclerView
        waitFor { list.childCount == 2 }
        assertEquals(listOf("hello", "good morning"), (0 until 2).map {
            list.getChildAt(it).findViewById<TextView>(R.id.wall_item_content_tv).text.toString()
        })
        assertEquals("Ann", list.getChildAt(0).findViewById<TextView>(R.id.wall_item_name_tv).text.toString())
    }

    /** The room, quiz, video, game and mic sides the half chat hears, as answers with nothing going on. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> idle(type: Class<T>): T = java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
        when (m.returnType) {
            androidx.lifecycle.LiveData::class.java -> androidx.lifecycle.MutableLiveData<Any>()
            Boolean::class.javaPrimitiveType -> false
            List::class.java -> emptyList<Any>()
            Sequence::class.java -> emptySequence<Any>()
            else -> null
        }
    } as T

    /** The half classroom's screen that holds the half chat hands it its graph. */
    class HalfChatHost : Fragment(), StudentChatInjector {
        lateinit var viewModel: HalfStudentChatViewModel

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?,
                                  savedInstanceState: Bundle?) =
                android.widget.FrameLayout(inflater.context).apply { id = android.view.View.generateViewId() }

        override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, HalfStudentChatFragment()).commitNow()
        }

        override fun inject(fragment: HalfStudentChatFragment) {
            HalfStudentChatFragmentFieldInjector.injectViewModelFactory(fragment, ViewModelFactory(dagger.Lazy { viewModel }))
            HalfStudentChatFragmentFieldInjector.injectAsrEngine(fragment, AsrEngineImpl())
            HalfStudentChatFragmentFieldInjector.injectAppLog(fragment, object : EventSink {
                override fun onEvent(event: String, bundle: Bundle?) {}
            })
            HalfStudentChatFragmentFieldInjector.injectScene(fragment, Scene.Live)
        }
    }

    /** A red envelope that closes while the class video plays leaves the half room shown (bit 2 is video or envelope). */
    @Test
    fun halfRoomStaysShownWhileVideoPlaysAfterEnvelopeCloses() {
        val playing = androidx.lifecycle.MutableLiveData(com.edu.classroom.classvideo.api.VideoPlayInfo(
                mVideoStatus = edu.drariza.classvideo.MediaStatus.Status_Playing))
        val video = object : com.edu.classroom.classvideo.api.VideoViewState by idle(com.edu.classroom.classvideo.api.VideoViewState::class.java) {
            override val playerStatus: androidx.lifecycle.LiveData<com.edu.classroom.classvideo.api.VideoPlayInfo> = playing
        }
        val envelope = EnvelopeStoreImpl()
        val visibility = HalfRoomVisibilityViewModel(ChatStateNotifier(), idle(com.edu.classroom.quiz.ui.callback.QuizPanelApi::class.java),
                video, idle(com.edu.classroom.classgame.api.ClassGameService::class.java),
                idle(com.edu.classroom.MicFsmManager::class.java), envelope)
        assertEquals(false, visibility.getAllHiddenLiveData().value)
        envelope.setStatus(true)
        envelope.setStatus(false)
        assertEquals(false, visibility.getAllHiddenLiveData().value)
    }

    /** Drawn for real (native graphics): the half emoji's picture is decoded as a bitmap, as on a phone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun halfChatShowsAReceivedMessage() {
        val lifecycles = mutableListOf<RoomLifecycle>()
        val room = object : RoomStore by rooms {
            override fun addRoomLifecycle(lifecycle: RoomLifecycle) { lifecycles += lifecycle }
        }
        val chat = chatService()
        val visibility = HalfRoomVisibilityViewModel(ChatStateNotifier(), idle(com.edu.classroom.quiz.ui.callback.QuizPanelApi::class.java),
                idle(com.edu.classroom.classvideo.api.VideoViewState::class.java), idle(com.edu.classroom.classgame.api.ClassGameService::class.java),
                idle(com.edu.classroom.MicFsmManager::class.java), EnvelopeStoreImpl())
        val host = HalfChatHost().apply {
            viewModel = HalfStudentChatViewModel(chat, idle(com.edu.classroom.quiz.ui.callback.QuizPanelApi::class.java), Scene.Live, room,
                    visibility, ImageCacheModel(RuntimeEnvironment.getApplication()), SamplingTouchDispatcher())
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        // The room's extra turns the chat on.
        lifecycles.forEach {
            it.enterRoom(object : RoomBaseInfo {
                override val roomInfo: RoomInfo = RoomInfo.Builder().extra("{\"enable_voice_chat\":true}").build()
                override val userInfo = null
            })
        }
        val teacher = item("m1", ChatItem.ChatType.ChatTypeUser, "hello class [1]")
        val said = teacher.newBuilder().user_info(teacher.user_info.newBuilder()
                .user_role(edu.drariza.common.UserRoomRole.UserRoomRoleRoomTeacher).build())
                .extra_info(edu.drariza.chat.ExtraInfo.Builder().build())
                .rich_text_info(ChatItem.RichTextInfo.Builder().build()).build()
        dispatchChat(said)
        val list = activity.findViewById<RecyclerView>(R.id.half_chat_room_panel_recycler)
        waitFor { list.childCount == 1 }
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.content).text.contains("hello class"))
        // the half emoji shows its picture in the text
        val emoji = { (list.getChildAt(0).findViewById<TextView>(R.id.content).text as? android.text.Spanned)
            ?.let { it.getSpans(0, it.length, android.text.style.ImageSpan::class.java).firstOrNull() } }
        waitFor { emoji() != null }
        assertEquals(0xFF43A047.toInt(), (emoji()!!.drawable as android.graphics.drawable.BitmapDrawable).bitmap.getPixel(2, 2))
        // a message that @'s the student pops the @ notice; with the list dragged back from its end, a later message
        // pops the new-message notice (each notice starts gone, with no size, and takes its size as it pops; the
        // looper runs through its 3 s before it hides again), and the two notices draw apart
        val line = { id: String, at: Boolean -> said.newBuilder().msg_id(id).rich_text_info(ChatItem.RichTextInfo.Builder()
                .placeholder_list(if (at) listOf(edu.drariza.chat.PlaceHolder.Builder().at_info(
                        edu.drariza.chat.PlaceHolder.AtInfo.Builder().user_id("42").build()).build()) else emptyList()).build()).build() }
        dispatchChat(*Array(30) { line("a$it", it == 29) })
        waitFor { list.adapter!!.itemCount == 31 }
        val (x, y) = windowRect(list).let { it.exactCenterX() to it.exactCenterY() }
        val time = android.os.SystemClock.uptimeMillis()
        (0..10).forEach { activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + it * 20L, when (it) {
            0 -> android.view.MotionEvent.ACTION_DOWN; 10 -> android.view.MotionEvent.ACTION_UP; else -> android.view.MotionEvent.ACTION_MOVE }, x, y + it * 15, 0)) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        dispatchChat(line("b1", false))
        val notices = listOf(R.id.at_message_item, R.id.new_message_item).map { activity.findViewById<android.view.View>(it) }
        waitFor { notices.all { it.width > 0 } }
        val (at, new) = notices.map { v -> android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888).also { v.draw(android.graphics.Canvas(it)) } }
        assertFalse(at.sameAs(new))

        // the tools bar's buttons show their words: the input button of the bar's mode, emoji and teacher-only
        val input = listOf(R.id.input_panel_btn, R.id.input_panel_tv).map { activity.findViewById<TextView>(it) }.single { it.visibility == android.view.View.VISIBLE }
        assertTrue(listOf(input, activity.findViewById<TextView>(R.id.emoji_panel_btn), activity.findViewById<TextView>(R.id.only_teacher_btn)).all { it.text.isNotBlank() })
        // the emoji panel pops up from its anchor, which lies on the tools bar's emoji button; a finger's tap on the
        // bar's tools button folds the bar's buttons away
        val emojiButton = activity.findViewById<android.view.View>(R.id.emoji_panel_btn)
        assertEquals(windowRect(emojiButton), windowRect(activity.findViewById(R.id.emoji_panel_btn_img)))
        // the speech panel's controls wait hidden, out of a finger's reach, until the panel opens
        assertTrue(listOf(R.id.ly_duration, R.id.bt_cancel, R.id.bt_retry, R.id.bt_send).none { activity.findViewById<android.view.View>(it).isShown })
        // with the chat open to the student, a finger's tap on the emoji button pops the panel's list up over the chat, its pointer on the
        // button, and a tap beside it closes the panel
        chat.banStatusLiveData.value = 0
        // its input button opens the input panel: the typed count over the field's top end, the send button beside the field
        com.edu.android.daliketang.videohomework.tap(activity.window.decorView, input)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        val inputPanel = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        inputPanel.findViewById<android.widget.EditText>(R.id.half_input_et).setText("hi")
        shadowOf(Looper.getMainLooper()).idle()
        val (f, c, s) = listOf(R.id.half_input_et, R.id.half_input_limit, R.id.send_img).map { windowRect(inputPanel.findViewById(it)) }
        assertTrue("$f $c $s", f.contains(c) && s.left >= f.right && s.top < f.bottom && f.top < s.bottom)
        assertTrue(inputPanel.findViewById<android.view.View>(R.id.send_img).isEnabled)
        inputPanel.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500) // the bar takes a tap each half second
        com.edu.android.daliketang.videohomework.tap(activity.window.decorView, emojiButton)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        val pointer = windowRect(activity.findViewById(R.id.emoji_bottom_bubble))
        val button = windowRect(emojiButton)
        assertTrue(activity.findViewById<android.view.View>(R.id.recycle_view).isShown && pointer.centerX() in button.left..button.right
                && pointer.bottom in button.top..button.centerY())
        // the list's emojis stand side by side, each in a slot of its own
        val emojis = activity.findViewById<RecyclerView>(R.id.recycle_view)
        assertTrue(emojis.childCount > 0 && (0 until emojis.childCount).all { emojis.getChildAt(it).width in 1 until emojis.width / 2 })
        com.edu.android.daliketang.videohomework.tap(activity.window.decorView, activity.findViewById(R.id.half_student_chat_room_panel))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertEquals(com.edu.classroom.im.ui.half.framework.panel.PanelState.HIDED, host.viewModel.getPanelState2().value)
        Thread.sleep(500) // the bar takes a tap each half second
        com.edu.android.daliketang.videohomework.tap(activity.window.decorView, activity.findViewById(R.id.tools_bar_btn))
        assertEquals(com.edu.classroom.im.ui.half.framework.panel.PanelState.HIDED, host.viewModel.getPanelStateLiveData3().value)
        assertTrue(!emojiButton.isShown)

        // the speech panel, opened with the microphone allowed, records while its duration animation runs, then offers retry and cancel
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val asr = activity.findViewById<com.edu.classroom.im.ui.view.widget.TalkASRView>(R.id.talk_asr_view)
        var started = 0
        asr.engine = object : com.edu.classroom.asr.AsrController2 by idle(com.edu.classroom.asr.AsrController2::class.java) { override fun start() { started++ } }
        asr.sttPanelState.showPanel(com.edu.classroom.im.ui.half.framework.panel.PanelState.SHOWN)
        val shown = { ids: List<Int> -> ids.map { activity.findViewById<android.view.View>(it).isShown } }
        waitFor { started == 1 && shown(listOf(R.id.bt_retry)).single() }
        assertEquals(1, started)
        assertEquals(listOf(false, true, true, false), shown(listOf(R.id.ly_duration, R.id.bt_retry, R.id.bt_cancel, R.id.bt_send)))
    }

    /** The study room's screen holds the chat bar and its float layer side by side and hands both their graph. */
    class StudyChatHost : Fragment(), ChatFragmentInjector, FloatFragmentInjector {
        lateinit var viewModel: StudyStudentChatViewModel
        lateinit var handsUp: HandsUpViewModel

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?,
                                  savedInstanceState: Bundle?) = android.widget.LinearLayout(inflater.context).apply {
            addView(android.widget.FrameLayout(inflater.context).apply { id = android.view.View.generateViewId() })
            addView(android.widget.FrameLayout(inflater.context).apply { id = android.view.View.generateViewId() })
        }

        override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
            val frames = view as android.view.ViewGroup
            childFragmentManager.beginTransaction().add(frames.getChildAt(0).id, StudyStudentChatFragment())
                    .add(frames.getChildAt(1).id, StudyStudentChatFloatFragment()).commitNow()
        }

        override fun inject(fragment: StudyStudentChatFragment) {
            StudyStudentChatFragmentMembersInjector.injectModelFactory(fragment, ViewModelFactory(dagger.Lazy { viewModel }))
            StudyStudentChatFragmentMembersInjector.injectHandsupModelFactory(fragment, ViewModelFactory(dagger.Lazy { handsUp }))
            StudyStudentChatFragmentMembersInjector.injectLogger(fragment, object : EventSink {
                override fun onEvent(event: String, bundle: Bundle?) {}
            })
        }

        override fun inject(fragmnet: StudyStudentChatFloatFragment) =
                StudyStudentChatFloatFragmentMembersInjector.injectModelFactory(fragmnet, ViewModelFactory(dagger.Lazy { viewModel }))
    }

    @Test
    fun studyChatFollowsTheBanAndPostsATypedMessage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val chat = chatService()
        val host = StudyChatHost().apply {
            viewModel = StudyStudentChatViewModel("room1", rooms, chat, context, idle(com.edu.classroom.asr.AsrController2::class.java),
                    idle(com.edu.classroom.MicFsmManager::class.java), object : com.edu.classroom.message.MessageProvider {
                override fun getMessageBus() = dispatcher
            }, StudentEmojiModule(EmojiBitmapRepository(context)))
            handsUp = HandsUpViewModel("room1", object : HandUpManager {
                override fun getHandUpAttrSubject() = BehaviorSubject.create<edu.drariza.common.UserHandUpAttr>()
                override fun handUp(roomId: String, userId: String, onSuccess: ((edu.drariza.handup.HandupResponse?) -> Unit)?,
                                    onFailed: ((Throwable?) -> Unit)?) {}
            })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        // The server has the student banned: the message bar says so.
        val hint = activity.findViewById<TextView>(R.id.study_text_hint_tv)
        waitFor { hint.text == "已禁言" }
        assertEquals("已禁言", hint.text)

        // The teacher lifts the ban in the chat: the bar opens the input again.
        dispatchChat(item("m3", ChatItem.ChatType.ChatTypeSystem, "", ChatSystemEventType.ChatSystemEventTypeLiftUser))
        waitFor { hint.text == "发消息" }
        assertEquals("发消息", hint.text)
        // and its emoji button opens the emoji pop, whose rows hold whole emojis
        activity.findViewById<android.view.View>(R.id.study_emoji_btn).performClick()
        val emojis = activity.findViewById<RecyclerView>(R.id.group_emoji_recycler_view)
        waitFor { emojis.isShown && emojis.childCount > 0 }
        assertTrue(emojis.isShown && emojis.getChildAt(0).width >= emojis.getChildAt(0).findViewById<android.view.View>(R.id.group_chat_emoji_item_img).width)

        hint.performClick()
        waitFor { host.childFragmentManager.findFragmentByTag("GroupChatInputDialog") != null }
        val input = (host.childFragmentManager.findFragmentByTag("GroupChatInputDialog") as androidx.fragment.app.DialogFragment).requireView()
        input.findViewById<android.widget.EditText>(R.id.group_chat_input_et).setText("hello teacher")
        // the send word sits on its container, whose colour turns to the sendable blue
        val send = input.findViewById<TextView>(R.id.group_chat_input_send_tv)
        assertEquals(activity.getString(R.string.half_im_send), send.text.toString())
        assertEquals(0xFF10A4FF.toInt(), (send.parent as com.edu.classroom.base.ui.widget.ShadowLayout).getBgColor())
        // the typed count, written in white, reads on the input's panel
        val count = input.findViewById<TextView>(R.id.group_chat_input_limit_tv).currentTextColor
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(count, androidx.core.graphics.ColorUtils.compositeColors(
            (input.background as android.graphics.drawable.ColorDrawable).color, android.graphics.Color.WHITE)) > 3)
        send.performClick()
        waitFor { BackendServer.requests("/classroom/chat/v1/post_message/").isNotEmpty() }
        assertTrue(BackendServer.requests("/classroom/chat/v1/post_message/").single().toString().contains("hello teacher"))
    }

    /** A long chat keeps its newest messages: past 1500 rows the oldest go, and the latest stay in their order. */
    @Test
    fun aLongChatKeepsItsNewestMessages() {
        val adapter = com.edu.classroom.im.ui.adapter.ImRcyViewAdapter()
        for (i in 0..1501) {
            adapter.addMessage(com.edu.android.im.entity.ImChatInfo().apply { messageId = "m$i" })
        }
        val ids = adapter.currentList.map { (it as com.edu.android.im.entity.ImChatInfo).messageId }
        assertEquals(listOf("m501", "m1500", "m1501"), listOf(ids.first()) + ids.takeLast(2))
    }

    /** The classroom's chat section opens its input on a tap of its message line: a row whose send button stands beside the field. */
    @Test
    fun chatSectionOpensItsInputRow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val section = com.edu.classroom.im.ui.ImSectionView(activity).also { activity.setContentView(it) }
        com.edu.classroom.im.ui.model.ImSectionViewModel(section, activity.supportFragmentManager, 3)
        section.findViewById<android.view.View>(R.id.talk_fake_edit_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val input = (activity.supportFragmentManager.findFragmentByTag(com.edu.classroom.im.ui.ImEditDialogFragment.TAG)
                as androidx.fragment.app.DialogFragment).requireView()
        val field = input.findViewById<android.widget.EditText>(R.id.talk_true_edit_et)
        val send = input.findViewById<TextView>(R.id.talk_send_tv)
        assertEquals(activity.getString(R.string.half_im_send), send.text.toString())
        val (f, s) = listOf(field, send).map(::windowRect)
        assertTrue("$f $s", s.left >= f.right && s.top < f.bottom && f.top < s.bottom)
        // greyed until something is typed
        assertFalse(send.isEnabled)
        field.setText("hi")
        assertTrue(send.isEnabled)
    }

    /** The mini-group classroom's screen holds the group chat and hands it its graph. */
    class GroupChatHost : Fragment(), LiveGroupStudentChatInjector {
        lateinit var viewModel: HalfGroupStudentChatViewModel
        lateinit var doubles: (Class<*>) -> Any

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?,
                                  savedInstanceState: Bundle?) =
                android.widget.FrameLayout(inflater.context).apply { id = android.view.View.generateViewId() }

        override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, LiveGroupStudentChatFragment()).commitNow()
        }

        override fun inject(f: LiveGroupStudentChatFragment) {
            com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatInjector.injectModelFactory(f, ViewModelFactory(dagger.Lazy { viewModel }))
            com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatInjector.injectQuizManager(f,
                    doubles(com.edu.classroom.quiz.api.QuizService2::class.java) as com.edu.classroom.quiz.api.QuizService2)
            com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatInjector.injectMicFsmManager(f,
                    doubles(com.edu.classroom.MicFsmManager::class.java) as com.edu.classroom.MicFsmManager)
            com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatInjector.injectVideoTextureManager(f,
                    doubles(com.edu.classroom.texture_manager.VideoTextureManager::class.java) as com.edu.classroom.texture_manager.VideoTextureManager)
        }
    }

    /** Drawn for real (native graphics): the group emoji's still is decoded as a bitmap, as on a phone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun groupChatPopsTheTeachersMessage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        val chat = chatService()
        val host = GroupChatHost().apply {
            doubles = { type -> idle(type) }
            viewModel = HalfGroupStudentChatViewModel(idle(com.edu.classroom.im.ui.group.viewmodel.GroupToolController::class.java),
                    idle(com.edu.classroom.im.ui.state.ImStateSource::class.java), HalfGroupChatViewModel(chat, RoomFlagModel("room1"), rooms),
                    idle(com.edu.classroom.im.ui.group.model.GroupMemberSource::class.java), chat,
                    com.edu.classroom.im.ui.group.half.model.ClassroomRichTextModel(activity),
                    RoomFlagModel("room1"), idle(com.edu.classroom.asr.AsrController2::class.java),
                    idle(com.edu.classroom.im.ui.group.model.GroupPanelController::class.java),
                    idle(com.edu.classroom.tools.message.NoticeRegistry::class.java), idle(com.edu.classroom.quiz.api.QuizService2::class.java))
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        // The chat's first batch after the group chat starts is the history it syncs, which the bubbles pass over.
        val flushed = mutableListOf<String>()
        chat.registerChatDataChangeListener(listener = object : OperatorListener {
            override fun onOperator(operator: Operator) {
                if (operator is Operator.Append) flushed += operator.items.map { it.msg_id }
            }
        })
        fun teacher(msgId: String, content: String) = item(msgId, ChatItem.ChatType.ChatTypeUser, content).let {
            it.newBuilder().user_info(it.user_info.newBuilder().user_role(edu.drariza.common.UserRoomRole.UserRoomRoleRoomTeacher).build()).build()
        }
        dispatchChat(teacher("m0", "earlier"))
        waitFor { "m0" in flushed }

        // The bubble pops up and goes again once its animation ends, so it is caught as it is added.
        var bubble: android.view.View? = null
        activity.findViewById<GroupChatBubbleContainer>(R.id.group_member_teacher_bubble_container)
                .setOnHierarchyChangeListener(object : android.view.ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: android.view.View?, child: android.view.View?) { bubble = child }
                    override fun onChildViewRemoved(parent: android.view.View?, child: android.view.View?) {}
                })
        dispatchChat(teacher("m1", "hello group"))
        val content = { bubble?.findViewById<TextView>(R.id.group_chat_bubble_teacher_content_tv)?.text?.toString() }
        waitFor { content() == "hello group" }
        assertEquals("hello group", content())
        // on the ground of the teacher's part of the bubble, which the bubble shows for the teacher's mode
        assertTrue(textContrast(bubble!!.findViewById(R.id.group_chat_bubble_teacher_content_tv), bubble!!.findViewById(R.id.group_chat_bubble_teacher_container)) > 4.5)

        // a group emoji pops as its animation
        bubble = null
        dispatchChat(teacher("m2", "[group_ok]"))
        val emoji = { bubble?.findViewById<android.view.ViewGroup>(R.id.group_chat_bubble_dynamic_emoji_view)
            ?.getChildAt(0) as? com.airbnb.lottie.LottieAnimationView }
        waitFor { emoji()?.composition != null }
        assertNotNull(emoji()?.composition)

        // a group emoji with no animation shows its still picture in the text. The bubble's whole life (shown, hidden
        // 3 s on, removed, its picture's decode disposed) runs in one idle of the main looper, so the decode runs on
        // the calling thread here: on an io thread it would be dropped whenever it is slower than that idle.
        bubble = null
        val io = RxJavaPlugins.getIoSchedulerHandler()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val still = { (bubble?.findViewById<TextView>(R.id.group_chat_bubble_teacher_content_tv)?.text as? android.text.Spanned)
            ?.let { it.getSpans(0, it.length, android.text.style.ImageSpan::class.java).firstOrNull() } }
        try {
            dispatchChat(teacher("m3", "[group_one]"))
            waitFor { still() != null }
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(io)
        }
        assertEquals(0xFF7CB342.toInt(), (still()!!.drawable as android.graphics.drawable.BitmapDrawable).bitmap.getPixel(2, 2))
    }

    /** a bubble popped again after its first pop has faded out shows at full sight */
    @Test
    fun aGroupBubblePoppedAgainIsSeen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        initFresco()
        val bubble = com.edu.classroom.im.ui.group.view.GroupChatBubbleView(activity)
        activity.setContentView(bubble)
        val teacher = com.edu.classroom.im.ui.group.view.GroupChatBubbleView.MODE.TEACHER
        bubble.pop(teacher, "hi")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        bubble.show(teacher, "hi again", null, null, 400L, null)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(android.view.View.VISIBLE, bubble.visibility)
        assertEquals(1f, bubble.alpha)
    }

    /** the group chat's voice input (the pop view its float panel builds) moves its wave bars with the speaker's volume */
    @Test
    fun groupVoiceInputWavesFollowTheVolume() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pop = com.edu.classroom.im.ui.group.view.GroupChatASRPopView(activity)
        activity.setContentView(pop)
        var listener: com.edu.classroom.asr.AsrListener? = null
        pop.mainView.asrEngine = object : com.edu.classroom.asr.AsrController2 {
            override fun setCallback(callback: com.edu.classroom.asr.AsrListener) { listener = callback }
            override fun start() {}
            override fun stop() {}
            override fun init(context: Context) {}
            override fun release() {}
        }
        pop.mainView.startAsr()
        listener!!.onStart()
        listener!!.onVolume(0.5f)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val bar = pop.findViewById<android.view.ViewGroup>(R.id.group_asr_left_wave_left).getChildAt(0)
        // a bar rests at the least height and rises with the volume
        assertTrue(bar.layoutParams.height > activity.resources.getDimensionPixelOffset(R.dimen.speech_voice_wave_min_height))
        // while it records, the after-record buttons are hidden with their part (shown: visible up to the voice input's view)
        val shown = { id: Int -> generateSequence(pop.findViewById<android.view.View>(id)) { it.parent as? android.view.View }
            .takeWhile { it !== pop.mainView }.all { it.visibility == android.view.View.VISIBLE } }
        assertTrue(shown(R.id.group_asr_center_asr_pb))
        assertFalse(shown(R.id.group_chat_asr_left_tv) || shown(R.id.group_chat_asr_right_tv))
    }
}
