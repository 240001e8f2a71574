// Stand-in for the answer keyboard SDK's long-press timer (PointerTracker.TimerProxy in
// com.bytedance.em.lib.answer.keyboard.keyboard.morekeys), a type of that SDK that the tree lacks: the host that times a
// tracker's long press and calls its showMoreKeysPanel when the delay runs out. Nothing in the build implements it.
package com.bytedance.em.lib.answer.keyboard.keyboard.morekeys

interface TimerProxy {
    fun startLongPressTimer(tracker: PointerTracker, delay: Int)
    fun cancelLongPressTimer(tracker: PointerTracker)
    fun cancelLongPressTimersOf(tracker: PointerTracker)
    fun cancelAllLongPressTimers()
}
