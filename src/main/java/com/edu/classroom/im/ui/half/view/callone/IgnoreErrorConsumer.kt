/*
 * Error handler that drops any Throwable, so a failed hide timer in CallOneView is silently
 * discarded.
 */
package com.edu.classroom.im.ui.half.view.callone

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {}
}
