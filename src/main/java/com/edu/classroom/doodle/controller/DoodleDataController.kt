/*
 * Tracks, for each doodle id and operator tag, which sequence orders have already been applied, so
 * that repeated groups are loaded only once. Incoming packet bytes are decoded on a background
 * executor. Each group is checked against the operator map's last seq and then either passed
 * through updateDoodleData to the editor's loadOperations or, when the tag equals the owner
 * argument, used only to log echo delay. A per-doodle counter hands out increasing seqs for local
 * drawing, and recordSeq files them under the owner key of the same map. Inner seq lists are only
 * changed inside a block synchronized on the list itself.
 */
package com.edu.classroom.doodle.controller

import com.edu.classroom.doodle.listener.DoodleStartEndListener
import com.edu.classroom.doodle.listener.DoodleStateChangeListener
import com.edu.classroom.doodle.contract.DoodleEditor
import com.edu.classroom.doodle.convert.decodePackets
import com.edu.classroom.doodle.convert.DoodleExecutor
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.DoodleGroup
import com.edu.classroom.doodle.model.DoodleItem
import com.edu.classroom.doodle.model.action.BaseAction
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * The owner field is the key that recordSeq uses for locally allocated seqs.
 */
class DoodleDataController(private val dataBridge: DoodleEditor, private val owner: String) {
    private var packetSupply: DoodleStateChangeListener? = null
    /**
     * Maps doodle id to operator tag to the orders already applied for that operator.
     */
    private val doodleSeqMap = ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>>()
    /**
     * Maps doodle id to operator tag to a last seq; handleDoodleEvent drops groups whose order is
     * at or below it.
     */
    private val operatorMaps: MutableMap<String, Map<String, Int>> =
        ConcurrentHashMap<String, Map<String, Int>>()

    /**
     * Created on first access; maps doodle id to the highest seq seen.
     */
    private val lazyCounters: Lazy<HashMap<String, Int>> = lazy { HashMap<String, Int>() }
    private val counters: MutableMap<String, Int>
        get() {
            return lazyCounters.value
        }

    fun setPacketSupply(packetSupply: DoodleStateChangeListener) {
        this.packetSupply = packetSupply
    }

    /**
     * The seq counters are not cleared here, so allocateSeq keeps counting up after a reset.
     */
    fun reset() {
        packetSupply?.onReset()
        doodleSeqMap.clear()
        operatorMaps.clear()
    }

    /**
     * With no supply or a null current item, only onStart fires and onChange is skipped.
     */
    fun notifyChange(previous: DoodleItem?, current: DoodleItem?, listener: DoodleStartEndListener?) {
        if (current == null || packetSupply == null) {
            listener?.onStart()
            return
        }
        packetSupply!!.onChange(previous, current, listener)
    }

    /**
     * 处理接收到的绘图消息
     */
    fun handlePacketListData(owner: String,packetListData: ByteArray) {
        // An exception is logged as handle_message_fail and ends the whole batch, so later groups
        // in it are not handled.
        DoodleExecutor.getInstance().executor.execute {
            try {
                val groups = decodePackets(packetListData)
                if (groups.isNullOrEmpty()) return@execute
                for (group in groups) {
                    handleDoodleEvent(owner,group)
                }
            } catch (e: Exception) {
                DoodleLogDelegate.monitorErrorEvent("handle_message_fail", e, null)
            }
        }
    }

    /**
     * An empty list returns early unless replaceWholeSeq is set; in that case loadOperations still
     * runs, with no shapes.
     */
    fun updateDoodleData(doodleId: String, list: List<DoodleGroup>?,needCopyPage: Boolean, needReplaceSeq: Boolean, replaceWholeSeq: Boolean = false) {
        val shapeList = ArrayList<BaseAction>()
        if (list.isNullOrEmpty() && !replaceWholeSeq) return
        var seqMap = doodleSeqMap[doodleId]
        if (seqMap == null) {
            seqMap = ConcurrentHashMap<String, LinkedList<Int>>()
            doodleSeqMap[doodleId] = seqMap
        }

        // Only groups named doodleId count. For example, if seqList is [3, 4], a group with order
        // 4 adds nothing, while order 5 adds its shapes and appends 5.
        list?.filter { it.name == doodleId }?.forEach { group ->
            val operator = group.tag
            val order = group.order
            var seqList = seqMap[operator]
            if (seqList == null) {
                seqList = LinkedList<Int>()
                seqMap[operator] = seqList
            }
            synchronized(seqList) {
                if (!seqList.contains(order)) {
                    group.shapes?.let {
                        shapeList.addAll(it)
                    }
                    seqList.add(order)
                    dataBridge.setTitle(dataBridge.roomId)
                }
            }
        }
        // This runs even when every group was a duplicate, and then it passes an empty shape list.
        dataBridge.loadOperations(doodleId, shapeList, needCopyPage, needReplaceSeq, replaceWholeSeq)
    }

