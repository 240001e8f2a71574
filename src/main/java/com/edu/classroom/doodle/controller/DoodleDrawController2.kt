/*
 * Keeps one DoodleHandler per board id, tracks which board is current, and paces incoming drawing
 * actions onto boards from a dedicated "doodle_draw" HandlerThread. addScheduleActions groups
 * actions by payload and sorts them under lock. A chain of delayed messages then repeatedly takes
 * the actions for drawBridge.roomId in windows of about 180 ms, cuts small stroke batches into
 * short timed segments held in previousActions, and hands each piece to its board on the
 * DoodleExecutor. Each step of the chain posts exactly one successor, and the chain stops when the
 * room's queue is empty; it then clears scheduled, so the next addScheduleActions starts it again
 * after 200 ms. Separately, switchBoard changes the current board and records the order of use in
 * boardRecords, which checkPacketCountLimit uses to evict the least recently switched-to board
 * once the packet count reaches 10000.
 */
package com.edu.classroom.doodle.controller

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import com.edu.classroom.doodle.contract.DoodleTouchHandler
import com.edu.classroom.doodle.convert.DoodleExecutor
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.model.DoodleTimestamp
import com.edu.classroom.doodle.model.action.BaseAction
import com.edu.classroom.doodle.model.action.StrokeAction
import edu.drariza.board.ActionType
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * drawBridge supplies roomId, userId and allPages, and is passed to every DoodleHandler this class
 * creates.
 */
class DoodleDrawController2(private val drawBridge: DoodleTouchHandler) {

    companion object {
        private const val TAG = "doodle_DoodleDrawController"
        private const val PACKET_COUNT_OVER_LIMIT = "packet_count_over_limit"
        private const val OUT_OF_ORDER_DEGREE = "out_of_order_degree"
        /**
         * Once packetCount reaches this, checkPacketCountLimit reports an error event on each call
         * and tries to evict the oldest recorded board.
         */
        private const val PACKET_COUNT_LIMIT = 10000
        /**
         * Pause in milliseconds before the next batch after an unsplit delivery. DELAY - 5 = 185
         * is the time span given to a single split stroke, and DELAY / 38 = 5 is the short wait
         * after a split run ends.
         */
        private const val DELAY = 190L
        const val PAGE_DEFAULT = "#DEFAULT_PAGE"
        const val DID_DEFAULT = "#DEFAULT"

        /**
         * Message codes for drawHandler: 0x01 flushes the current board, 0x02 runs
         * scheduleActions, and 0x03 delivers the next split segment.
         */
        private const val MESSAGE_DELETE_SPEED_OF_BOARD = 0x01
        private const val MESSAGE_DISPATCH_ITEM = 0x02
        private const val MESSAGE_SCHEDULE_SPLIT = 0x03

        /**
         * Delay before the first scheduleActions run, and also the offset subtracted from a single
         * stroke's order when its segments are timed.
         */
        private const val MILLISECONDS_OF_SCHEDULE_ACTION = 200L
    }

    /**
     * Monitor for actionMap and scheduled; the zero-length array serves only as a lock object.
     */
    private val lock = ByteArray(0)
    /**
     * Boards keyed by doodle id; every read and write goes through synchronized(boardMap).
     */
    private val boardMap: HashMap<String, DoodleHandler> by lazy {
        LinkedHashMap<String, DoodleHandler>()
    }
    /**
     * Pending actions keyed by payload, each list kept sorted; it is read and written only under
     * lock.
     */
    private val actionMap: HashMap<String, MutableList<BaseAction>> by lazy {
        HashMap<String, MutableList<BaseAction>>()
    }
    /**
     * Target for touch, resize, flush and room actions; it is recreated as the default board
     * whenever it is found null.
     */
    private var currentBoard: DoodleHandler? = null
    /**
     * Running packet total; countPackets overwrites it with the real sum taken from allPages.
     */
    private var packetCount = 0
    /**
     * True while a scheduleActions chain is pending or running, so addScheduleActions posts the
     * first message only once.
     */
    private var scheduled = false
    /**
     * Split segments still waiting to be delivered one at a time by scheduleNextSplitAction; it is
     * touched only on the draw thread.
     */
    private var previousActions: MutableList<BaseAction>? = null

