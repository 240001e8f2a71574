/*
 * Plays a Lottie animation in the child at a fixed index of a StudentChatDynamicEmojiView whenever
 * an Rx stream emits.
 */
package com.edu.classroom.im.ui.view

import com.airbnb.lottie.LottieAnimationView
import io.reactivex.functions.Consumer

class EmojiAnimationConsumer constructor(
    private val index: Int,
    private val container: StudentChatDynamicEmojiView
): Consumer<Any> {

    /**
     * An emitted item that is not a String throws ClassCastException.
     */
    override fun accept(t: Any?) {
        t.apply {
            this as String
            playEmoji(this)
        }
    }

    /**
     * The child at index must exist and be a LottieAnimationView, or the cast fails.
     */
    private fun playEmoji(animUrl: String) {
        (container.getChildAt(index) as LottieAnimationView).apply {
            setAnimation(animUrl)
            // 播放 Lottie 动画
            playAnimation()
        }
    }
}
