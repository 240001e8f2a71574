/*
 * Displays an injected chat stream in a RecyclerView inside this FrameLayout, with two floating
 * notices for a mention of the current user and for an unseen new message. After injection,
 * setupPanel wires the adapter and layout manager, subscribes to the injected LiveData states on
 * the context's lifecycle, and registers operatorListener, whose Append, Clear and Reload
 * operators rewrite the adapter. The autoScrollEnabled flag is shared by the scroll listener, the
 * operator handling and the input-panel observer. It decides whether appended messages jump the
 * list to the bottom or raise a new-message notice. The tool-bar panel state drives the slide-in
 * and slide-out animations and whether the user may scroll at all.
 */
package edu.jalbelia.classroom.im.ui.half.view.chatroom

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ui.allfeed.BaseFeedAdapter
import edu.jalbelia.classroom.base.ui.utils.AnimationSetScope
import edu.jalbelia.classroom.base.ui.utils.AnimUtils
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.im.api.ChatDataChangeListener
import edu.jalbelia.classroom.im.api.Operator
import edu.jalbelia.classroom.im.api.OperatorLogger
import edu.jalbelia.classroom.im.ui.half.CallOneInitializer
import edu.jalbelia.classroom.im.ui.half.DrawableCache
import edu.jalbelia.classroom.im.ui.half.framework.action.ChatDataAction
import edu.jalbelia.classroom.im.ui.half.framework.action.ChatListSafeEnsureAction
import edu.jalbelia.classroom.im.ui.half.framework.action.TeacherOnlyAction
import edu.jalbelia.classroom.im.ui.half.framework.action.TouchController
import edu.jalbelia.classroom.im.ui.half.framework.state.AtMsgState
import edu.jalbelia.classroom.im.ui.half.framework.state.InputPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.NewMsgState
import edu.jalbelia.classroom.im.ui.half.framework.state.TeacherOnlyState
import edu.jalbelia.classroom.im.ui.half.framework.state.ToolsBarPanelState
import edu.jalbelia.classroom.im.ui.half.framework.panel.PanelState
import edu.jalbelia.classroom.im.ui.half.view.DetectTouchEventView
import edu.jalbelia.classroom.im.ui.half.view.HalfMessageNotifyView
import edu.drariza.chat.ChatItem
import javax.inject.Inject