    /**
     * Boards in order of their last switchBoard, oldest first; it is guarded by its own monitor.
     */
    private val boardRecords = mutableListOf<DoodleTimestamp>()

    /**
     * Started at construction; destroy quits it, and quitting drops any messages still queued.
     */
    private val drawThread = HandlerThread("doodle_draw").apply { start() }
    private val drawHandler: Handler = object : Handler(drawThread.looper) {

        // Runs the default dispatch first and then acts on msg.what, so every message code is
        // handled on the draw thread.
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            when (msg.what) {
                MESSAGE_DELETE_SPEED_OF_BOARD -> {
                    // Drops flush requests still in the queue, so several requestFlush calls made
                    // within 20 ms of each other lead to a single flushIfDirty.
                    removeMessages(MESSAGE_DELETE_SPEED_OF_BOARD)
                    currentBoard?.flushIfDirty()
                }
                MESSAGE_DISPATCH_ITEM -> {
                    scheduleActions()
                }
                MESSAGE_SCHEDULE_SPLIT -> {
                    scheduleNextSplitAction()
                }
            }
        }
    }

    /**
     * currentBoard is always null here because its initializer runs first, so a default board is
     * created and drawn at construction.
     */
    init {
        if (currentBoard == null) {
            currentBoard = createDefaultBoard()
            currentBoard?.scheduleRedraw()
        }
    }

    /**
     * Files the whole batch under the payload of its first element, so the list must be non-empty;
     * the queue is re-sorted after each add. Only the first call while no chain is running posts
     * MESSAGE_DISPATCH_ITEM, 200 ms later; later calls just extend the queue.
     */
    fun addScheduleActions(list: List<BaseAction>) {
        synchronized(lock) {
            var dataList = actionMap[list[0].payload]
            if (dataList == null) {
                dataList = mutableListOf()
                actionMap[list[0].payload] = dataList
            }
            dataList.addAll(list)
            dataList.sort()
            DoodleLogDelegate.monitorLog(TAG, "addScheduleActions: size="
                    + list.size
                    + ", ready Actions size="
                    + dataList.size
                    + ", time="
                    + System.currentTimeMillis())
            if (!scheduled) {
                scheduled = true
                DoodleLogDelegate.monitorLog(TAG, "addScheduleActions: schedule actions first step, size="
                        + list.size)
                drawHandler.sendMessageDelayed(Message.obtain(drawHandler,
                    MESSAGE_DISPATCH_ITEM), MILLISECONDS_OF_SCHEDULE_ACTION)
            }
        }
    }

    /**
     * Delivers every queued action for the current room at once, with no pacing. The queue is
     * cleared only when the target board exists; otherwise it stays for the paced chain.
     */
    private fun scheduleCurrentForce() {
        synchronized(lock) {
            val this_key = drawBridge.roomId
            val list = actionMap[this_key]
            var sendList = mutableListOf<BaseAction>()
            if (list != null && list.isNotEmpty()) {
                sendList.addAll(list)
                val board = findBoard(list[0].payload)
                if (board != null) {
                    board.onReceived(sendList, false)
                    list.clear()
                    DoodleLogDelegate.monitorLog(TAG, "scheduleCurrentForce: action size="
                            + sendList.size
                            + ", firstActionTime="
                            + sendList[0].order)
                }
            }
        }
    }

    /**
     * 分发画图消息到对应画板
     */
    fun dispatchActions(doodleId: String, actions: List<BaseAction>,
                        isPlayback: Boolean, isExpandBoard: Boolean, isExpandBoardAnimate: Boolean) {
        // An unknown doodleId gets a new board attached to drawBridge.userId. Lookup and creation
        // take the lock separately, but getOrCreateBoard checks the map again, so two callers
        // still share one board. A null result, which comes only from an empty id, draws nothing.
        val board = synchronized(boardMap) { boardMap[doodleId] } ?: getOrCreateBoard(doodleId, drawBridge.userId)
        board?.onReceivedActions(actions, isPlayback, isExpandBoard, isExpandBoardAnimate)
    }

    /**
     * Sends only actions whose payload equals roomId, straight to the current board and without
     * pacing; an empty filtered list is still passed on.
     */
    fun addCurrentBoardActions(actions: List<BaseAction>) {
        if (currentBoard == null) {
            currentBoard = createDefaultBoard()
            currentBoard?.scheduleRedraw()
        }
        val scheduledList = mutableListOf<BaseAction>()
        val room = drawBridge.roomId
        for (action in actions) {
            if (TextUtils.equals(action.payload, room)) {
                scheduledList.add(action)
            }
        }
        currentBoard?.onReceivedActions(scheduledList, false, false)
    }

    /**
     * 切换画板
     */
    fun switchBoard(pageId: String, boardId: String) {
        // Marks the board being left as needing a redraw, then makes boardId current, attached to
        // pageId and created if needed.
        currentBoard?.markRedrawPending()
        currentBoard = getOrCreateBoard(boardId, pageId)
        // Runs after currentBoard has changed, so the room's queued actions land at once instead
        // of waiting for the paced chain.
        scheduleCurrentForce()
        DoodleLogDelegate.monitorLog(TAG, "switchBoard: success, current paged rendered")
        // Reports for roomId, not for boardId.
        monitorPacketOutOfOrder(drawBridge.roomId)
        currentBoard?.scheduleRedraw()
        // Moves boardId to the end with a fresh timestamp, so index 0 holds the board least
        // recently switched to; for example, records [A, B, C] and a switch to A give [B, C, A].
        synchronized(boardRecords) {
            val matchTimestamp = boardRecords.firstOrNull { TextUtils.equals(boardId, it.key) }
            if (matchTimestamp != null) {
                boardRecords.remove(matchTimestamp)
                boardRecords.add(matchTimestamp)
                matchTimestamp.timestamp = System.currentTimeMillis()
            } else {
                boardRecords.add(DoodleTimestamp(boardId, System.currentTimeMillis()))
            }
        }
    }

    /**
     * 修改页面宽高
     */
    fun resize(width: Int, height: Int) {
        currentBoard?.onSizeChanged(width, height)
    }

    fun dispatchMotionEvent(motionEvent: MotionEvent) {
        currentBoard?.onTouchEvent(motionEvent)
    }

    /**
     * Posts a flush of the current board 20 ms later on the draw thread; repeated requests are
     * merged in dispatchMessage.
     */
    fun requestFlush() {
        drawHandler.sendMessageDelayed(Message.obtain(drawHandler,
                MESSAGE_DELETE_SPEED_OF_BOARD), 20)
    }

    /**
     * Counts one packet per call. At 10000 it reports an error event and evicts the board at
     * boardRecords[0]. If that board is currentBoardId, nothing is removed and the count stays at
     * or over the limit, so the next call reports again.
     */
    fun checkPacketCountLimit(currentBoardId: String) {
        packetCount++
        if (packetCount >= PACKET_COUNT_LIMIT) {
            val args = Bundle()
            args.putString("board_id", currentBoardId)
            args.putInt("packet_size", packetCount)
            DoodleLogDelegate.monitorErrorEvent(PACKET_COUNT_OVER_LIMIT,
                    Throwable("current packet=$packetCount, limit=$PACKET_COUNT_LIMIT"),
                    args)
            synchronized(boardRecords) {
                if (boardRecords.size > 0) {
                    val first = boardRecords[0]
                    if (!TextUtils.equals(currentBoardId, first.key)) {
                        // Eviction drops both the board and its packets in allPages, then
                        // countPackets replaces the running count with the real remaining total.
                        // Example: records [A, B, C] with current C remove A.
                        val remove = synchronized(boardMap) { boardMap.remove(first.key) }
                        var deleteSuccess = true
                        if (remove != null) {
                            operatorPacket2.remove(first.key)
                            countPackets()
                            boardRecords.remove(first)
                            DoodleLogDelegate.monitorLog(TAG, "checkPacketCountLimit: delete old board success")
                        } else {
                            deleteSuccess = false
                        }
                        // The oldest record has no board, so everything except currentBoardId is
                        // dropped from allPages, boardMap and boardRecords instead.
                        if (!deleteSuccess) {
                            val currentPeer = operatorPacket2[currentBoardId]
                            operatorPacket2.clear()
                            if (currentPeer != null) {
                                operatorPacket2[currentBoardId] = currentPeer
                            }
                            synchronized(boardMap) {
                                val currentBoard = boardMap[currentBoardId]
                                boardMap.clear()
                                if (currentBoard != null) {
                                    boardMap[currentBoardId] = currentBoard
                                }
                            }
                            boardRecords.clear()
                            boardRecords.add(DoodleTimestamp(currentBoardId, System.currentTimeMillis()))
                            countPackets()
                        }
                    } else {
                        DoodleLogDelegate.monitorLog(TAG, "checkPacketCountLimit: delete old board fail,no unused board")
                    }
                } else {
                    DoodleLogDelegate.monitorLog(TAG, "checkPacketCountLimit: delete old board fail,current no board")
                }
            }
        }
    }

    /**
     * 统计收到的包总数
     */
    fun countPackets(): Int {
        // Adds up the lengths of all packet lists on all pages and stores the sum in packetCount.
        // Iteration over a ConcurrentHashMap is weakly consistent, so packets added during the
        // loop may or may not be counted.
        var count = 0
        for ((_, value) in operatorPacket2) {
            for ((_, packetCollection) in value) {
                count += packetCollection.size
            }
        }
        this.packetCount = count
        return count
    }

    /**
     * Null or empty keys return null without touching the map.
     */
    fun findBoard(data_key: String?): DoodleHandler? {
        return if (data_key == null || data_key.isEmpty()) {
            null
        } else {
            synchronized(boardMap) { boardMap[data_key] }
        }
    }

    /**
     * Locks on this instance rather than boardMap. It also sets currentBoard itself, so callers
     * that assign its result write the same value again.
     */
    @Synchronized
    fun createDefaultBoard(): DoodleHandler? {
        currentBoard = getOrCreateBoard(DID_DEFAULT, PAGE_DEFAULT)
        return currentBoard
    }

    /**
     * Returns null for an empty boardId; otherwise it creates at most one DoodleHandler per id and
     * keeps the attachId given at first creation.
     */
    fun getOrCreateBoard(boardId: String, attachId: String): DoodleHandler? {
        if (TextUtils.isEmpty(boardId)) return null
        synchronized(boardMap) {
            var board = boardMap[boardId]
            if (board == null) {
                board = DoodleHandler(boardId, attachId, drawBridge)
                boardMap[boardId] = board
            }
            return board
        }
    }

    /**
     * Creates the default board if none is current; DID_DEFAULT is returned only when currentBoard
     * is still null afterwards.
     */
    fun getCurrentBoardId(): String {
        if (currentBoard == null) {
            currentBoard = createDefaultBoard()
        }
        return currentBoard?.getDoodleId() ?: DID_DEFAULT
    }

    /**
     * 关闭画板，销毁线程
     */
    fun destroy() {
        // Clears boards, records and the count, and stops the draw thread; messages still queued
        // on it are discarded by quit.
        currentBoard?.markRedrawPending()
        currentBoard = null
        synchronized(boardMap) { boardMap.clear() }
        drawThread.quit()
        packetCount = 0
        synchronized(boardRecords) {
            boardRecords.clear()
        }
    }

    /**
     * Runs on the draw thread for each MESSAGE_DISPATCH_ITEM and reads only the queue for
     * drawBridge.roomId. A missing or empty queue clears scheduled and posts nothing, which ends
     * the chain until addScheduleActions starts it again.
     */
    private fun scheduleActions() {
        synchronized(lock) {
            var actionList = actionMap[drawBridge.roomId]
            var list = mutableListOf<BaseAction>()
            if (actionList == null || actionList.size == 0) {
                scheduled = false
                DoodleLogDelegate.monitorLog(TAG, "scheduleActions: actionList null or empty")
                return
            }
            DoodleLogDelegate.monitorLog(TAG, "scheduleActions: begin, size="
                    + actionList.size
                    + ", time=" + System.currentTimeMillis())
            scheduled = true
            // With up to 30 queued, it takes the first action and each following one whose order
            // is below first order + 180; the queue is sorted, so the scan stops at the first
            // later one. Example: orders 1000, 1050, 1179, 1180, 1300 give a batch of 1000, 1050,
            // 1179 and leave 1180, 1300.
            if (actionList.size <= 30) {
                val scheduleTime = actionList.removeAt(0)
                val iterator = actionList.iterator()
                list.add(scheduleTime)
                val startTime = scheduleTime.order
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.order >= startTime + 180) {
                        break
                    } else {
                        list.add(next)
                        iterator.remove()
                    }
                }
            } else {
                // More than 30 queued actions are all sent in one batch, and the queue is emptied.
                list.addAll(actionList)
                DoodleLogDelegate.monitorLog(TAG, "scheduleActions: action size more than 30, force send all")
                actionList.clear()
            }
            // Called while still holding lock; every path through it posts exactly one next
            // message, so the chain continues.
            scheduleNowActions(list)
        }
    }

    /**
     * Small all-stroke batches and single strokes are cut into timed segments and sent one at a
     * time. Anything else goes to its board whole, with a 190 ms pause before the next batch.
     */
    private fun scheduleNowActions(actions: List<BaseAction>) {
        DoodleLogDelegate.monitorLog(TAG, "scheduleNowActionsVersion2: " +
                "actionSize=" + actions.size
                + ", time " + System.currentTimeMillis())
        if (actions.size > 1) {
            var allStroke = true
            for (action in actions) {
                if (action.actionType != ActionType.ActionType_Stroke) {
                    allStroke = false
                    break
                }
            }
            var allPoint = false
            // Splitting needs every action to be a StrokeAction with a lastPoint, so the cast is
            // only reached once all are strokes. The loop stops at the first missing lastPoint, so
            // nonPointCount is 0 or 1.
            if (allStroke) {
                var nonPointCount = 0
                for (action in actions) {
                    if ((action as StrokeAction).lastPoint == null) {
                        nonPointCount++
                        break
                    }
                }
                allPoint = nonPointCount == 0
            }

            // Two or three strokes, each with a lastPoint, are split into 100 ms spans starting at
            // 0, 110 and 220, so only the gaps between segment orders matter. Example: a first
            // stroke of 15 points gives 14 segments at orders 7, 14, ..., 98, and a second stroke
            // of 15 points starts at 117, a gap of 19 ms.
            if (allStroke && allPoint && actions.size <= 3) {
                var list = mutableListOf<BaseAction>()
                val first = actions[0] as StrokeAction
                val next = actions[1] as StrokeAction
                var third: StrokeAction? = null
                if (actions.size == 3) {
                    third = actions[2] as StrokeAction
                }
                list.addAll(splitLineAction(first, 100, 0))
                list.addAll(splitLineAction(next, 100, 110))
                if (third != null) {
                    list.addAll(splitLineAction(third, 100, 220))
                }
                // Handler treats a delay of -1 as 0, so the first segment goes out at once.
                dispatchPendingActions(list, -1)
            } else {
                // Mixed types, more than three actions or a missing lastPoint: the batch is
                // delivered whole on the executor.
                DoodleExecutor.getInstance().executor.execute {
                    val targetBoard = findBoard(actions[0].payload)
                    if (targetBoard != null) {
                        targetBoard.onReceived(actions, false)
                        DoodleLogDelegate.monitorLog(TAG, "scheduleNowActionsVersion2: real distribute " +
                                "action 1, actionSize=" + actions.size + ", firstActionTime=" + actions[0].order)
                    }
                }
                drawHandler.sendMessageDelayed(Message.obtain(drawHandler,
                    MESSAGE_DISPATCH_ITEM), DELAY)
            }
        }
        if (actions.size == 1) {
            val baseAction = actions[0]
            if (baseAction is StrokeAction) {
                val pendingList = mutableListOf<BaseAction>()
                val strokeAction = baseAction
                val lastPoint = strokeAction.lastPoint
                val sourceSize = strokeAction.points.size

                var interval = 0L
                // A single stroke of two or more points with no lastPoint is sent whole.
                if (lastPoint == null && sourceSize >= 2) {
                    pendingList.add(baseAction)
                } else {
                    // Otherwise the stroke is spread over 185 ms, starting 200 ms before its
                    // order. Example: order 5000 and 8 points give 7 segments at 4826, 4852, ...,
                    // 4982 and a first delay of 185 / 7 = 26 ms. With fewer than two points the
                    // split is empty, and the chain just waits 190 ms.
                    pendingList.addAll(splitLineAction(strokeAction, DELAY - 5L, strokeAction.order - MILLISECONDS_OF_SCHEDULE_ACTION))
                    if (pendingList.size > 0) {
                        interval = (DELAY - 5L) / pendingList.size
                    }
                }
                dispatchPendingActions(pendingList, interval)
            } else {
                // A single non-stroke action is delivered whole, and the next batch follows after
                // 190 ms.
                DoodleExecutor.getInstance().executor.execute {
                    val targetBoard = findBoard(actions[0].payload)
                    if (targetBoard != null) {
                        targetBoard.onReceived(actions, false)
                        DoodleLogDelegate.monitorLog(TAG, "scheduleNowActionsVersion2: " +
                                "real distribute action 2, actionSize=" + actions.size + ", one nonLineActionTime="
                                + baseAction.order + ", currentTime " + System.currentTimeMillis())
                    }
                }
                drawHandler.sendMessageDelayed(Message.obtain(drawHandler,
                    MESSAGE_DISPATCH_ITEM), DELAY)
            }
        }
    }

    /**
     * 把一条线拆成最多14段，按时间均匀排布
     */
    private fun splitLineAction(strokeAction: StrokeAction,
                                duration: Long, start: Long): MutableList<BaseAction> {
        // Strokes of fewer than two points return an empty list. A negative start takes the first
        // point's timestamp, and a negative duration runs to the last point's timestamp.
        val list = mutableListOf<BaseAction>()
        var actionList = strokeAction.points
        var totalPointSize = actionList.size
        if (totalPointSize < 2) {
            return list
        }
        val lastPoint = strokeAction.lastPoint
        var startTime: Long = start
        if (start < 0) {
            startTime = actionList[0].timestamp
        }
        var durationTimestamp = duration
        if (durationTimestamp < 0) {
            durationTimestamp = actionList[actionList.size - 1].timestamp - startTime
        }
        // n points give min(n - 1, 14) segments. Segment i gets order start + (i + 1) * interval,
        // and each window starts splitCount entries after the previous one; both values come from
        // integer division.
        val segmentCount = Math.min(totalPointSize - 1, 14)
        val interval = durationTimestamp / segmentCount
        val splitCount = (totalPointSize - 1) / segmentCount
        val sourcePoint = strokeAction.points
        // With lastPoint at index 0 the list holds n + 1 entries. Callers reach this point only
        // with lastPoint set when n is at least 2, so the !! holds on those paths.
        sourcePoint.add(0, lastPoint!!)
        for (i in 0 until segmentCount) {
            try {
                var splitAction = strokeAction.deepCopy()
                splitAction.order = startTime + (i + 1) * interval
                var subList = mutableListOf<StrokeAction.StrokePoint>()
                // Each window has splitCount + 2 entries starting at i * splitCount, and the last
                // window runs to the end. Its first entry becomes the segment's lastPoint, so
                // neighbouring segments share points. Example: 15 points p0..p14 with lastPoint lp
                // give windows [lp, p0, p1], [p0, p1, p2], ..., [p12, p13, p14].
                if (i == segmentCount - 1) {
                    subList.addAll(sourcePoint.subList(i * splitCount, totalPointSize + 1))
                } else {
                    subList.addAll(sourcePoint.subList(i * splitCount, (i + 1) * splitCount + 2))
                }
                var stringBuilder = StringBuilder()
                for (point in subList) {
                    stringBuilder.append("(").append(point.x)
                            .append(",").append(point.y).append(",")
                            .append(point.timestamp).append(")")
                }
                if (subList.isNotEmpty()) {
                    var endPoint = subList.removeAt(0)
                    DoodleLogDelegate.monitorLog(TAG, "splitVersion2LineAction: point list $stringBuilder")
                    splitAction.lastPoint = endPoint
                    splitAction.points = subList
                    list.add(splitAction)
                }
            } catch (e: CloneNotSupportedException) {
                DoodleLogDelegate.monitorLog(TAG,
                    "splitVersion2LineAction: Exception in clone Line Action ,schedule packet actions")
            }
        }
        return list
    }

    /**
     * Makes a new segment list previousActions and starts delivering it. Any entries left over
     * from an earlier list are first sent to the board together in one SplitActionTask.
     */
    private fun dispatchPendingActions(tmpList: MutableList<BaseAction>?, firstActionDelay: Long) {
        if (tmpList != null && tmpList.isNotEmpty()) {
            previousActions?.let { pendingList ->
                if (pendingList.isNotEmpty()) {
                    DoodleLogDelegate.monitorLog(
                        TAG, "scheduleSplitLineActions: previous actionListSize=" +
                            pendingList.size + ", firstActionTime=" + pendingList[0].order
                            + ", currentTime=" + System.currentTimeMillis()
                    )
                    val actions = mutableListOf<BaseAction>().apply { addAll(pendingList) }
                    DoodleExecutor.getInstance().executor.execute(SplitActionTask(actions,
                        this@DoodleDrawController2, tmpList))
                }
            }
            previousActions = tmpList
            // On API 19 and below the segments are not sent one at a time. tmpList is emptied,
            // which leaves previousActions empty too, all segments go to the board at once, and
            // the next batch follows after 190 ms.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                val actions = mutableListOf<BaseAction>()
                actions.addAll(tmpList)
                tmpList.clear()
                DoodleLogDelegate.monitorLog(TAG, "scheduleSplitLineActions: version under 4, distribute all")
                DoodleExecutor.getInstance().executor.execute {
                    val targetBoard = findBoard(actions[0].payload)
                    if (targetBoard != null) {
                        targetBoard.onReceived(actions, false)
                        DoodleLogDelegate.monitorLog(TAG, "scheduleSplitLineActions: real distribute action 3, actionSize=" + tmpList.size)
                    }
                }
                drawHandler.sendMessageDelayed(Message.obtain(drawHandler,
                        MESSAGE_DISPATCH_ITEM), DELAY)
            } else {
                // The first segment goes out after firstActionDelay, and each segment then
                // schedules the next.
                if (tmpList.size > 0) {
                    drawHandler.sendMessageDelayed(drawHandler.obtainMessage(MESSAGE_SCHEDULE_SPLIT),
                            firstActionDelay)
                } else {
                    drawHandler.sendMessageDelayed(Message.obtain(drawHandler,
                            MESSAGE_DISPATCH_ITEM),
                            DELAY)
                }
            }
        } else {
            // A null or empty list only posts the next batch, 190 ms later.
            drawHandler.sendMessageDelayed(Message.obtain(drawHandler,
                    MESSAGE_DISPATCH_ITEM), DELAY)
        }
    }

    /**
     * Runs on the draw thread for each MESSAGE_SCHEDULE_SPLIT and delivers one segment from
     * previousActions.
     */
    private fun scheduleNextSplitAction() {
        val tmpList = previousActions
        if (tmpList?.isNotEmpty() == true) {
            val actionList = mutableListOf<BaseAction>()
            val removeAction = tmpList.removeAt(0)
            actionList.add(removeAction)
            DoodleExecutor.getInstance().executor.execute {
                val targetBoard = findBoard(actionList[0].payload)
                if (targetBoard != null) {
                    targetBoard.onReceived(actionList, false)
                    DoodleLogDelegate.monitorLog(TAG, "scheduleSplitLineActions: real distribute action 5 ," +
                            "actionSize " + actionList.size + ", actionTime=" + actionList[0].order +
                                ", currentTime=" + System.currentTimeMillis())
                }
            }

            DoodleLogDelegate.monitorLog(TAG, "scheduleSplitLineActions: 2 ,size="
                    + tmpList.size)
            // When the list runs out, the next batch is fetched after DELAY / 38 = 5 ms. Otherwise
            // the next segment is timed by the gap between the two orders; for example, orders 98
            // and 117 give 19 ms, and Handler treats a negative gap as 0.
            if (tmpList.isEmpty()) {
                drawHandler.sendMessageDelayed(Message.obtain(drawHandler,
                        MESSAGE_DISPATCH_ITEM), DELAY / 38)
            } else {
                drawHandler.sendMessageDelayed(drawHandler.obtainMessage(MESSAGE_SCHEDULE_SPLIT),
                        tmpList[0].order - actionList[0].order)
            }
        } else {
            drawHandler.sendMessageDelayed(Message.obtain(drawHandler,
                    MESSAGE_DISPATCH_ITEM), DELAY / 38)
        }
    }

    /**
     * Looked up from drawBridge on every access; its outer keys are board ids, as eviction and
     * monitorPacketOutOfOrder use them.
     */
    private val operatorPacket2: ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>>
        get() {
            return drawBridge.allPages
        }

    /**
     * Reports out-of-order packets per 10000 packets for doodleId, and only when it has packets
     * and a board. Example: 3 out of order among 1200 packets gives 3 / 1200 * 10000 = 25.
     */
    private fun monitorPacketOutOfOrder(doodleId: String) {
        var targetPackets = operatorPacket2[doodleId]
        var packetSize = 0
        if (targetPackets != null) {
            for ((_, packetCollection) in targetPackets) {
                packetSize += packetCollection.size
            }
            DoodleLogDelegate.monitorLog(TAG, "monitorPacketOutOfOrder: doodleId=" + doodleId + ", packetCount " + packetSize)
            if (packetSize > 0) {
                val board = findBoard(doodleId)
                if (board != null) {
                    val outOfOrderDegree = (board.getOutOfOrderCount() * 1f / packetSize * 10000).toInt()
                    val args = Bundle()
                    args.putString("board_id", doodleId)
                    args.putInt("out_of_order_degree", outOfOrderDegree)
                    DoodleLogDelegate.monitorEvent(OUT_OF_ORDER_DEGREE, args)
                }
            }
        }
    }

    /**
     * Delivers a copied list of leftover segments to the board of its first action; allActions is
     * read only for the logged size. Its list must be non-empty, which dispatchPendingActions
     * ensures.
     */
    class SplitActionTask(private val actions: MutableList<BaseAction>,
                          private val controller: DoodleDrawController2,
                          private val allActions: MutableList<BaseAction>) : Runnable {
        override fun run() {
            val targetBoard = controller.findBoard(actions[0].payload)
            if (targetBoard != null) {
                targetBoard.onReceived(actions, false)
                DoodleLogDelegate.monitorLog(TAG,
                    "scheduleSplitLineActions: real distribute action " +
                            " 3 ,actionSize=" + allActions.size
                )
            }
        }
    }

}
