/*
 * Tracks one pointer's touch stream and turns it into key lookups and long-press popups.
 * onTouchEvent sends down, move, up and cancel to handlers. Those handlers locate keys through the
 * supplied KeyLocator, recording the last point and the current key. A down schedules a long-press
 * timer through the shared TimerProxy. When showMoreKeysPanel is called, it creates a panel
 * through the Listener, and later moves and the up go to that panel in its local coordinates until
 * it is dismissed. The companion keeps one tracker per pointer id and the timer proxy shared by
 * all of them.
 */
package com.bytedance.em.lib.answer.keyboard.keyboard.morekeys

import android.os.SystemClock
import android.view.MotionEvent
import com.bytedance.em.lib.answer.keyboard.keyboard.Key
import com.bytedance.em.lib.answer.keyboard.keyboard.coords.Coordinates

class PointerTracker(private val pointerId: Int) {
    private var listener: MoreKeysPanel.Listener? = null
    private var currentKey: Key? = null
    private var panel: MoreKeysPanel? = null
    private var keyLocator: KeyLocator? = null

    // The coordinates of the last key lookup.
    private var lastX: Int = 0
    private var lastY: Int = 0

    // The pressed coordinates of the current key.
    private var keyX: Int = 0
    private var keyY: Int = 0

    // The event time of the last down event.
    private var downTime: Long = 0
    /**
     * Written with the down point on each lookup at pointer down.
     */
    private val coords = Coordinates.newCoords()

    fun setListener(listener: MoreKeysPanel.Listener?) {
        this.listener = listener
    }

    /**
     * Returns false without handling when no locator is given. actionIndex selects the pointer
     * that changed, so secondary pointer downs and ups read their own coordinates.
     */
    fun onTouchEvent(me: MotionEvent, e1: KeyLocator?): Boolean {
        e1 ?: return false
        keyLocator = e1
        val action = me.actionMasked
        val eventTime = me.eventTime
        val index = me.actionIndex
        val x = me.getX(index).toInt()
        val y = me.getY(index).toInt()
        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> onDown(x, y, eventTime, e1)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> onUp(x, y, eventTime)
            MotionEvent.ACTION_CANCEL -> onCancel(x, y, eventTime)
            MotionEvent.ACTION_MOVE -> onMove(x, y, eventTime, me)
        }
        return true
    }


    private fun onDown(x: Int, y: Int, eventTime: Long, e1: KeyLocator) {
        val key = lookupKeyAt(x, y, eventTime)
        key?.let {
            currentKey = it
            scheduleLongPress(key)
        }
    }

    /**
     * With a panel open, moves go to the panel and the key under the point is looked up again;
     * otherwise they update the key lookup.
     */
    private fun onMove(x: Int, y: Int, eventTime: Long, event: MotionEvent) {
        if (hasPanel()) {
            panel?.let {
                it.onPointerMove(it.toLocalX(x), it.toLocalY(y), pointerId, eventTime)
                findKeyAt(x, y)
            }
            return
        }
        updateKey(x, y, eventTime)
    }

    private fun updateKey(x: Int, y: Int, eventTime: Long) {
        val oldX = lastX
        val oldY = lastY
        val oldKey = currentKey
        findKeyAt(x, y)
    }

    private fun lookupKeyAt(x: Int, y: Int, time: Long): Key? {
        downTime = time
        Coordinates.set(coords, x, y)
        return setCurrentKey(locateKey(x, y), x, y)
    }

    private fun setCurrentKey(key: Key?, x: Int, y: Int): Key? {
        currentKey = key
        keyX = x
        keyY = y
        return key
    }

    private fun findKeyAt(x: Int, y: Int): Key? {
        return locateKey(x, y)
    }

    /**
     * Updating lastX and lastY here lets showMoreKeysPanel start the panel at the latest looked-up
     * point.
     */
    private fun locateKey(x: Int, y: Int): Key? {
        lastX = x
        lastY = y
        return keyLocator?.getKeyAt(x, y)
    }

    private fun onCancel(x: Int, y: Int, eventTime: Long) {
        timerProxy?.cancelLongPressTimer(this)
        if (hasPanel()) {
            dismissPanel()
        }
    }

    /**
     * The panel receives the up before it is dismissed, so it can select its key first.
     */
    private fun onUp(x: Int, y: Int, eventTime: Long) {
        timerProxy?.cancelLongPressTimer(this)
        val currentKey = currentKey
        this.currentKey = null
        if (hasPanel()) {
            val px = panel!!.toLocalX(x)
            val py = panel!!.toLocalY(y)
            panel?.onPointerUp(px, py, pointerId, eventTime)
            dismissPanel()
        }
    }

    private fun scheduleLongPress(key: Key) {
        // Cancelling every tracker's timers leaves at most one long press pending.
        timerProxy?.cancelAllLongPressTimers()
        val delay = getLongPressTimeout(key.longPressTimeout)
        if (delay <= 0) {
            return
        }
        timerProxy?.startLongPressTimer(this, delay)
    }

    fun getCurrentKey(): Key? {
        return currentKey
    }

    fun showMoreKeysPanel() {
        timerProxy!!.cancelLongPressTimersOf(this)
        // Proceeds only when no panel is open and the current key is either null or a modifier; a
        // null key then returns on the next line.
        if (currentKey != null && !currentKey!!.isModifier() || hasPanel()) {
            return
        }
        val mKey = getCurrentKey() ?: return
        listener?.let {
            val panel = it.createPanel(mKey, this) ?: return
            // Pressing at the last lookup point selects whatever key sits under the finger when
            // the panel opens.
            val px = panel.toLocalX(lastX)
            val py = panel.toLocalY(lastY)
            panel.onPointerDown(px, py, pointerId, SystemClock.uptimeMillis())
            this.panel = panel
        }
    }

    private fun hasPanel() : Boolean {
        return panel != null
    }

    private fun dismissPanel() {
        if (hasPanel()) {
            panel?.dismiss()
            panel = null
        }
    }

    /**
     * Returns 300 for every key, so the delay check in scheduleLongPress always passes.
     */
    private fun getLongPressTimeout(longPressTimeout: Int): Int {
        return 300
    }

    companion object Pool {
        fun setTimerProxy(timerProxy: TimerProxy) {
            Pool.timerProxy = timerProxy
        }

        /**
         * Shared by all trackers; showMoreKeysPanel needs it set through setTimerProxy first.
         */
        private var timerProxy: TimerProxy? = null
        private val TAG = PointerTracker::class.java.simpleName

        // Pool of trackers, indexed by pointer id.
        private val trackers = ArrayList<PointerTracker>()

        /**
         * Grows the list so that index pointId exists. For example, an empty list and pointId 2
         * add trackers 0, 1 and 2, while an index already present adds nothing.
         */
        fun getTracker(pointId: Int): PointerTracker? {
            val trackers = Pool.trackers
            for (i in trackers.size..pointId) {
                trackers.add(PointerTracker(i))
            }
            return trackers[pointId]
        }
    }
}