    /**
     * For example, a counter of 7 returns 8 and stores 8; when isDrawing is true, 8 is also
     * recorded under owner.
     */
    fun allocateSeq(doodleId: String, isDrawing: Boolean): Int {
        val result = getCurrentSeq(doodleId) + 1
        counters[doodleId] = result
        if (isDrawing) { // 最后一个正在绘制，记入绘制seq中
            recordSeq(doodleId, result)
        }
        return result
    }

    /**
     * The counter only ever rises: seq 5 with a counter of 9 returns 9. A null argument returns 0
     * and changes nothing.
     */
    fun updateSeq(doodleId: String?, seq: Int?): Int {
        if (doodleId == null || seq == null) return 0
        var curSeq = getCurrentSeq(doodleId)
        if (seq > curSeq) {
            counters[doodleId] = seq
            curSeq = seq
        }
        return curSeq
    }

    fun getDoodleSeqMap(): ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>> {
        return doodleSeqMap
    }

    /**
     * Keeps only the operators named in copyRange, each trimmed to orders up to its range, and
     * replaces any entry at targetId. A missing source gives the target an empty map.
     */
    fun copySeqRange(doodleId: String?, targetId: String?, copyRange: Map<String, Int>) {
        val origin = doodleSeqMap[doodleId]
        val result = ConcurrentHashMap<String, LinkedList<Int>>()
        origin?.forEach { (key, value) ->
            copyRange.containsKey(key).let { contain ->
                if (contain) {
                    val range = copyRange[key] ?: -1
                    val seqList = LinkedList<Int>()
                    synchronized(value) {
                        value.forEach {
                            if (it <= range) {
                                seqList.add(it)
                            }
                        }
                    }
                    result[key] = seqList
                }
            }
        }
        if (targetId != null) {
            doodleSeqMap[targetId] = result
        }
    }

    // 获取当前seq序列
    private fun getCurrentSeq(doodleId: String): Int {
        return counters[doodleId] ?: 0
    }

    /**
     * Creates the maps on demand; a seq that is already present is not added again.
     */
    private fun recordSeq(doodleId: String, seq: Int) {
        var seqMap = doodleSeqMap[doodleId]
        if (seqMap == null) {
            seqMap = ConcurrentHashMap()
            doodleSeqMap[doodleId] = seqMap
        }
        var seqList = seqMap[owner]
        if (seqList == null) {
            seqList = LinkedList<Int>()
            seqMap[owner] = seqList
        }
        synchronized(seqList) {
            if (!seqList.contains(seq)) {
                seqList.add(seq)
            }
        }
    }

    fun setOperatorMap(doodleId: String?, operatorMap: Map<String, Int>) {
        if (doodleId.isNullOrEmpty()) return
        operatorMaps[doodleId] = operatorMap
    }

    /**
     * The counter for this board is kept.
     */
    fun clearBoard(boardId: String) {
        doodleSeqMap.remove(boardId)
        operatorMaps.remove(boardId)
    }

    /**
     * The owner parameter shadows the field. With a lastSeq of 10, order 10 is dropped and order
     * 11 passes.
     */
    private fun handleDoodleEvent(owner: String,doodleEvent: DoodleGroup) {
        val operatorMap = operatorMaps[doodleEvent.name]
        val operator = doodleEvent.tag
        if (!operatorMap.isNullOrEmpty() && !operator.isNullOrEmpty()) {
            val lastSeq = operatorMap[operator]
            if (lastSeq != null && lastSeq >= doodleEvent.order) {
                return
            }
        }
        if (owner != operator) {
            val dataList = ArrayList<DoodleGroup>()
            dataList.add(doodleEvent)
            // needCopyPage is true only when smoothing is enabled and priority is at least 2.
            updateDoodleData(doodleEvent.name, dataList, DoodleConfig.get().smoothEnabled && doodleEvent.priority >= 2, false)
        } else { // 监控包回传的延迟
            // The group's shapes are not loaded; the first action's order is used as the send
            // timestamp.
            val actions = doodleEvent.shapes
            if (actions.size > 0) {
                val firstAction = actions[0]
                monitorSelfPacketDelay(firstAction.order)
            }
        }
    }

    private fun monitorSelfPacketDelay(timestamp: Long) {
        // The logged delay is the current timestamp minus that order value.
        val curTime = DoodleLogDelegate.getTimestamp()
        DoodleLogDelegate.monitorLog("doodle_DoodleDataController", "monitorSelfPacketDelay: self packet delay = ${curTime - timestamp}")
    }

    companion object
}
