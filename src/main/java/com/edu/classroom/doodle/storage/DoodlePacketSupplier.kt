/*
 * Tracks the doodle board's packet state and fetches packets that are missing locally, reacting to
 * the states pushed through onChange. Each state carries, per tag, the highest packet id expected,
 * while the ids already held come from the repository's allPages map. Any gap from 1 up to that
 * maximum is requested packet by packet through submitAll, or as a whole-board query through
 * submit for more than 100 ids and for board switches and skip backs. In normal mode the first
 * state with tags starts a repeating SYN_BOARD check on a main-looper handler; it runs
 * getBoardData on an executor and re-posts itself with the latest state every supplyTime
 * milliseconds. A REPORT_LOST_PACKET message, sent at most once a minute, logs which ids are still
 * absent, and supplyCounts caps the requests per packet id at MAX_SUPPLY_COUNT.
 */
package com.edu.classroom.doodle.storage

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.SparseArray
import com.edu.classroom.doodle.convert.DoodleExecutor
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.convert.toLogString
import com.edu.classroom.doodle.listener.DoodleDataCallback
import com.edu.classroom.doodle.listener.DoodleStartEndListener
import com.edu.classroom.doodle.listener.DoodleStateChangeListener
import com.edu.classroom.doodle.listener.DoodleSubmitHandler
import com.edu.classroom.doodle.model.DoodleGroup
import com.edu.classroom.doodle.model.DoodleItem as DoodleState
import com.edu.classroom.doodle.model.operations.BaseOperation
import com.edu.classroom.doodle.out.DoodleInfo
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * @desc 补包
 *
 */
