/*
 * Coordinates a doodle board: it builds the drawing views, creates the controllers and routes
 * touch events, tool actions, network byte packets and classroom state updates to the right
 * controller. init must run first, because it fills the lateinit views and controllers and ends
 * with drawing turned off. onStateReceive is the main input. It dedupes states by description,
 * then uses a background executor to switch boards, notify the data controller and apply a new
 * board layout. A main-thread handler and setRenderedPage work with switchBoard so that a board is
 * switched only for the page that has been marked rendered. Almost every member first asks
 * PatchProxy whether a replacement result is supported and returns that result instead of running
 * its own body.
 */
package com.edu.classroom.doodle.controller

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import com.edu.classroom.doodle.contract.DoodleEditor
import com.edu.classroom.doodle.contract.DoodleOperationSink
import com.edu.classroom.doodle.contract.DoodleTouchHandler
import com.edu.classroom.doodle.convert.DoodleExecutor
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.listener.DoodleLoadHandler
import com.edu.classroom.doodle.listener.DoodleStartEndListener
import com.edu.classroom.doodle.listener.DoodleStateChangeListener
import com.edu.classroom.doodle.listener.DoodleViewFactory
import com.edu.classroom.doodle.listener.ViewLifecycleListener
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.DoodleGroup
import com.edu.classroom.doodle.model.DoodleItem
import com.edu.classroom.doodle.model.DoodleManager as DoodleModel
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.edu.classroom.doodle.model.operations.BaseOperation
import com.edu.classroom.doodle.out.DoodleInfo
import com.edu.classroom.doodle.out.DoodleState
import com.edu.classroom.doodle.storage.DoodleRepository
import com.edu.classroom.doodle.view.DoodleIdentityContainer
import com.edu.classroom.doodle.view.DoodleView
import com.edu.classroom.doodle.view.DoodleView2
import com.edu.classroom.doodle.view.StrokeListener
import com.edu.classroom.doodle.view.UserStateListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.board.ActionType
import edu.drariza.board.BoardLayout
import okio.ByteString
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements four contracts over one shared state: current and rendered page ids, the current
 * board id and the last two received states. The lateinit fields doodleView, dataController,
 * sendManager and infoConfig are set only in init, so calling any member that reads them before
 * init throws UninitializedPropertyAccessException.
 */
class DoodleManager : DoodleEditor, DoodleTouchHandler, DoodleOperationSink, DoodleRepository {
    /**
     * Main drawing surface, created in attachDoodleView and handed to the ViewLifecycleListener;
     * setDoodleEnabled, switchBoard and applyBoardLayout all act on it.
     */
    private lateinit var doodleView: DoodleView2
    private var toolView: DoodleIdentityContainer? = null
    /**
     * Created only when DoodleConfig has debugging on and the initial state is locked; otherwise
     * pageView stays null.
     */
    private var pageDebugView: DoodleView? = null
    private var inflater: ViewLifecycleListener? = null
    private lateinit var dataController: DoodleDataController
    private var actionController: DoodleDrawController? = null
    private lateinit var sendManager: DoodleSendManager
    private var boardController: DoodleDrawController2? = null
    private var packetSender: DoodleTraceController? = null
    private var byteHandler: StrokePointProcessor? = null
    /**
     * Page id that switchBoard last recorded. It starts as DEFAULT_ID and is cleared to an empty
     * string by resetAll.
     */
    private var currentPageId = DEFAULT_ID
    private var currentBoardId: String? = null
    /**
     * Page id last passed to setRenderedPage. switchBoard does not switch boards unless its page
     * equals this value or it is forced.
     */
    private var renderedPageId: String? = null
    private lateinit var infoConfig: DoodleInfo

    @Volatile
    private var bytesEnabled: Boolean = true
    private var currentState: DoodleItem? = null
    private var previousState: DoodleItem? = null
    /**
     * Description of the last state handled. A null state is recorded as an empty string, so it
     * differs from the initial null value.
     */
    private var lastStateId: String? = null

