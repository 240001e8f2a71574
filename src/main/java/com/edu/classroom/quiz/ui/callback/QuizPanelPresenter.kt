/*
 * Fans quiz panel events out to listeners kept in three lists by callback type, holds an enabled
 * flag and forwards progress requests to an optional provider. Each notify method calls the
 * listeners of its type in registration order.
 */
package com.edu.classroom.quiz.ui.callback

import com.edu.classroom.base.di.ClassroomUiScope
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

@ClassroomUiScope
class QuizPanelPresenter @Inject constructor() : QuizPanelApi {

    // 存储不同类型的监听器
    private val submitListeners = CopyOnWriteArrayList<SubmitListener>()
    private val indexListeners = CopyOnWriteArrayList<IndexListener>()
    private val closeListeners = CopyOnWriteArrayList<CloseListener>()

    private var enabled = false
    private var progressProvider: ProgressProvider? = null

    fun setProgressProvider(provider: ProgressProvider?) {
        this.progressProvider = provider
    }

    override fun addListener(listener: QuizListener) {
        // The first matching type wins, so an object implementing both SubmitListener and
        // IndexListener is registered only for submit; addIfAbsent skips duplicates.
        when (listener) {
            is SubmitListener -> submitListeners.addIfAbsent(listener)
            is IndexListener -> indexListeners.addIfAbsent(listener)
            is CloseListener -> closeListeners.addIfAbsent(listener)
        }
    }

    override fun removeListener(listener: QuizListener) {
        when (listener) {
            is SubmitListener -> submitListeners.remove(listener)
            is IndexListener -> indexListeners.remove(listener)
            is CloseListener -> closeListeners.remove(listener)
        }
    }

    // 触发时只通知对应类型的监听器
    override fun notifySubmit() {
        // Iteration runs over a snapshot, so a listener may remove itself during the callback.
        submitListeners.forEach { it.onSubmit() }
    }

    override fun notifyIndexChanged(index: Int) {
        indexListeners.forEach { it.onIndexChanged(index) }
    }

    override fun notifyClose() {
        closeListeners.forEach { it.onClose() }
    }
    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Null when no provider is set.
     */
    override fun getProgress(): Pair<Int, Int>? = progressProvider?.getProgress()


}
