/*
 * Extends the doodle context with input handling: applying actions, routing touch events,
 * scrolling and resetting.
 */
package com.edu.classroom.doodle.contract

import android.view.MotionEvent
import edu.drariza.board.ActionType
import com.edu.classroom.doodle.model.action.BaseAction
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

interface DoodleTouchHandler : DoodleContext {
    /**
     * Nested concurrent maps keyed by strings, whose innermost values are linked lists of
     * integers.
     */
    val allPages: ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>>
    fun applyOperations(operations: List<BaseAction>)
    fun applyAction(action: ActionType, hasCount: Boolean)
    fun onTouchEvent(event: MotionEvent)
    fun scrollTo(x: Int, y: Int)
    fun reset()
}