class ChatRoomPanel :
    FrameLayout {
    /**
     * Each constructor inflates the same layout and attaches it to this view, so the child views
     * exist as soon as construction ends; the lazy findViewById lookups below depend on that.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.classroom_half_im_chat_room_panel, this, true)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.classroom_half_im_chat_room_panel, this, true)
    }

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.classroom_half_im_chat_room_panel, this, true)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int, res: Int) : super(
        context,
        attr,
        defStyle,
        res
    ) {
        LayoutInflater.from(context).inflate(R.layout.classroom_half_im_chat_room_panel, this, true)
    }

    fun getThisPanelView(): View{
        return this
    }

    /**
     * The injected members must be set before setupPanel runs; the adapter, the listeners and the
     * observers all read them, and touching an unset lateinit throws.
     */
    @Inject
    lateinit var atMsgData: AtMsgState

    @Inject
    lateinit var newMsgData: NewMsgState

    @Inject
    lateinit var toolsBarPanelState: ToolsBarPanelState

    @Inject
    lateinit var listenChatDataChangeAction: ChatDataAction

    @Inject
    lateinit var inputPanelState: InputPanelState

    @Inject
    lateinit var touchController: TouchController

    @Inject
    lateinit var teacherOnlyState: TeacherOnlyState

    @Inject
    lateinit var teacherOnlyAction: TeacherOnlyAction

    @Inject
    lateinit var chatListSafeEnsureAction: ChatListSafeEnsureAction

    @Inject
    lateinit var scene: Scene

    /**
     * Null when the context is not a LifecycleOwner; setupObservers checks for that null before
     * subscribing.
     */
    private val viewLifeCycleOwnerLazy = lazy {
        this.context as? LifecycleOwner
    }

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
     * Builds the adapter with a map from class to dependency, so items can look up the touch
     * controller, a ViewListener and the tool-bar state by type; it reads touchController, so it
     * is first accessed only after injection.
     */
    private val adapterLazy = lazy {
        BaseFeedAdapter(hashMapOf<Class<*>, Any>().also {
            it[TouchController::class.java] = touchController
            it[ViewListener::class.java] = object : ViewListener {
                override fun onViewVisited(viewRootView: View) {
                    for (child in recyclerview.children) {
                        if (child.alpha == 0f) {
                            continue
                        }
                        break
                    }
                }
            }
            it[ToolsBarPanelState::class.java] = toolsBarPanelState
        })
    }

    /**
     * Turning auto-scroll on also clears any pending new-message notice, since the list is then
     * following the newest item.
     */
    private var autoScrollEnabled = true
        set(value) {
            if (value) {
                newMsgData.newMessage().value = null
            }
            field = value
        }


    /**
     * Assigned in setupRecyclerView; the layout-change listener and the Reload branch use it, so
     * setupPanel must run first.
     */
    private lateinit var layoutManager: LinearLayoutManager

    private val adapter by adapterLazy

    private val atMessageView by atMessageViewLazy

    private val newMessageView by newMessageViewLazy

    private val recyclerview by recyclerviewLazy

    private val viewLifeCycleOwner by viewLifeCycleOwnerLazy

    /**
     * Shared by animateShow and animateHide; calling either with false cancels whichever
     * transition is currently held.
     */
    private var transitionHandle: AnimationSetScope.AnimController? = null

    private fun setEnableAutoScroll(isEnabled: Boolean) {
        autoScrollEnabled = isEnabled
    }

    private fun createViewItem(chatItem: ChatItem): HalfChatViewItem =
        HalfChatViewItem(chatItem)

    /**
     * Returns the last item whose rich-text placeholders carry an at_info user_id equal to the
     * current user's id, and posts it to the mention state. Outside the Live scene it returns null
     * and posts nothing. Example: for items A (mentions someone else), B (mentions the user) and C
     * (plain), B is returned and shown as the mention notice.
     */
    private fun findLastMentionItem(chatItems: List<ChatItem>): ChatItem? {
        return chatItems.findLast {
            it?.rich_text_info?.placeholder_list?.firstOrNull {
                it?.at_info?.user_id == ClassroomConfig.getInstance().provideUserInfo().userIdProvider().invoke()
            } != null
        }?.takeIf { scene == Scene.Live }?.also {
            atMsgData.atMessage().value = it
        }
    }

    /**
     * ChatConfig.INSTANCE is replaced before anything else. The list is set up before the
     * observers because the observers and the operator listener scroll through the adapter and
     * layoutManager.
     */
    fun setupPanel() {
        ChatConfig.INSTANCE = ChatConfig()
        setupRecyclerView()
        setupObservers()
        setupTouchListeners()
    }

    /**
     * Raw touches on the detector view are forwarded to the touch controller before the view
     * dispatches them; every touch listener then sees the event, and this one re-shows any pending
     * notices.
     */
    private fun setupTouchListeners() {
        (findCachedView(R.id.detect_view_chat_room) as DetectTouchEventView).setPreDispatchTouchListener { view, event ->
            touchController.onTouch(view, event)
        }
        touchController.addTouchListener { _, _ ->
            showNotifications()
        }
    }

    private fun setupRecyclerView() {
        recyclerview.adapter = adapter
        // The user may scroll the list only while the tool-bar panel is SHOWN. Programmatic
        // scrollToPosition calls elsewhere still move it.
        layoutManager = object : LinearLayoutManager(context, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return toolsBarPanelState.panelState().value == PanelState.SHOWN
            }
        }
        recyclerview.layoutManager = layoutManager
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollingDown: Boolean = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Keeps only the sign of the latest delta, so that onDragStart can be told the
                // direction of the last movement when a new drag starts.
                scrollingDown = dy > 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When idle or settling, auto-scroll is on only if the list cannot scroll further
                // down, meaning it rests at the bottom. A drag always turns it off and reports the
                // drag start.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    setEnableAutoScroll(!recyclerView.canScrollVertically(1))
                } else {
                    setEnableAutoScroll(false)
                    CallOneInitializer.onDragStart(scrollingDown)
                }
                // Only a list that has come to rest at the bottom asks ensureListSafe(true).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && autoScrollEnabled) {
                    chatListSafeEnsureAction.ensureListSafe(true)
                }
            }
        })
        recyclerview.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // While the input panel is shown, any relayout of the list, such as a resize when
                // the keyboard opens, pins it to the last item.
                if (inputPanelState.panelState().value == PanelState.SHOWN) {
                    layoutManager.scrollToPosition(adapter.lastPosition())
                }
            }

        })
        // Redraw the whole list whenever either flag changes
        DrawableCache.LiveEvents.getInstance().refreshTrigger().observe(viewLifeCycleOwner!!) { t ->
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        DrawableCache.LiveEvents.getInstance().reloadTrigger().observe(viewLifeCycleOwner!!) { t ->
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Receives list operators from ChatDataAction once setupObservers registers it, and logs each
     * one before applying it to the adapter.
     */
    private val operatorListener = object : ChatDataChangeListener {
        override fun onOperator(operator: Operator) {
            OperatorLogger.log(operator)
            when (operator) {
                is Operator.Append -> {
                    // Appended items always go after the current last item; each gets a fresh
                    // ChatConfig.
                    val lastIndex = adapter.itemCount
                    adapter.insertItems(
                        lastIndex,
                        operator.items.map {
                            createViewItem(it).apply {
                                config = ChatConfig()
                            }
                        },
                        true
                    )
                    val mentionItem = findLastMentionItem(operator.items)
                    // The user has scrolled away and the tool bar is visible. The last appended
                    // item becomes the new-message notice unless it is the mention just posted, so
                    // one message never raises both notices, and only in the Live scene. Otherwise
                    // the list follows to the bottom.
                    if (!autoScrollEnabled && toolsBarPanelState.panelState().value != PanelState.HIDED) {
                        newMsgData.newMessage().value =
                            operator.items.lastOrNull().takeIf { item ->
                                item?.msg_id != mentionItem?.msg_id && scene == Scene.Live
                            }
                    } else {
                        recyclerview.scrollToPosition(adapter.lastPosition())
                    }
                    showNotifications()
                }
                is Operator.Clear -> {
                    // Clear empties the list but leaves both notice states as they are.
                    adapter.setItems(emptyList())
                }

                is Operator.Reload -> {
                    // Reload swaps in the whole list and jumps to its end.
                    adapter.setItems(operator.items.map {
                        createViewItem(it)
                    }
                    )
                    layoutManager.scrollToPosition(adapter.lastPosition())
                    showNotifications()
                }
            }
        }

    }

    /**
     * Without a lifecycle owner, no state is observed and operatorListener is never registered, so
     * the list gets no operators.
     */
    private fun setupObservers() {
        if (viewLifeCycleOwner == null) {
            return
        }
        atMsgData.atMessage().observe(viewLifeCycleOwner!!) { atMsg ->
            if (atMsg != null) {
                // The click handler does nothing while the tool bar is hidden. Otherwise it
                // smooth-scrolls to the item with the same msg_id, if that item is still in the
                // adapter, and clears the state, which makes this observer hide the notice.
                atMessageView.mListener = listener@{
                    if (toolsBarPanelState.panelState().value == PanelState.HIDED) {
                        return@listener
                    }
                    val itemIndex = adapter.indexOfFirst {
                        (it as? HalfChatViewItem)?.chatItem?.msg_id == atMsg.msg_id
                    }
                    if (itemIndex >= 0) {
                        recyclerview.smoothScrollToPosition(itemIndex)
                    }
                    CallOneInitializer.onNotifyClicked()
                    atMsgData.atMessage().value = null
                }
                showNotifications()
            } else {
                atMessageView.hide()
            }
        }
        // Mirrors the mention handling for the new-message notice.
        newMsgData.newMessage().observe(viewLifeCycleOwner!!) { newMsg ->
            if (newMsg != null) {
                newMessageView.mListener = listener@{
                    if (toolsBarPanelState.panelState().value == PanelState.HIDED) {
                        return@listener
                    }
                    val itemIndex = adapter.indexOfFirst {
                        (it as? HalfChatViewItem)?.chatItem?.msg_id == newMsg.msg_id
                    }
                    if (itemIndex >= 0) {
                        recyclerview.smoothScrollToPosition(itemIndex)
                    }
                    CallOneInitializer.onNotifyClicked()
                    newMsgData.newMessage().value = null
                }
                showNotifications()
            } else {
                newMessageView.hide()
            }

        }

        // Only a closing input panel matters: the list returns to the bottom and auto-scroll
        // resumes, which also clears the new-message notice.
        inputPanelState.panelState().observe(viewLifeCycleOwner!!) {
            if (it != PanelState.HIDED) {
                return@observe
            }
            recyclerview.scrollToPosition(adapter.lastPosition())
            setEnableAutoScroll(true)
        }

        // SHOWN and HIDED slide the list in or out and show or hide the notices; other panel
        // states are ignored.
        toolsBarPanelState.panelState().observe(viewLifeCycleOwner!!) {
            when (it) {
                PanelState.SHOWN -> {
                    animateShow(true)
                    showNotifications()
                }
                PanelState.HIDED -> {
                    animateHide(true)
                    hideNotifications()
                }
                else -> Unit
            }
        }
        // Any change of the teacher-only state drops a pending new-message notice.
        teacherOnlyState.panelState().observe(viewLifeCycleOwner!!) {
            if (newMsgData.newMessage().value != null) {
                newMsgData.newMessage().value = null
            }
        }
        // Picks the auto-scroll delay from the tool-bar state on each touch: 5000 ms when the
        // panel is hidden, 3000 ms otherwise.
        touchController.addTouchListener { _, _ ->
            val autoScrollDelay =
                if (toolsBarPanelState.panelState().value == PanelState.HIDED) 5000L else 3000L
            ChatConfig.INSTANCE?.start()
            ChatConfig.INSTANCE?.start(autoScrollDelay)
        }
        listenChatDataChangeAction.listen(operatorListener)
    }

    /**
     * Each notice whose state is set is shown and scheduled to hide after 3000 ms. The state
     * itself stays set, so a later touch or panel show brings the notice back until it is clicked
     * or cleared.
     */
    private fun showNotifications() {
        if (atMsgData.atMessage().value != null) {
            atMessageView.show("")
            atMessageView.hide(3000L)
            CallOneInitializer.onNotifyShown("")
        }

        if (newMsgData.newMessage().value != null) {
            newMessageView.show("")
            newMessageView.hide(3000L)
            CallOneInitializer.onNotifyShown("other")
        }
    }

    /**
     * Hides only notices whose state is set and leaves the state intact, so showNotifications can
     * restore them when the panel returns.
     */
    private fun hideNotifications() {
        atMessageView.takeIf { atMsgData.atMessage().value != null }?.hide()
        newMessageView.takeIf { newMsgData.newMessage().value != null }?.hide()
    }

    /**
     * A true argument builds and starts a 200 ms slide-in of the list; false cancels the held
     * transition and returns null.
     */
    fun animateShow(show: Boolean): AnimationSetScope.AnimController? {
        if (show) {
            transitionHandle = AnimUtils.animate(animation = {
                doFirst {
                    visibility = VISIBLE
                    // A list resting at translation 0 is first pushed off to the right by its own
                    // width. For a width of 720 px it slides from 720 to 0.
                    if (recyclerview.translationX == 0f) {
                        recyclerview.translationX = recyclerview.width.toFloat()
                    }
                }
                translationAnim {
                    target(listOf(recyclerview))
                    fromNone()
                    to(
                        recyclerview.translationX,
                        0f
                    )
                }
                duration(200)
                doLast {
                    recyclerview.alpha = 1f
                    recyclerview.translationX = 0f
                }
            })
            transitionHandle?.start()
        } else {
            transitionHandle?.cancel()
            transitionHandle = null
        }
        return transitionHandle
    }

    /**
     * A true argument slides the list from its current translation to its width, for example 0 to
     * 720 px; false cancels the held transition.
     */
    fun animateHide(show: Boolean): AnimationSetScope.AnimController? {
        if (show) {
            transitionHandle = AnimUtils.animate(animation = {
                translationAnim {
                    target(listOf(recyclerview))
                    fromNone()
                    to(
                        recyclerview.translationX,
                        recyclerview.width.toFloat()
                    )
                }
                duration(200)
                doLast {
                    // If the list is fully transparent and the tool bar is still hidden when the
                    // slide ends, a teacher-only dispatch with Operator.Clear is sent.
                    if (recyclerview.alpha == 0f && toolsBarPanelState.panelState().value == PanelState.HIDED) {
                        teacherOnlyAction.dispatch(true, Operator.Clear::class.java)
                    }
                    // Alpha and translation are restored and the list returns to its end, so the
                    // next animateShow finds translation 0 and starts again from off-screen.
                    recyclerview.alpha = 1f
                    recyclerview.translationX = 0f
                    recyclerview.scrollToPosition(adapter.lastPosition())
                }
            })
            transitionHandle?.start()
        } else {
            transitionHandle?.cancel()
            transitionHandle = null
        }
        return transitionHandle
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Finds a view by id once and keeps it in a map created on first use, so later lookups for the
     * same id skip findViewById.
     */
    fun findCachedView(res: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        return viewCache!![res] ?: findViewById<View>(res).also { viewCache!![res] = it }
    }
}
