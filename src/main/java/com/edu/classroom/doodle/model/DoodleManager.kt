/*
 * Tracks one drawing session: pen position, version, drawing and ended flags, and a lazily filled
 * map of per-id DoodleState objects. Starting values come from an optional init state, and reset()
 * returns version and flags to idle.
 */
package com.edu.classroom.doodle.model

import com.edu.classroom.doodle.out.DoodleState as DoodleInitInfo
import edu.drariza.board.ActionType
import java.util.HashMap

class DoodleManager(initInfo: DoodleInitInfo? = null) {

    companion object

    private val doodles: MutableMap<String, DoodleState> = HashMap()

    var version = initInfo?.index ?: 0
        private set

    /** 画笔的位置 X */
    var penX = 0
        private set

    /** 画笔的位置 Y */
    var penY = 0
        private set

    /**
     * When initInfo or its visible is null, this reads DoodleConfig.get(), which throws if
     * configure has not run yet.
     */
    var enabled = initInfo?.visible ?: DoodleConfig.get().dashEnabled

    var drawing: Boolean = false

    var ended = false

    val isActive: Boolean
        get() = drawing && ended.not()

    fun setPenPosition(penY: Int, penX: Int) {
        this.penX = penX
        this.penY = penY
    }

    /** The canvas size, as DoodleContext's scrollTo hands it to setPenPosition (width first). */
    val width: Int
        get() = penY

    val height: Int
        get() = penX

    var forceEnd = false

    var paused = false
        private set

    /**
     * Locks on the class object, so all managers share one lock. The first request for an id
     * creates and stores its state, and later requests return that same object.
     */
    fun getDoodle(doodleId: String): DoodleState = synchronized(DoodleManager::class.java) {
        doodles[doodleId] ?: DoodleState(doodleId).also {
            doodles[doodleId] = it
        }
    }

    /**
     * Pen position, enabled and paused are left as they are.
     */
    fun reset() {
        version = 0
        ended = false
        forceEnd = false
        drawing = false
    }

    class DoodleState(private val doodleId: String) {

        var actionType = ActionType.ActionType_Stroke
            private set
    }
}
