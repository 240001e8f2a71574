package com.edu.classroom.board

import android.content.Context
import com.edu.classroom.authorize.state.GroupAuthProvider
import com.edu.classroom.base.account.AccountInfo
import com.edu.classroom.base.setting.SettingConfig
import com.edu.classroom.doodle.listener.DoodleLoadHandler
import com.edu.classroom.doodle.listener.DoodleSubmitHandler
import com.edu.classroom.doodle.listener.DoodleViewFactory
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.DoodleItem
import com.edu.classroom.doodle.model.configure
import com.edu.classroom.doodle.out.DoodleContainer
import com.edu.classroom.doodle.out.DoodleInfo
import com.edu.classroom.doodle.out.DoodleState
import com.edu.classroom.doodle.out.MonitorReporter
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.page.PageData
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Named

/**
 * The room's board: one doodle container for the strokes and one for the cursors, built when the
 * room is entered. The page FSM field tells the containers which board and packets are current,
 * the channel's "board" messages bring new packets and its "trace" messages the cursors' moves.
 * Each registered observer is handed its container's view once it exists.
 */
abstract class BaseBoardPresenter : BoardChangeObserver {

    @Inject
    @Named
    lateinit var roomId: String

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var settingProvider: SettingConfig

    @Inject
    lateinit var accountInfo: AccountInfo

    @Inject
    lateinit var dataProvider: DoodleSubmitHandler

    @Inject
    lateinit var doodleLogger: MonitorReporter

    @Inject
    lateinit var doodleSender: DoodleLoadHandler

    @Inject
    lateinit var messageDispatcher: MessageDispatcher

    @Inject
    lateinit var pageManager: PageManager

    @Inject
    lateinit var authorizeManager: GroupAuthProvider

    @JvmField
    @Inject
    internal var boardProvider: VoidCallback? = null

    /** Told of the board's playback progress; the playback board sets it. */
    internal var boardCallback: ProgressListener? = null

    private val containers = HashMap<BoardType, DoodleContainer>()
    private val listeners = HashMap<BoardType, MutableList<ViewEventListener>>()
    private val viewFactories = HashMap<BoardType, DoodleViewFactory?>()
    private val disposables = CompositeDisposable()

    /** Whether this user may draw on the board when the teacher grants it. */
    abstract fun isDoodleAllowed(): Boolean

    override fun registerBoardChangeObserver(eventListener: ViewEventListener, doodleViewFactory: DoodleViewFactory?) {
        register(BoardType.DOODLE, eventListener, doodleViewFactory)
    }

    override fun registerCursorBoardChangeObserver(eventListener: ViewEventListener, doodleViewFactory: DoodleViewFactory?) {
        register(BoardType.CURSOR, eventListener, doodleViewFactory)
    }

    private fun register(type: BoardType, eventListener: ViewEventListener, viewFactory: DoodleViewFactory?) {
        listeners.getOrPut(type) { mutableListOf() }.add(eventListener)
        if (viewFactory != null) {
            viewFactories[type] = viewFactory
        }
        containers[type]?.let { eventListener.onViewEvent(roomId, it, it.getDoodleActionController()) }
    }

    override fun enterRoom(roomBaseInfo: RoomBaseInfo): Completable = Completable.complete()

    override fun prepare(): Completable = Completable.complete()

    override fun onRoomEntered() {
        try {
            DoodleConfig.get()
        } catch (e: IllegalStateException) {
            configure(context.applicationContext) {}
        }
        val info = DoodleInfo.Builder()
            .withId(roomId)
            .withOwner(accountInfo.userId())
            .withOwnerName(accountInfo.userName())
            .build()
        for (type in listOf(BoardType.DOODLE, BoardType.CURSOR)) {
            val container = DoodleContainer(context)
            container.init(info, dataProvider, doodleLogger, doodleSender, viewFactories[type], DoodleState())
            containers[type] = container
            listeners[type]?.forEach { it.onViewEvent(roomId, container, container.getDoodleActionController()) }
        }
        messageDispatcher.subscribeType("board", object : MessageObserver<ByteArray> {
            override fun onMessage(message: ByteArray?) {
                containers[BoardType.DOODLE]?.loadBytes(message)
            }
        })
        messageDispatcher.subscribeType("trace", object : MessageObserver<ByteArray> {
            override fun onMessage(message: ByteArray?) {
                containers[BoardType.CURSOR]?.addBytes(message)
            }
        })
        disposables.add(pageManager.observePageData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page -> onPage(page) }, { doodleLogger.monitorErrorEvent("board_page_error", it, null) }))
        disposables.add(authorizeManager.getGroupAuthObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ auth ->
                val status = auth.UserAuthMap[accountInfo.userId()]?.AuthMap?.get(AuthType.AuthTypeBoard.value)?.auth_status
                containers[BoardType.DOODLE]?.setDoodleEnable(isDoodleAllowed() && status == AuthStatus.AuthStatusFullAuth)
            }, { doodleLogger.monitorErrorEvent("board_auth_error", it, null) }))
    }

    /**
     * A page with a board makes that board current, with the packets each operator has sent on
     * it; any other page leaves no board shown.
     */
    private fun onPage(page: PageData) {
        val board = page.board_data
        val item = if (board == null || board.board_id.isNullOrEmpty()) null else DoodleItem().apply {
            author = board.board_id
            type = page.page_id
            tags = HashMap(board.packet_range)
            color = board.copy_board_id
            scores = HashMap(board.copy_range)
            data = board.layout
            size = 2
            description = "${page.page_id}|${board.board_id}|${board.copy_board_id}|${board.packet_range}"
        }
        containers.values.forEach { it.loadData(item, null) }
    }

    override fun onRoomExited() {
        release()
    }

    open fun release() {
        disposables.clear()
        boardProvider?.onAction()
        dataProvider.reset()
        listeners.clear()
        containers.clear()
    }
}
