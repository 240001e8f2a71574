/*
 * Hosts the half-screen chat list: a RecyclerView fed by a BaseFeedAdapter, with two banners, one
 * for a mention of the current user and one for unseen new messages. initialize sets up the list,
 * then observes injected panel-state and chat-item LiveData and binds ChatOperatorListener, which
 * applies incoming operators to the rows. The list's auto-scroll listener toggles
 * autoScrollEnabled. While it is off, appended messages raise the new-message banner instead of
 * scrolling. The tools bar state drives slide-in and slide-out animations, and touches reach the
 * touch controller through a Handler, which fades item views in and out.
 */
package com.edu.classroom.im.ui.half.view.chatroom

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.allfeed.BaseFeedAdapter
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.core.Scene
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.half.HalfClassEventLogger
import com.edu.classroom.im.ui.half.framework.callback.ApiBinder
import com.edu.classroom.im.ui.half.framework.callback.BooleanResultListener
import com.edu.classroom.im.ui.half.framework.callback.TeacherOnlyController
import com.edu.classroom.im.ui.half.framework.callback.TouchListener
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.edu.classroom.im.ui.half.framework.state.ChatItemProvider
import com.edu.classroom.im.ui.half.framework.state.ChatItemSource
import com.edu.classroom.im.ui.half.framework.state.PanelCloser
import com.edu.classroom.im.ui.half.framework.state.PanelOpener
import com.edu.classroom.im.ui.half.framework.state.PanelToggler
import com.edu.classroom.im.ui.half.view.DetectTouchEventView
import com.edu.classroom.im.ui.half.view.HalfMessageNotifyView
import com.edu.classroom.im.ui.utils.addAutoScrollListener
import edu.drariza.chat.ChatItem
import javax.inject.Inject

class ChatRoomPanel : FrameLayout {

    /**
     * The injected fields are lateinit, so initialize and the lazy adapter must only run after
     * injection.
     */
    @Inject
    lateinit var scene: Scene
    @Inject
    lateinit var richTextModel: CacheSource
    @Inject
    lateinit var atMsgData: ChatItemProvider
    @Inject
    lateinit var newMsgData: ChatItemSource

    @Inject
    lateinit var toolsBarPanelState: PanelToggler
    @Inject
    lateinit var touchController: TouchListener
    @Inject
    lateinit var inputPanelState: PanelCloser
    @Inject
    lateinit var teacherOnlyState: PanelOpener
    @Inject
    lateinit var teacherOnlyAction: TeacherOnlyController
    @Inject
    lateinit var chatListSafeEnsureAction: BooleanResultListener
    @Inject
    lateinit var listenChatDataChangeAction: ApiBinder

    /**
     * This is null when the hosting context is not a LifecycleOwner, and then bindObservers binds
     * nothing.
     */
    private val viewLifeCycleOwnerLazy = lazy {
        context as? LifecycleOwner
    }
    /**
     * These lookups run on first access, after each constructor has already inflated the layout.
     */
    private val newMessageViewLazy = lazy {
        findViewById<HalfMessageNotifyView>(R.id.new_message_item)
    }
    private val atMessageViewLazy = lazy {
        findViewById<HalfMessageNotifyView>(R.id.at_message_item)
    }
    private val recyclerviewLazy = lazy {
        getThisPanelView().findViewById<RecyclerView>(R.id.half_chat_room_panel_recycler)
    }
    /**
     * Built on first access and reading injected fields at that moment. The map hands each
     * dependency to item views, keyed by class.
     */
    private val adapterLazy = lazy {
        BaseFeedAdapter(
            hashMapOf(
                TouchListener::class.java to touchController,
                CacheSource::class.java to richTextModel,
                ViewClickListener::class.java to ChildAlphaChecker(this),
                DismissListener::class.java to ScrollToLatestCallback(this),
                PanelToggler::class.java to toolsBarPanelState
            )
        )
    }

    /**
     * A single slot shared by show and hide. Each animated call replaces it, and a non-animated
     * call cancels whichever animation is current.
     */
    private var animator: AnimatorGroup.AnimatorGroupBuilder? = null
    internal lateinit var layoutManager: LinearLayoutManager
    /**
     * True means the list follows the newest message. ChatOperatorListener and
     * ScrollToLatestCallback read it.
     */
    internal var autoScrollEnabled = true
    /**
     * Created with the constructing thread's looper, so touch messages are handled later on that
     * thread rather than inside touch dispatch.
     */
    private val handler = Handler(TouchMessageHandler(this))
    private val operatorListener = ChatOperatorListener(this)