internal class DoodlePacketSupplier(
    private val config: DoodleInfo,
    private val processor: DoodleRepository,
    private val dataProvider: DoodleSubmitHandler
) : DoodleStateChangeListener {

    // 满足此条件，表明处于板书应用中
    private val boardMode: Boolean = dataProvider.isBusy()

    // 最近一次 check supply state
    private var lastCheckedState: DoodleState? = null

    // 上次设置的 state
    private var lastState: DoodleState? = null

    // 当前正在渲染的 state
    private var currentState: DoodleState? = null

    // 记录补包次数
    private val supplyCounts: MutableMap<String, MutableMap<String, SparseArray<Int>>> = HashMap()

    // 补包失败需要有个动态延时处理
    private var supplyTime: Int = 2000

    // 重试次数
    private var retry: Int = 0

    // 第一次进来设置进行检查
    private var needCheckPacket: Boolean = true

    /**
     * Time in milliseconds of the last scheduled lost-packet report; -1 means none yet, which
     * makes isQueryDue return true.
     */
    private var lastSynTime: Long = -1L

    /**
     * Runs on the main looper, so the two message types are handled one at a time and always after
     * their delay; the heavy work is handed to the executor.
     */
    private val supplyHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            // obj is null when scheduleCheck posts while currentState is still null, which ends
            // the repeating SYN_BOARD loop.
            val state = msg.obj as? DoodleState
            val what = msg.what
            when (what) {
                SYN_BOARD -> {
                    if (state == null) {
                        return
                    }
                    // getBoardData runs off the main thread and always ends by posting the next
                    // SYN_BOARD, either itself or through the supply callback.
                    DoodleExecutor.getInstance().attemperExecutor.execute { getBoardData(state) }
                }

                REPORT_LOST_PACKET -> {
                    // A null state is ignored inside reportLostPackets.
                    reportLostPackets(state)
                }
            }
        }
    }


    /**
     * Routes each change by boardMode, which is read once from isBusy at construction and never
     * changes afterwards.
     */
    override fun onChange(
        prev: DoodleState?,
        curState: DoodleState,
        listener: DoodleStartEndListener?
    ) {
        if (boardMode) {
            handleStateBoard(prev, curState, listener)
        } else {
            handleStateNormal(prev, curState, listener)
        }
    }

    override fun onReset() {
        supplyCounts.clear()
        // Drops every pending SYN_BOARD and REPORT_LOST_PACKET message. needCheckPacket is set
        // back so the next state starts the check again.
        supplyHandler.removeCallbacksAndMessages(null)
        needCheckPacket = true
    }

    private fun handleStateBoard(
        prev: DoodleState?,
        cur: DoodleState,
        listener: DoodleStartEndListener?
    ) {
        // A null prev falls through to isSkipBack, which returns true for null, so the first
        // board-mode state always triggers a full board query. On a switch or skip back the
        // board's retry counters are dropped so every id can be requested again.
        if (prev != null && prev.author != cur.author) {
            supplyCounts.remove(cur.author)
            // 板书应用中：两种情况去查数据
            // 板书应用切bid，直接查最新所有的数据
            // 跳背查数据
            queryBoardPackets(cur, listener)
        } else if (isSkipBack(prev, cur)) {
            // 板书内跳背，需要补数据触发跳背
            supplyCounts.remove(cur.author)
            queryBoardPackets(cur, listener)
        } else {
            // 板书内未跳背，不跳转
            checkAndSupplyPacket(cur)
        }
    }

    private fun handleStateNormal(
        prev: DoodleState?,
        cur: DoodleState,
        listener: DoodleStartEndListener?
    ) {

        // Only normal mode sets currentState; scheduleCheck re-posts this value, so the periodic
        // check always looks at the newest state rather than the one it just checked.
        currentState = cur

        // 检查是否需要补包
        checkMissingPackets(cur)
        // A null prev counts as a board switch, so the first state always goes through the page
        // lookup and initial supply below.
        if (prev == null || prev.author != cur.author) {
            DoodleLogDelegate.monitorLog(TAG, "handleStateNormal: boardSwitch lastDoodleState $prev currentDoodleState $currentState")

            // 主动触发pageIndex查找
            val pageIndex = cur.tags?.get(config.owner) ?: 0
            // The tag stored under config.owner doubles as a page index; for tags {owner: 3},
            // findPageIndex is asked for page 3, while a missing entry or 0 skips the lookup.
            if (pageIndex > 0) {
                processor.findPageIndex(cur.author,pageIndex)
            }
            // A non-empty color means a page can be loaded from local storage first; otherwise the
            // decision rests on the tag totals.
            if (!TextUtils.isEmpty(cur.color)) {
                supplyBoardPackets(cur, listener)
            } else {
                supplyIfNeeded(cur, listener)
            }
        } else {
            DoodleLogDelegate.monitorLog(TAG, "handleStateNormal: currentDoodleState ${cur.description}")
            // Within the same board, only a skip back causes a fresh query; normal forward
            // progress relies on the SYN_BOARD loop to fill gaps.
            if (isSkipBack(prev, cur)) {
                DoodleLogDelegate.monitorLog(TAG, "handleStateNormal: handle skip back")
                queryBoardPackets(cur, listener)
            }
        }

    }

    /**
     * 检查是否需要补包
     *
     * @param curState 当前收到新状态
     */
    private fun checkMissingPackets(curState: DoodleState) {

        // Failures in scheduling are only logged, so a bad state never stops onChange from
        // continuing to the supply steps.
        try {
            synBoard(curState)
            reportMissPacket(curState)
        } catch (e: Exception) {
            DoodleLogDelegate.monitorErrorEvent("check_missing_packet_fail", e)
        }
    }

    private fun synBoard(curState: DoodleState) {
        // Only the first state with non-empty tags starts the loop; later states rely on
        // scheduleCheck re-posting itself.
        if (!needCheckPacket ||
            curState.tags?.values.isNullOrEmpty()
        ) {
            return
        }
        // Cleared before posting so that repeated onChange calls start exactly one loop; onReset
        // sets it back.
        needCheckPacket = false
        // A clone is posted so later changes to the live state object do not affect the delayed
        // check.
        supplyHandler.sendMessageDelayed(
            supplyHandler.obtainMessage(
                SYN_BOARD,
                curState.clone()
            ),
            supplyTime.toLong()
        )
    }

    private fun reportMissPacket(curState: DoodleState) {
        val last = this.lastState?.description ?: ""
        val cur = curState.description
        // A missing lastState compares as the empty string, so the first state with a description
        // is treated as changed.
        val notChanged = (last == cur)

        // Throttled to one report per FIXED_INTERNAL: with a report at t=0, a changed state at
        // t=30 s is skipped, and one at t=61 s is reported.
        if (!isQueryDue() || notChanged) {
            return
        }

        val msg: Message = supplyHandler.obtainMessage(REPORT_LOST_PACKET, curState.clone())
        // The 3 s delay gives in-flight packets time to arrive before the gaps are counted.
        supplyHandler.sendMessageDelayed(msg, 3000L)
        lastSynTime = System.currentTimeMillis()
        // lastState moves only when a report is scheduled, so the next comparison is against the
        // last reported state, not the previous one.
        lastState = curState
    }

    private fun supplyBoardPackets(item: DoodleState, listener: DoodleStartEndListener?) {
        val boardId = item.author
        // A board that already has a packet entry is treated as loaded and is left untouched, and
        // the listener is not called.
        if(boardOperatorPacketMap[boardId] != null){
            return
        }
        val pageIndex = item.color
        // color is used as the page key; a stored page lets the operations in the scores range be
        // restored locally without a network call.
        val page = processor.getPage(pageIndex)
        if (page != null) {
            // onStart is called after the save even when the range holds no operations, so
            // rendering proceeds in both cases.
            DoodleExecutor.getInstance().attemperExecutor.execute(Runnable {
                val operations: List<BaseOperation> = page.getOperationsInRange(item.scores)
                if (operations.isNotEmpty()) {
                    processor.saveOperations(item.author, item.type, operations as? ArrayList<BaseOperation>)
                    processor.saveCounts(item.color, item.author, item.scores)
                }
                if(listener != null)
                    listener.onStart();
            })
        } else {
            // 板书数据加载
            queryBoardPackets(item, listener)
        }
    }


    private fun supplyIfNeeded(item: DoodleState, listener: DoodleStartEndListener?) {
        // Acts only for boards with no packet entry yet; if an entry exists nothing happens and
        // the listener is not called.
        val data = boardOperatorPacketMap[item.author]
        if (data == null) {
            // Sums the per-tag maximum ids, e.g. tags {a: 4, b: 0} gives 4, so a query is made;
            // all zeros means nothing to fetch. tags must be non-null here.
            val size = item.tags!!.entries.fold(0) { r, e -> r + e.value }
            if (size > 0) {
                // 板书数据加载
                queryBoardPackets(item, listener)
            } else {
                // 数据为空 直接回调用于渲染
                listener?.onStart();
            }
        }
    }

    /**
     * Read through each time, so it is the repository's live map of board id to tag to received
     * packet ids, shared with other threads.
     */
    private val boardOperatorPacketMap: ConcurrentHashMap<String,
        ConcurrentHashMap<String, LinkedList<Int>>>
        get() = processor.allPages

    private fun isQueryDue(): Boolean {
        // Returns true before the first report and afterwards only once more than 60 000 ms have
        // passed.
        return lastSynTime == -1L || (System.currentTimeMillis() - lastSynTime) > FIXED_INTERNAL
    }

    /**
     * 从状态同步：
     * 1、切换板书
     * 2、跳背
     * 切换应用，而且当前应用为板书
     */
    private fun queryBoardPackets(
        item: DoodleState,
        listener: DoodleStartEndListener?
    ) {
        val boardId = item.author
        val type = item.type
        // Without a board id and a page type no request can be built, so the caller is told the
        // attempt ended.
        if (boardId.isNullOrEmpty() || type.isNullOrEmpty()) {
            listener?.onEnd()
            return
        }

        val data = Bundle()
        data.putString("board_id", boardId)
        DoodleLogDelegate.monitorEvent("query_board_packets", data)
        val time = System.currentTimeMillis()
        // Asks for every tag up to its maximum id; a null result from buildSupplyRanges is sent as
        // an empty map.
        val supplyMap = buildSupplyRanges(item) ?: emptyMap()
        // getData is true only when the state names a page through color.
        dataProvider.submit(
            roomId = config.id,
            boardId = boardId,
            pageId = type,
            packets = supplyMap,
            getData = !item.color.isNullOrEmpty(),
            listener = object : DoodleDataCallback {
                override fun onSuccess(response: ArrayList<DoodleGroup>?) {
                    val duration = System.currentTimeMillis() - time
                    val data = Bundle()
                    data.putString("board_id", boardId)
                    data.putLong("duration", duration)
                    DoodleLogDelegate.monitorEvent("query_board_packets_success", data)
                    DoodleLogDelegate.monitorService(metric = JSONObject().put("query_board_duration", duration))
                    // Received groups are handed to the repository together with boardMode and the
                    // caller's listener, which finishes the flow from there.
                    processor.restoreOperations(boardId, type, response, true, boardMode, listener)
                }

                override fun onError(error: Throwable?) {
                    val data = Bundle()
                    data.putString("board_id", boardId)
                    data.putString("error", error?.message ?: "")
                    DoodleLogDelegate.monitorErrorEvent("query_board_packets_failed", error, data)
                    // On failure only onEnd is signalled, so a getBoardData callback still
                    // schedules the next check.
                    listener?.onEnd()
                }
            }
        )
    }

    /**
     * @param supplyMap 补包数据范围 key-->tag value--> packetIds
     * @param syncTimer 是否需要在被补packet的开始，同步计时器
     */
    private fun queryPackets(
        boardId: String,
        type: String,
        packetTag: String,
        supplyMap: Map<String, List<Int>>,
        syncTimer: Boolean,
        listener: DoodleStartEndListener?
    ) {
        val data = Bundle()
        data.putString("board_id", boardId)
        data.putString("supply_map", supplyMap.toLogString())
        DoodleLogDelegate.monitorEvent("query_packets", data)
        val time = System.currentTimeMillis()
        // Each id list is copied into a mutable list before it is passed to submitAll.
        dataProvider.submitAll(
            config.id,
            boardId,
            supplyMap.mapValues { it.value.toMutableList() },
            syncTimer,object : DoodleDataCallback {
                override fun onSuccess(response: ArrayList<DoodleGroup>?) {
                    val duration = System.currentTimeMillis() - time
                    val data = Bundle()
                    data.putString("board_id", boardId)
                    data.putString("supply_map", supplyMap.toLogString())
                    data.putLong("duration", duration)
                    DoodleLogDelegate.monitorEvent("query_packets_success", data)
                    DoodleLogDelegate.monitorService(metric = JSONObject().put("query_packet_duration", duration))
                    // Packet-level restores always pass false for the board-mode flag, unlike
                    // queryBoardPackets.
                    processor.restoreOperations(boardId, type, response, true, false, listener)
                }

                override fun onError(error: Throwable?) {
                    val data = Bundle()
                    data.putString("board_id", boardId)
                    data.putString("supply_map", supplyMap.toLogString())
                    data.putString("error", error?.message ?: "")
                    DoodleLogDelegate.monitorErrorEvent("query_packets_failed", error, data)
                    // Failures are counted across all boards and never reset here; from the third
                    // failure on, SYN_BOARD checks run every 5 s instead of 2 s.
                    retry++
                    if (retry >= 3) {
                        supplyTime = 5000
                    }
                    listener?.onEnd()
                }
            }
        )
    }

    private fun reportLostPackets(state: DoodleState?) {
        if (state == null) return
        DoodleExecutor.getInstance().attemperExecutor.execute {
            val lostArr = JSONObject()
            // A null count means the board or one of its tags has no stored id list, and then
            // nothing is logged.
            val count = countLostPackets(state, lostArr) ?: return@execute
            val hasLost = count > 0
            val data = Bundle()
            data.putString("board_id", state.author ?: "")
            // Status 2 means at least one id is missing, and 1 means the packet set is complete.
            data.putInt("status", if (hasLost) 2 else 1)
            data.putString("packet_ids", lostArr.toString())
            DoodleLogDelegate.monitorEvent("board_packet_lost", data)
        }
    }

    private fun countLostPackets(state: DoodleState, lostArr: JSONObject): Int? {
        // Counts ids missing from 1 up to each tag's maximum, fills lostArr with tag to missing
        // ids, and returns the total.
        val packets = boardOperatorPacketMap[state.author] ?: return null
        var count = 0
        // forEach is inline, so the return null below leaves countLostPackets as a whole, not just
        // the current tag.
        state.tags!!.forEach { (key, value) ->
            val supplyCount = value

            val lostIds = JSONArray()
            val ids = packets[key]?.toMutableList() ?: return null

            // A sorted copy is walked so the stored list is left unchanged.
            ids.sort()
            var curIndex = 1
            // For ids [1, 2, 5] and a maximum of 7, the walk adds 3 and 4 here and leaves curIndex
            // at 6; duplicates are skipped because curIndex only moves past them.
            ids.forEach { i ->
                if (i > curIndex) {
                    for (j in curIndex until i) {
                        count++
                        lostIds.put(j)
                    }
                }
                curIndex = i + 1
            }
            // The tail after the last id is added as well, here 6 and 7, giving a count of 4.
            if (curIndex <= supplyCount) {
                for (j in curIndex..supplyCount) {
                    count++
                    lostIds.put(j)
                }
            }
            if (lostIds.length() > 0) {
                lostArr.put(key, lostIds)
            }
        }
        return count
    }

    private fun checkAndSupplyPacket(state: DoodleState) {
        // curState数据流点为[1,2,3,...,lastScore],如果有丢失,进行补包,从1开始
        val supplyMap = HashMap<String, MutableList<Int>>()
        // Fills supplyMap and reserves a retry slot for each id it returns.
        val hasSupply = collectMissingPackets(state, supplyMap)
        if (!hasSupply) {
            DoodleLogDelegate.monitorLog(TAG,"checkAndSupplyPacket: no need not supply packet")
            return
        }

        // 补包范围1~maxPackId
        val tag = if (state.timestamp > 0) state.timestamp.toString() else config.id
        // No listener is passed, so board mode does not schedule any follow-up check after this
        // supply.
        supplyPacket(state, tag, supplyMap, null)
    }

    /**
     * 检查丢失的packet，并添加到supplyMap中。
     *
     * @param state 当前状态
     * @param supplyMap 补包映射 key-->packetId
     * @return 是否有丢失的packet
     */
    private fun collectMissingPackets(state: DoodleState, supplyMap: MutableMap<String, MutableList<Int>>): Boolean {

        // Returns true only if at least one id got a retry slot; ids already requested
        // MAX_SUPPLY_COUNT times are left out.
        var hasSupply = false
        // tags must be non-null; each entry is a tag key and the highest packet id expected for
        // it.
        state.tags!!.forEach {
            val key = it.key
            val maxPackId = it.value
            val currentPacketIds = mutableListOf<Int>()
            // The list comes from the shared live map, not a copy.
            val packets = boardOperatorPacketMap[state.author]?.get(key)

            // With no list for this tag, every id from 1 to the maximum is a candidate; a maximum
            // of 0 yields none.
            if (packets == null) {
                if (maxPackId > 0) {
                    for (i in 1..maxPackId) {
                        if (reserveSupplySlot(state.author, key, i)) {
                            hasSupply = true
                            currentPacketIds.add(i)
                        }
                    }
                }
            } else {
                var curIndex = 1
                // Sorts the stored list in place, unlike countLostPackets, which sorts a copy.
                packets.sort()
                // For stored [2, 4] and a maximum of 5, the candidates are 1 and 3 from the gaps
                // and then 5 from the tail.
                packets.forEach { i ->
                    if (i > curIndex) {
                        for (j in (curIndex until i)) {
                            if (reserveSupplySlot(state.author, key, j)) {
                                hasSupply = true
                                currentPacketIds.add(j)
                            }
                        }
                    }
                    curIndex = i + 1
                }
                if (curIndex <= maxPackId) {
                    for (j in (curIndex..maxPackId)) {
                        if (reserveSupplySlot(state.author, key, j)) {
                            hasSupply = true
                            currentPacketIds.add(j)
                        }
                    }
                }
            }

            // Tags with nothing to request are left out of supplyMap.
            if (currentPacketIds.isNotEmpty()) {
                supplyMap[key] = currentPacketIds
            }
        }
        return hasSupply
    }

    /**
     * Body of the periodic SYN_BOARD check; it runs on the executor and always arranges the next
     * check, either directly or through the supply callback.
     */
    private fun getBoardData(state: DoodleState) {
        // 发起补包时由补包回调重新开启检查
        var needSchedule = true
        val owner = state.tags
        val boardId = state.author

        // A state whose description matches the last state found complete is not checked again.
        if (lastCheckedState == null || lastCheckedState?.description != state.description) {
            // 从1到curState.tags的maxTag检查下有没有丢包
            val packetState = boardOperatorPacketMap
            DoodleLogDelegate.monitorLog(TAG,"getBoardPacketData: boardOperatorPacketMap $packetState")

            // A board with no entry gets an empty map instead of a check, so on the next round
            // every id from 1 up to the maximum counts as missing.
            if (packetState[boardId] != null) {
                val supplyMap = HashMap<String, MutableList<Int>>()
                DoodleLogDelegate.monitorLog(TAG,"getBoardPacketData: packetState $owner")
                val hasSupply = collectMissingPackets(state, supplyMap)
                if (hasSupply) {
                    // 补包范围1~maxPackId
                    val tag = if (state.timestamp > 0) state.timestamp.toString() else config.id
                    // Keeps the loop going after the request: onEnd re-schedules directly, and
                    // onStart first records the state as complete when no gaps remain.
                    val callback = object : DoodleStartEndListener {

                        override fun onEnd() {
                            scheduleCheck()
                        }

                        override fun onStart() {
                            // This check goes through reserveSupplySlot as well, so it also counts
                            // toward each id's request limit.
                            if (!collectMissingPackets(state, HashMap())) {
                                try {
                                    lastCheckedState = state.clone() as DoodleState
                                } catch (ignored: Exception) {
                                }
                            }
                            scheduleCheck()
                        }
                    }
                    supplyPacket(state, tag, supplyMap, callback)
                    needSchedule = false
                } else {
                    // 全点的都有就不进行补包了
                    try {
                        // Recorded so later rounds with the same description skip the check; a
                        // failed clone only means the state is checked again.
                        lastCheckedState = state.clone() as DoodleState
                    } catch (ignored: Exception) {
                    }
                    DoodleLogDelegate.monitorLog(TAG,"getBoardPacketData: no need not supply packet")
                }
            } else {
                packetState[boardId] = ConcurrentHashMap()
            }
        }

        // Reached when nothing was requested, including the unchanged-state and new-board cases.
        if (needSchedule) {
            scheduleCheck()
        }
    }

    private fun scheduleCheck() {
        // Posts the current state rather than the checked one, and a null currentState ends the
        // loop in the handler.
        try {
            // 重新开启一下补包
            supplyHandler.sendMessageDelayed(
                supplyHandler.obtainMessage(
                    SYN_BOARD,
                    currentState?.clone()
                ),
                supplyTime.toLong()
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * 补包入口
     * @param supplyMap 补包数据映射 key-->packetId
     * @param listener 补包完成事件监听
     */
    private fun supplyPacket(
        state: DoodleState, tag: String, supplyMap: Map<String, List<Int>>,
        listener: DoodleStartEndListener?
    ) {
        // Sends the missing ids either packet by packet or as a whole-board query, wrapping the
        // listener in a logging callback.
        val supplyId = state.author
        val packetType = state.type
        if (supplyId.isNullOrEmpty() || packetType.isNullOrEmpty()) {
            listener?.onEnd()
            return
        }
        val allSupplyPacketCount = supplyMap.values.sumOf { it.size }
        DoodleLogDelegate.monitorLog(TAG,"supplyPacket allSupplyPacketCount = $allSupplyPacketCount")
        // Above 100 ids one full board query is used, e.g. gaps of 80 and 30 ids across two tags
        // give 110 and take this path, while 100 or fewer are fetched by id.
        if (allSupplyPacketCount > 100) {
            DoodleLogDelegate.monitorLog(TAG,"supplyPacket getBoardDataById")
            val callback = BoardDataCallback(listener)
            queryBoardPackets(state, callback)
        } else {
            DoodleLogDelegate.monitorLog(TAG,"supplyPacket getPacketData")
            // As in queryBoardPackets, a non-empty color decides the flag, here asking the
            // provider to sync its timer.
            val syncTimer = !state.color.isNullOrEmpty()
            val callback = PacketDataCallback(listener)
            queryPackets(supplyId, packetType, tag, supplyMap, syncTimer, callback)
        }
    }

    /**
     * 触发补包，并检查该点是否已经被补过（做补包前的校验）
     * @return false-已补过
     */
    private fun reserveSupplySlot(boardId: String, packetTag: String, packetId: Int): Boolean {
        // Counts requests per board, tag and packet id; the counts are cleared by onReset and, in
        // board mode, per board on a switch or skip back.
        val supplyData = supplyCounts.getOrPut(boardId) { HashMap() }
        val realData: SparseArray<Int> = supplyData.getOrPut(packetTag) {
            SparseArray()
        }
        val value = realData[packetId, 0]
        // Ids start at 0, so an id can be reserved 20 times: the call that raises the count from
        // 19 to 20 returns true, and the next returns false.
        if (value < MAX_SUPPLY_COUNT) {
            realData.put(packetId, value + 1)
            return true
        }
        return false
    }

    /**
     * Passes the outcome of a per-packet request on to the caller's listener, which may be null,
     * and logs it.
     */
    private class PacketDataCallback(private val callback: DoodleStartEndListener?) :
        DoodleStartEndListener {
        override fun onStart() {
            callback?.onStart()
            DoodleLogDelegate.monitorLog(TAG,"supplyPacket getPacketData  onStateHandleOk")
        }

        override fun onEnd() {
            callback?.onEnd()
            DoodleLogDelegate.monitorLog(TAG,"supplyPacket getPacketData  onStateHandleError")
        }
    }

    /**
     * Same as PacketDataCallback for the whole-board path, with its own log text.
     */
    private class BoardDataCallback(private val callback: DoodleStartEndListener?) :
        DoodleStartEndListener {
        override fun onStart() {
            callback?.onStart()
            DoodleLogDelegate.monitorLog(TAG,"supplyPacket getBoardDataById   onStateHandleOk")
        }

        override fun onEnd() {
            callback?.onEnd()
            DoodleLogDelegate.monitorLog(TAG,"supplyPacket getBoardDataById   onStateHandleError")
        }
    }

    /**
     * Decides whether the new state moved backwards: a null state or a changed board counts as a
     * skip back, as does any tag whose maximum dropped or disappeared.
     */
    private fun isSkipBack(
        lastState: DoodleState?,
        curState: DoodleState?
    ): Boolean {
        if (curState == null || lastState == null) {
            DoodleLogDelegate.monitorLog(TAG,"skipBack - ${lastState?:"lastState null"}, ${curState?:"curState null"}")
            return true
        }

        if (!TextUtils.equals(lastState.author, curState.author)) {
            DoodleLogDelegate.monitorLog(TAG,"skipBack - boardId diff: lastId=${lastState.author}, curId=${curState.author}")
            return true
        }

        // Both tags maps must be non-null once both states exist.
        val curTags = curState.tags!!
        // Only tags present in the last state are compared, so a tag that is new in the current
        // state never counts as a skip back.
        lastState.tags!!.forEach {
            val key = it.key
            val maxPackId = it.value
            val curMaxPackId = curTags[key]
            // 不存在 认为为跳背
            if (curMaxPackId == null) {
                return true
            }

            // For last {a: 5} and current {a: 3} this returns true, while {a: 5} to {a: 6} does
            // not.
            if (curMaxPackId < maxPackId) {
                DoodleLogDelegate.monitorLog(TAG,"skipBack - maxPacketId decrease: lastState=${lastState.description}, currentState=${curState.description}")
                return true
            }
        }

        // 没有发生跳背
        return false
    }

    /**
     * Builds tag to highest id to request, taking the larger of scores and tags per key; null
     * tags, or an empty result, gives null.
     */
    private fun buildSupplyRanges(item: DoodleState): Map<String, Int>? {
        val tags = item.tags ?: return null
        val supplyMap = HashMap<String, Int>()
        if (!TextUtils.isEmpty(item.color)) {
            // scores count only when a page is named through color.
            item.scores.forEach { entry ->
                val key = entry.key
                val value = entry.value
                var supplyCount = supplyMap[key] ?: -1
                if (supplyCount < value) {
                    supplyCount = value
                    supplyMap[key] = supplyCount
                }
            }
        }
        // For scores {a: 3} and tags {a: 5, b: 2} the result is {a: 5, b: 2}.
        tags.forEach { entry ->
            val key = entry.key
            val value = entry.value
            var supplyCount = supplyMap[key] ?: -1
            if (supplyCount < value) {
                supplyCount = value
                supplyMap[key] = supplyCount
            }
        }
        return supplyMap.takeIf { it.isNotEmpty() }
    }

    companion object {
        private const val TAG = "doodle_DoodlePacketSupply"
        /**
         * Message codes for the handler; they only need to differ from each other.
         */
        private const val SYN_BOARD = 4
        private const val REPORT_LOST_PACKET = 3

        /**
         * Minimum gap in milliseconds between two lost-packet reports.
         */
        private const val FIXED_INTERNAL = 60 * 1000

        // 同一个包最多补的次数
        private const val MAX_SUPPLY_COUNT = 20
    }

}
