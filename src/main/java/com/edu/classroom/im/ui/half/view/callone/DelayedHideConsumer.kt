/*
 * When the timer fires, ignores the emitted value, slides the view back, and then removes it from
 * its parent container.
 */
package com.edu.classroom.im.ui.half.view.callone

import io.reactivex.functions.Consumer

class DelayedHideConsumer(private val view: CallOneView) : Consumer<Long> {
    override fun accept(time: Long?) {
        view.slideInWithCallback {
            view.parentContainer.removeView(view)
        }
    }
}