    constructor(context: Context) : super(context) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.half_im_chat_room_panel, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.half_im_chat_room_panel, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.half_im_chat_room_panel, this, true)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.half_im_chat_room_panel, this, true)
    }

    fun getThisPanelView(): View {
        return this
    }

    /**
     * Turning auto-scroll back on drops any pending new-message notice, since the list is
     * following the newest rows again.
     */
    private fun setEnableAutoScroll(enable: Boolean) {
        if (enable) {
            newMsgData.getChatItem().value = null
        }
        autoScrollEnabled = enable
    }

    internal fun createViewItem(chatItem: ChatItem) = HalfChatViewItem(chatItem)

    // Finds the newest message mentioning the current user; in live scenes it becomes the pending @-message.
    internal fun findLastAtItem(list: List<ChatItem>): ChatItem? {
        // findLast keeps the newest match. An item matches when any placeholder's at_info user_id
        // equals the signed-in account's userId.
        val lastAtItem = list.findLast {
            it?.rich_text_info?.placeholder_list?.firstOrNull {
                it?.at_info?.user_id == ClassroomConfig2.get().accountInfo.userId()
            } != null
        }
        // Outside Live this returns null even if a mention exists. In Live, setting chatItem2
        // triggers AtItemObserver.
        return lastAtItem.takeIf {
            it != null && scene == Scene.Live
        }?.apply {
            atMsgData.chatItem2.value = this
        }
    }

    /**
     * Order matters: rows, adapter and layoutManager must exist before observers or operators can
     * scroll or reload the list.
     */
    fun initialize() {
        // A fresh shared AlphaController each time. The touch listener fades this instance in and
        // out.
        AlphaController.instance = AlphaController()
        setupRecyclerView()
        bindObservers()
        bindTouchEvents()
    }

    private fun bindTouchEvents() {
        findViewById<DetectTouchEventView>(R.id.detect_view_chat_room)
            .setPreDispatchTouchListener { _, motionEvent ->
                if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                    // Only ACTION_DOWN is forwarded. The event is posted rather than handled
                    // inline, so onTouch runs after the current dispatch returns.
                    handler.sendMessage(Message.obtain().apply {
                        what = MSG_DETECT_TOUCH
                        obj = motionEvent
                    })
                }
            }
        touchController.setTouchListener { v, event ->
            clearNotifications()
        }
    }

    private fun setupRecyclerView() {
        recyclerview.adapter = adapter
        // Vertical scrolling is allowed only while the tools bar is SHOWN, including a null state
        // before any value arrives.
        layoutManager = object : LinearLayoutManager(getContext(),
            LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return toolsBarPanelState.getPanelStateLiveData3().value == PanelState.SHOWN
            }
        }
        recyclerview.layoutManager = layoutManager
        recyclerview.addAutoScrollListener { enable -> setEnableAutoScroll(enable) }
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrolledDown = false
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrolledDown = dy > 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Once a scroll settles while the list is still following the newest row, true is
                // reported to chatListSafeEnsureAction.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && autoScrollEnabled) {
                    chatListSafeEnsureAction.onResult(true)
                }
            }
        })
        recyclerview.addOnLayoutChangeListener { v, left, top, right, bottom,
                                                 oldLeft, oldTop, oldRight, oldBottom ->
            if (inputPanelState.getPanelStateLiveData2().value == PanelState.SHOWN) {
                // While the input panel is SHOWN, any layout change, such as the list being
                // resized, jumps back to the last row.
                layoutManager.scrollToPosition(adapter.lastIndex())
            }
        }
    }

    private fun bindObservers() {
        // Without a lifecycle owner, no observers, touch fading or operator binding are set up.
        val owner = viewLifeCycleOwner ?: return
        atMsgData.chatItem2.observe(owner, AtItemObserver(this))
        newMsgData.getChatItem().observe(owner, NewItemObserver(this))
        inputPanelState.getPanelStateLiveData2().observe(owner, Observer {
            if (it == PanelState.HIDED) {
                recyclerview.scrollToPosition(adapter.lastIndex())
                // Closing the input panel returns the list to the newest row and resumes
                // auto-scroll.
                setEnableAutoScroll(true)
            }
        })
        toolsBarPanelState.getPanelStateLiveData3().observe(owner, Observer { state ->
            when (state) {
                PanelState.SHOWN -> {
                    animateShow(true)
                    clearNotifications()
                }
                PanelState.HIDED -> {
                    animateHide(true)
                    updateNotifications()
                }
                else -> Unit
            }
        })
        // A teacher-only change drops the new-message notice and fires a touch with no event,
        // which restarts the fade.
        teacherOnlyState.getPanelStateLiveData().observe(owner, Observer {
            if (newMsgData.getChatItem().value != null) {
                newMsgData.getChatItem().value = null
            }
            touchController.onTouch(this, null)
        })
        touchController.setTouchListener { v, event ->
            val delay = if (toolsBarPanelState.getPanelStateLiveData3().value == PanelState.HIDED) DETECT_VIEWS_HIDE_TIME else DETECT_VIEWS_SHOW_TIME
            AlphaController.instance?.fadeIn()
            AlphaController.instance?.fadeOut(delay)
        }
        // Bound last, so every operator arrives after the observers are attached.
        listenChatDataChangeAction.bind(operatorListener)
    }

    /**
     * Each banner with a pending item is shown with empty text, set to hide after 3000 ms and
     * logged as shown. The pending item itself stays set.
     */
    internal fun clearNotifications() {
        if (atMsgData.chatItem2.value != null) {
            atMessageView.show("")
            atMessageView.hide(DISMISS_MESSAGE_DELAY)
            HalfClassEventLogger.logNewMessageShow("")
        }
        if (newMsgData.getChatItem().value != null) {
            newMessageView.show("")
            newMessageView.hide(DISMISS_MESSAGE_DELAY)
            HalfClassEventLogger.logNewMessageShow("other")
        }
    }

    /**
     * Hides the banners at once but keeps their pending items, so a later clearNotifications shows
     * them again.
     */
    private fun updateNotifications() {
        atMessageView.takeIf { atMsgData.chatItem2.value != null }?.hide()
        newMessageView.takeIf { newMsgData.getChatItem().value != null }?.hide()
    }

    /**
     * If the list is resting at translationX 0, it starts one width off to the right, then fades
     * in and slides to 0 over 200 ms. onEnd pins the final values in case the animation stops
     * early.
     */
    fun animateShow(isAnimated: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        if (isAnimated) {
            animator = animatorGroup {
                onStart = {
                    visibility = View.VISIBLE
                    if (recyclerview.translationX == 0f) {
                        recyclerview.translationX = recyclerview.width.toFloat()
                    }
                }
                addAnimator {
                    targets = listOf(recyclerview)
                    animateAlpha(0f, 1f)
                    animateTranslationX(recyclerview.translationX, 0f)
                }
                duration = ANIMATOR_DURATION
                onEnd = {
                    recyclerview.alpha = 1f
                    recyclerview.translationX = 0f
                }
            }
            animator?.start()
        } else {
            animator?.cancel()
            animator = null
        }
        return animator
    }

    /**
     * Fades the list out while sliding it one width to the right. With false, the current
     * animation is cancelled and null is returned.
     */
    fun animateHide(isAnimated: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        if (isAnimated) {
            animator = animatorGroup {
                addAnimator {
                    targets = listOf(recyclerview)
                    animateAlpha(1f, 0f)
                    animateTranslationX(recyclerview.translationX, recyclerview.width.toFloat())
                }
                duration = ANIMATOR_DURATION
                // Teacher-only mode with Operator.Clear is requested only if the list fully faded
                // and the tools bar is still HIDED. The list is then reset to its resting alpha
                // and position at the newest row, ready for the next show.
                onEnd = {
                    if (recyclerview.alpha == 0f &&
                        toolsBarPanelState.getPanelStateLiveData3().value == PanelState.HIDED
                    ) {
                        teacherOnlyAction.setTeacherOnly(true, Operator.Clear::class.java)
                    }
                    recyclerview.alpha = 1f
                    recyclerview.translationX = 0f
                    recyclerview.scrollToPosition(adapter.lastIndex())
                }
            }
            animator?.start()
        } else {
            animator?.cancel()
            animator = null
        }
        return animator
    }

    internal val adapter: BaseFeedAdapter by this.adapterLazy

    internal val atMessageView: HalfMessageNotifyView by this.atMessageViewLazy

    internal val newMessageView: HalfMessageNotifyView by this.newMessageViewLazy

    internal val recyclerview: RecyclerView by this.recyclerviewLazy

    private val viewLifeCycleOwner: LifecycleOwner? by this.viewLifeCycleOwnerLazy

    /**
     * All durations and delays are in milliseconds.
     */
    companion object {

        @JvmStatic
        private val ANIMATOR_DURATION = 200L

        @JvmStatic
        private val DISMISS_MESSAGE_DELAY = 3000L

        @JvmStatic
        private val DETECT_VIEWS_SHOW_TIME = 3000L

        @JvmStatic
        private val DETECT_VIEWS_HIDE_TIME = 5000L

        /**
         * TouchMessageHandler handles only this what value, 0.
         */
        @JvmStatic
        private val MSG_DETECT_TOUCH = 0
    }
}