    @Volatile
    private var sending: Boolean = false

    @Volatile
    private var dataSource: DoodleState? = null
    /**
     * The model is built on first access, with whatever dataSource holds then. init assigns
     * dataSource before setDoodleEnabled first reads the model, so the model sees the state passed
     * to init.
     */
    private val modelLazy = lazy { DoodleModel(dataSource) }
    /**
     * Overrides dispatchMessage rather than handleMessage, so every message sent to this handler
     * goes through this code on the main looper.
     */
    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun dispatchMessage(msg: Message) {
            if (PatchProxy.proxy(
                    arrayOf(msg), this, changeQuickRedirect, false, 29799
                ).isSupported
            ) {
                return
            }
            // Retry rendering the pending page once its view is ready
            if (msg.what == 1) {
                // Marks currentPageId as rendered. Since renderedPageId then equals currentPageId,
                // setRenderedPage queues no board switch from this path.
                setRenderedPage(currentPageId)
            }
        }
    }

    fun init(
        infoConfig: DoodleInfo,
        inflate: ViewLifecycleListener,
        supply: DoodleStateChangeListener,
        loader: DoodleLoadHandler?,
        actionController: DoodleDrawController,
        viewFactory: DoodleViewFactory?,
        state: DoodleState?
    ) {
        if (PatchProxy.proxy(
                arrayOf(infoConfig, inflate, supply, loader, actionController, viewFactory, state),
                this,
                changeQuickRedirect,
                false,
                29751
            ).isSupported
        ) {
            return
        }
        // The order matters: views are attached before the controllers are created, and
        // setDoodleEnabled(false) comes last because it touches doodleView, actionController and
        // the lazily built model.
        this.infoConfig = infoConfig
        this.inflater = inflate
        dataSource = state
        val locked = state?.locked ?: false
        attachDoodleView(inflate)
        attachToolView(infoConfig.owner, viewFactory)
        // The debug page view is attached only when both conditions hold; a null state counts as
        // unlocked.
        if (DoodleConfig.get().debugEnabled && locked) {
            attachPageView(infoConfig.owner)
        }
        bindActionController(actionController)
        createDataController(infoConfig.owner, supply)
        createHandlers()
        createSendManager(infoConfig, loader)
        setDoodleEnabled(false)
    }

    private fun attachDoodleView(inflate: ViewLifecycleListener) {
        if (PatchProxy.proxy(
                arrayOf(inflate),
                this,
                changeQuickRedirect,
                false,
                29752
            ).isSupported
        ) {
            return
        }
        val context = DoodleConfig.get().context
        // DoodleView2 receives this manager as its collaborator and is assigned before the
        // listener is told about it, so callbacks raised during onViewAttached can already reach
        // canvasView.
        DoodleView2(context, this).also {
            doodleView = it
            inflate.onViewAttached(it)
        }
    }


    private fun attachToolView(boardId: String, viewFactory: DoodleViewFactory?) {
        if (PatchProxy.proxy(
                arrayOf(boardId, viewFactory),
                this,
                changeQuickRedirect,
                false,
                29753
            ).isSupported
        ) {
            return
        }
        // Without a view factory no tool view is created, and toolView, overlayView and the
        // toolView calls elsewhere stay no-ops.
        if (viewFactory != null) {
            val context = DoodleConfig.get().context
            DoodleIdentityContainer(context, boardId, viewFactory).also {
                toolView = it
                inflater?.onViewDetached(it)
            }
        }
    }

    private fun attachPageView(owner: String) {
        if (PatchProxy.proxy(
                arrayOf(owner),
                this,
                changeQuickRedirect,
                false,
                29754
            ).isSupported
        ) {
            return
        }
        val context = DoodleConfig.get().context
        DoodleView(context, owner, this).also {
            pageDebugView = it
            inflater?.onViewUpdated(it)
        }
    }

    private fun bindActionController(controller: DoodleDrawController) {
        if (PatchProxy.proxy(
                arrayOf(controller),
                this,
                changeQuickRedirect,
                false,
                29755
            ).isSupported
        ) {
            return
        }
        // The controller gets this manager as its send bridge before it is stored, so it can call
        // back into the manager at once.
        controller.setSendBridge(this)
        actionController = controller
    }

    private fun createDataController(boardId: String, stateListener: DoodleStateChangeListener) {
        if (PatchProxy.proxy(
                arrayOf(boardId, stateListener),
                this,
                changeQuickRedirect,
                false,
                29756
            ).isSupported
        ) {
            return
        }
        // Uses the board owner from DoodleInfo as the data controller's id and registers the state
        // listener as its packet supply.
        DoodleDataController(this, boardId).also {
            it.setPacketSupply(stateListener)
            dataController = it
        }
    }

    private fun createHandlers() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                29757
            ).isSupported
        ) {
            return
        }
        // All three helpers take this manager as their back reference. They are the targets of
        // board operations, sync packets and remote point bytes.
        boardController = DoodleDrawController2(this)
        packetSender = DoodleTraceController(this)
        byteHandler = StrokePointProcessor(this)
    }

    private fun createSendManager(infoConfig: DoodleInfo, loader: DoodleLoadHandler?) {
        if (PatchProxy.proxy(
                arrayOf(infoConfig, loader),
                this,
                changeQuickRedirect,
                false,
                29758
            ).isSupported
        ) {
            return
        }
        DoodleSendManager(this).also {
            it.setTitle(infoConfig, loader)
            sendManager = it
        }
    }

    override val roomId: String
        get() {
            val result = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 29759
            )
            if (result.isSupported) {
                return result.result as String
            }
            // Falls back to DEFAULT_ID when no board controller exists or it reports no current
            // board; switchBoard compares against this value through currentDoodleId.
            return boardController?.getCurrentBoardId() ?: DEFAULT_ID
        }

    override val userId: String
        get() = renderedPageId ?: ""

    override val data: DoodleModel
        get() {
            val result = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 29760
            )
            if (result.isSupported) {
                return result.result as DoodleModel
            }
            return doodleModel()
        }

    override val controller: DoodleSendManager
        get() {
            val result = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 29761
            )
            if (result.isSupported) {
                return result.result as DoodleSendManager
            }
            // Reads the lateinit sendManager, so it throws if init has not run.
            return sendManager
        }

    override val canvasView: DoodleView2
        get() {
            val result = PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 29762
            )
            if (result.isSupported) {
                return result.result as DoodleView2
            }
            return doodleView
        }

    override val overlayView: UserStateListener?
        get() = toolView

    override val pageView: StrokeListener?
        get() = pageDebugView
    override val isReady: Boolean
        get() = sending

    /**
     * Only flips the flag; setDoodleEnabled is the method that also updates the model, the action
     * controller and the view.
     */
    override fun setEnabled(enabled: Boolean) {
        sending = enabled
    }

    override fun addOperations(actions: List<BaseAction>) {
        if (PatchProxy.proxy(
                arrayOf(actions),
                this,
                changeQuickRedirect,
                false,
                29763
            ).isSupported
        ) {
            return
        }
        // An empty list does nothing. Otherwise logging and handing the actions over run on the
        // shared doodle executor, not on the caller's thread.
        if (actions.isNotEmpty()) {
            val executor = DoodleExecutor.getInstance().executor
            executor.execute(Runnable {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        29802
                    ).isSupported
                ) {
                    return@Runnable
                }
                val builder = StringBuilder()
                for (action in actions) {
                    // Only stroke actions add their points to the log text. Every action in the
                    // list, stroke or not, is still passed to addCurrentBoardActions below.
                    if (action is StrokeAction) {
                        val list = action.points
                        builder.append("lineAction points ")
                        for (point in list) {
                            builder.append(point.toString())
                        }
                        builder.append("\n")
                    }
                }
                DoodleLogDelegate
                    .monitorLog(
                        "doodle_DoodleManager",
                        "onReceiveLocalAction: size=${actions.size}, " +
                                "ready to draw $builder"
                    )
                boardController?.addCurrentBoardActions(actions)
            })
        }
    }

    override fun getPageCount(doodleId: String, increase: Boolean): Int {
        val result = PatchProxy.proxy(
            arrayOf(doodleId, increase),
            this,
            changeQuickRedirect,
            false,
            29764
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // Delegates to the data controller's allocateSeq, passing doodleId and increase through
        // unchanged.
        return dataController.allocateSeq(doodleId, increase)
    }

    override fun applyOperations(list: List<BaseAction>) {
        if (PatchProxy.proxy(
                arrayOf(list),
                this,
                changeQuickRedirect,
                false,
                29766
            ).isSupported
        ) {
            return
        }
        // Scheduled actions go straight to the board controller and are dropped when none exists.
        boardController?.addScheduleActions(list)
    }

    override fun applyAction(actionType: ActionType, selected: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(actionType, selected),
                this,
                changeQuickRedirect,
                false,
                29767
            ).isSupported
        ) {
            return
        }
        // Tool selections such as undo reach the action controller as a type plus a selected flag.
        actionController?.notifyAction(actionType, selected)
    }

    override fun scrollTo(width: Int, height: Int) {
        if (PatchProxy.proxy(
                arrayOf(width, height),
                this,
                changeQuickRedirect,
                false,
                29768
            ).isSupported
        ) {
            return
        }
        // The model's pen position is updated before the board controller is resized, with the
        // same two values.
        doodleModel().setPenPosition(width, height)
        boardController?.resize(width, height)
    }

    override fun onTouchEvent(motionEvent: MotionEvent) {
        if (PatchProxy.proxy(
                arrayOf(motionEvent),
                this,
                changeQuickRedirect,
                false,
                29769
            ).isSupported
        ) {
            return
        }
        // Touches go straight to the board controller; with no board controller they are ignored.
        boardController?.dispatchMotionEvent(motionEvent)
    }

    override fun reset() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                29770
            ).isSupported
        ) {
            return
        }
        // Delegates to the board controller's requestFlush; nothing happens if there is no board
        // controller.
        boardController?.requestFlush()
    }

    override fun setTitle(currentBoardId: String) {
        if (PatchProxy.proxy(
                arrayOf(currentBoardId),
                this,
                changeQuickRedirect,
                false,
                29771
            ).isSupported
        ) {
            return
        }
        // The parameter name shadows the currentBoardId field; only the argument is passed to
        // checkPacketCountLimit, and the field is not touched.
        boardController?.checkPacketCountLimit(currentBoardId)
    }

    override fun loadOperations(
        doodleId: String,
        actions: List<BaseAction>,
        keepOrder: Boolean,
        fromLocal: Boolean,
        fromHistory: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf(doodleId, actions, keepOrder, fromLocal, fromHistory),
                this,
                changeQuickRedirect,
                false,
                29772
            ).isSupported
        ) {
            return
        }
        // Passes all four flags through unchanged to the board controller, which decides how order
        // and source affect drawing.
        boardController?.dispatchActions(doodleId, actions, keepOrder, fromLocal, fromHistory)
    }

    fun setDoodleEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(enabled),
                this,
                changeQuickRedirect,
                false,
                29773
            ).isSupported
        ) {
            return
        }
        // The model flag, the action controller, the ready flag and the view redraw mode are
        // changed in this order from one call, so they agree after it returns.
        doodleModel().drawing = enabled
        actionController?.updateEnabled(enabled)
        // isReady follows it: the view hands touches on and the send thread sends while it is set.
        setEnabled(enabled)
        doodleView.onDrawModeChanged()
    }

    fun setToolEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(enabled),
                this,
                changeQuickRedirect,
                false,
                29774
            ).isSupported
        ) {
            return
        }
        // With no tool view (no factory given to init) this call does nothing.
        toolView?.setEnable(enabled)
    }

    fun onStateReceive(state: DoodleItem?, listener: DoodleStartEndListener?) {
        if (PatchProxy.proxy(
                arrayOf(state, listener),
                this,
                changeQuickRedirect,
                false,
                29775
            ).isSupported
        ) {
            return
        }
        // The page is marked rendered before the duplicate check below, so a repeated state still
        // updates renderedPageId whenever its type is non-empty.
        val pageId = state?.type ?: ""
        if (pageId.isNotEmpty()) {
            setRenderedPage(pageId)
        }
        // Example: the first null state maps to an empty string, which differs from the initial
        // null lastStateId, so it is handled; a second null state then matches and returns here.
        val stateId: String? = if (state != null) state.description else ""
        if (stateId == lastStateId) {
            return
        }
        lastStateId = stateId
        // Clearing the state queues a switch to the empty board, ends the listener at once and
        // keeps the old state as previousState.
        if (state == null) {
            switchEmpty()
            listener?.onEnd()
            previousState = currentState
            currentState = null
            return
        }
        DoodleLogDelegate.monitorLog(
            "doodle_DoodleManager",
            "onStateReceive: state=${state.description}"
        )
        val executor = DoodleExecutor.getInstance().executor
        executor.execute(Runnable {
            if (PatchProxy.proxy(
                    arrayOf(), this, changeQuickRedirect, false, 29804
                ).isSupported
            ) {
                return@Runnable
            }
            // Sizes 1 and 3 turn byte handling off and report start, then return before
            // currentState changes. Size 2 turns byte handling back on; other sizes leave the flag
            // as it was.
            if (state.size == 3 || state.size == 1) {
                bytesEnabled = false
                listener?.onStart()
                return@Runnable
            }
            if (state.size == 2) {
                bytesEnabled = true
            }
            // The board is switched only for the first state or when the author changes. The
            // author is used as the board id, the type as the page id, and tags set the operator
            // map.
            if (currentState == null || currentState?.author != state.author) {
                val statePageId = state.type
                val boardId = state.author
                switchBoard(statePageId, boardId)
                dataController.setOperatorMap(state.author, state.tags)
                // If the rendered page still differs from this state's type, for example because
                // the type was empty and setRenderedPage was skipped, a retry is posted to the
                // main handler after 200 ms.
                if (renderedPageId != state.type) {
                    val message = Message.obtain(mainHandler, 1)
                    mainHandler.sendMessageDelayed(message, 200L)
                }
            }
            // The states are shifted before notifyChange, so the data controller receives both the
            // old and the new state; the layout diff below uses the same pair.
            previousState = currentState
            currentState = state
            dataController.notifyChange(previousState, currentState, listener)
            val oldLayout = previousState?.data
            val newState = currentState
            applyBoardLayout(oldLayout, newState?.data)
        })
    }

    fun handleDataBytes(bytes: ByteArray?) {
        if (PatchProxy.proxy(
                arrayOf(bytes),
                this,
                changeQuickRedirect,
                false,
                29776
            ).isSupported
        ) {
            return
        }
        // A null packet and any packet arriving while bytesEnabled is false are dropped without
        // being buffered.
        if (bytes == null || !bytesEnabled) {
            return
        }
        // Data packets go to the data controller tagged with the board owner; the sync and remote
        // handlers below route to the trace controller and the point processor the same way.
        dataController.handlePacketListData(infoConfig.owner, bytes)
    }

    fun handleSyncBytes(bytes: ByteArray?) {
        if (PatchProxy.proxy(
                arrayOf(bytes),
                this,
                changeQuickRedirect,
                false,
                29777
            ).isSupported
        ) {
            return
        }
        if (bytes == null || !bytesEnabled) {
            return
        }
        packetSender?.handlePacket(infoConfig.owner, bytes)
    }

    fun handleRemoteBytes(bytes: ByteArray?) {
        if (PatchProxy.proxy(
                arrayOf(bytes),
                this,
                changeQuickRedirect,
                false,
                29778
            ).isSupported
        ) {
            return
        }
        if (bytes == null || !bytesEnabled) {
            return
        }
        byteHandler?.onPacketData(infoConfig.owner, bytes)
    }

    fun resetAll() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                29779
            ).isSupported
        ) {
            return
        }
        // Clears the model, the state tracking and the page ids, then destroys or resets each
        // controller. Clearing lastStateId means the next state, even one matching the previous
        // description, is handled again.
        doodleModel().reset()
        previousState = null
        currentState = null
        lastStateId = null
        renderedPageId = ""
        currentPageId = ""
        // The board id becomes DEFAULT_ID while both page ids become empty strings.
        currentBoardId = DEFAULT_ID
        boardController?.destroy()
        dataController.reset()
        sendManager.destroy()
        byteHandler?.reset()
        // Drops any pending main-handler render retry, so no delayed setRenderedPage runs after
        // the reset.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Undo chosen on the board's own controls: handed to the action listener like the other tool
     * actions.
     */
    fun undo() {
        applyAction(ActionType.ActionType_Undo, true)
    }

    fun flushSendQueue() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                29780
            ).isSupported
        ) {
            return
        }
        // Only resets the stroke point processor; the send manager and board controller are left
        // as they are.
        byteHandler?.reset()
    }

    fun setScale(scale: Float) {
        if (PatchProxy.proxy(
                arrayOf(scale),
                this,
                changeQuickRedirect,
                false,
                29781
            ).isSupported
        ) {
            return
        }
        // The scale value is passed to the point processor as its speed.
        byteHandler?.setSpeed(scale)
    }

    override val allPages: ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>>
        get() {
            val result = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                29782
            )
            if (result.isSupported) {
                return result.result as ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>>
            }
            // Returns the map held by the data controller: board id to an inner map from a string
            // key to a list of ints.
            return dataController.getDoodleSeqMap()
        }

    override fun findPageIndex(doodleId: String?, seq: Int?): Int {
        val result = PatchProxy.proxy(
            arrayOf(doodleId, seq),
            this,
            changeQuickRedirect,
            false,
            29783
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // Delegates to the data controller's updateSeq with both nullable arguments passed through
        // unchanged.
        return dataController.updateSeq(doodleId, seq)
    }

    override fun getPage(doodleId: String?): DoodleHandler? {
        val result = PatchProxy.proxy(
            arrayOf(doodleId),
            this,
            changeQuickRedirect,
            false,
            29784
        )
        if (result.isSupported) {
            return result.result as DoodleHandler?
        }
        // Returns null when no board controller exists or it finds no board for the id.
        return boardController?.findBoard(doodleId)
    }

    override fun saveOperations(doodleId: String?, pageId: String?, list: ArrayList<BaseOperation>?) {
        if (PatchProxy.proxy(
                arrayOf(doodleId, pageId, list),
                this,
                changeQuickRedirect,
                false,
                29785
            ).isSupported
        ) {
            return
        }
        // All three arguments must be non-null and non-empty; otherwise nothing is stored. The
        // board is created on demand.
        if (!doodleId.isNullOrEmpty() && !pageId.isNullOrEmpty() && !list.isNullOrEmpty()) {
            boardController?.getOrCreateBoard(doodleId, pageId)?.addOperations(list)
        }
    }

    override fun saveCounts(fromId: String?, toId: String?, copyRange: Map<String, Int>) {
        if (PatchProxy.proxy(
                arrayOf(fromId, toId, copyRange),
                this,
                changeQuickRedirect,
                false,
                29786
            ).isSupported
        ) {
            return
        }
        // The copy itself, including what null ids mean, is left to the data controller.
        dataController.copySeqRange(fromId, toId, copyRange)
    }

    override fun restoreOperations(
        boardId: String,
        pageId: String,
        groups: ArrayList<DoodleGroup>?,
        fromRemote: Boolean,
        isSwitch: Boolean,
        listener: DoodleStartEndListener?
    ) {
        if (PatchProxy.proxy(
                arrayOf(boardId, pageId, groups, fromRemote, isSwitch, listener),
                this,
                changeQuickRedirect,
                false,
                29787
            ).isSupported
        ) {
            return
        }
        // For a switch, the board cache is cleared and the board is force-switched on the caller's
        // thread, before the restore task is queued, so the switch happens even if the page is not
        // rendered yet.
        if (isSwitch) {
            clearBoardCache(boardId)
            switchBoard(pageId, boardId, true)
        }
        val executor = DoodleExecutor.getInstance().executor
        executor.execute(Runnable {
            if (PatchProxy.proxy(
                    arrayOf(),
                    this,
                    changeQuickRedirect,
                    false,
                    29803
                ).isSupported
            ) {
                return@Runnable
            }
            try {
                try {
                    // With no groups, a plain restore does nothing. A switch still calls
                    // updateDoodleData with the board id and the empty or null groups.
                    if (groups.isNullOrEmpty() && !isSwitch) {
                        return@Runnable
                    }
                    if (groups.isNullOrEmpty()) {
                        dataController.updateDoodleData(boardId, groups, false, fromRemote, isSwitch)
                        return@Runnable
                    }
                    // When groups exist, the first group's name is used as the doodle id instead
                    // of boardId; if that name is null, no update is made.
                    val firstGroup = groups?.firstOrNull()
                    firstGroup?.name?.let {
                        dataController.updateDoodleData(it, groups, false, fromRemote, isSwitch)
                    }
                } catch (e: Exception) {
                    DoodleLogDelegate.monitorErrorEvent(
                        "handle_packet_list_fail",
                        e,
                        null
                    )
                }
            } finally {
                // Once the task is past its patch check, finally makes sure onStart fires on every
                // path, including the early returns and a caught failure.
                listener?.onStart()
            }
        })
    }

    private fun setRenderedPage(pageId: String) {
        if (PatchProxy.proxy(
                arrayOf(pageId),
                this,
                changeQuickRedirect,
                false,
                29788
            ).isSupported
        ) {
            return
        }
        // Example: with currentPageId "p1" and currentBoardId "b1", setRenderedPage("p2") sets
        // renderedPageId to "p2" and queues SwitchBoardTask, which calls switchBoard("p2", "b1");
        // that now matches the rendered page and proceeds.
        renderedPageId = pageId
        if (renderedPageId != currentPageId) {
            // An empty or null board id means no board has been recorded, so no switch is queued.
            val boardId = currentBoardId?.takeIf { it.isNotEmpty() }
            if (boardId != null) {
                DoodleExecutor.getInstance().executor.execute(
                    SwitchBoardTask(boardId, this, pageId))
            }
        }
    }

    private fun switchBoard(pageId: String, boardId: String, force: Boolean = false) {
        if (PatchProxy.proxy(
                arrayOf(pageId, boardId, force),
                this,
                changeQuickRedirect,
                false,
                29789
            ).isSupported
        ) {
            return
        }
        // Both ids are recorded before the rendered check, so a switch that is refused here still
        // leaves the target board and page for setRenderedPage to use later.
        currentBoardId = boardId
        currentPageId = pageId
        // Without force, a page that has not been marked rendered is refused. restoreOperations
        // passes force to bypass this check.
        if (pageId != renderedPageId && !force) {
            DoodleLogDelegate.monitorLog(
                "doodle_DoodleManager",
                "switchBoard: error, current page not render"
            )
            return
        }
        // Switching happens only when the board controller's current board, or DEFAULT_ID,
        // differs. Pending actions are sent under the old id read before
        // boardController.switchBoard changes it; then the tool overlay is cleared and the view is
        // flagged.
        if (currentDoodleId() != boardId) {
            val oldDoodleId = currentDoodleId()
            DoodleLogDelegate.monitorLog(
                "doodle_DoodleManager",
                "switchBoard: success, oldDoodleId=$oldDoodleId, newDoodleId=$boardId, pageId=$pageId"
            )
            sendManager.sendLastBoardAction(currentDoodleId())
            boardController?.switchBoard(pageId, boardId)
            toolView?.clearAllViews()
            doodleView.switchBoardFlag = true
        }
    }

    private fun switchEmpty() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                29792
            ).isSupported
        ) {
            return
        }
        DoodleLogDelegate.monitorLog("doodle_DoodleManager", "switchEmpty: begin")
        val executor = DoodleExecutor.getInstance().executor
        // Both steps run on the executor, one after the other, so the empty page is marked
        // rendered before switchBoard checks it, and that check passes.
        executor.execute(Runnable {
            if (PatchProxy.proxy(
                    arrayOf(),
                    this,
                    changeQuickRedirect,
                    false,
                    29806
                ).isSupported
            ) {
                return@Runnable
            }
            DoodleLogDelegate.monitorLog("doodle_DoodleManager", "switchEmpty: execute")
            setRenderedPage(EMPTY_ID)
            switchBoard(EMPTY_ID, EMPTY_BOARD_ID)
        })
    }

    private fun clearBoardCache(boardId: String) {
        if (PatchProxy.proxy(
                arrayOf(boardId),
                this,
                changeQuickRedirect,
                false,
                29793
            ).isSupported
        ) {
            return
        }
        // The data controller's cache for this board is cleared before the board controller
        // recounts its packets.
        dataController.clearBoard(boardId)
        boardController?.countPackets()
    }

    private fun applyBoardLayout(oldLayout: ByteString?, newLayout: ByteString?) {
        if (PatchProxy.proxy(
                arrayOf(oldLayout, newLayout),
                this,
                changeQuickRedirect,
                false,
                29795
            ).isSupported
        ) {
            return
        }
        // okio ByteString compares by content. Identical layout bytes or a null new layout skip
        // decoding and keep the view's current layout; changed bytes are decoded with the Wire
        // adapter and applied.
        if (newLayout != null && newLayout != oldLayout) {
            val layout = BoardLayout.ADAPTER.decode(newLayout)
            doodleView.setBoardLayout(layout)
        }
    }

    private fun currentDoodleId(): String {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            29750
        )
        if (result.isSupported) {
            return result.result as String
        }
        // Same value as roomId, read through that getter.
        return roomId
    }

    private fun doodleModel(): DoodleModel {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            29749
        )
        // Unless a patch supplies the model, this reads modelLazy and builds the model on the
        // first call.
        return (if (result.isSupported) result.result else modelLazy.value) as DoodleModel
    }

    companion object {
        /**
         * Shared by every PatchProxy.proxy call in this class and in SwitchBoardTask.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val DEFAULT_ID = "#DEFAULT"
        /**
         * Page and board ids that switchEmpty uses to switch to the empty board.
         */
        private const val EMPTY_ID = "__emptyId"
        private const val EMPTY_BOARD_ID = "__emptyBoardId"
    }

    /**
     * Runnable queued by setRenderedPage, so the board switch runs on the doodle executor rather
     * than the caller's thread.
     */
    private class SwitchBoardTask(
        private val boardId: String,
        private val manager: DoodleManager,
        private val pageId: String,
    ) : Runnable {
        override fun run() {
            if (PatchProxy.proxy(
                    arrayOf(), this, changeQuickRedirect, false, 29801
                ).isSupported
            ) {
                return
            }
            // Not forced, so the switch still goes through switchBoard's rendered-page check when
            // the task runs.
            manager.switchBoard(pageId, boardId)
        }
    }
}
