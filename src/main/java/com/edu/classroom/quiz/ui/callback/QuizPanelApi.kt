/*
 * Contract for the quiz panel's event hub: listener registration, event fan-out, an enabled flag
 * and progress lookup.
 */
package com.edu.classroom.quiz.ui.callback

interface QuizPanelApi {
    // 注册监听
    fun addListener(listener: QuizListener)

    fun removeListener(listener: QuizListener)

    // 触发事件
    fun notifySubmit()

    fun notifyIndexChanged(index: Int)

    fun notifyClose()

    fun isEnabled(): Boolean

    fun setEnabled(enabled: Boolean)

    fun getProgress(): Pair<Int, Int>?


}
