/*
 * Builds a notice view that shows its content text after a dismiss callback and hides it again
 * after a delay. The Builder sets the text and the listener, and the view inflates and adds its
 * layout once when created. onDismiss starts the show animation and queues the dismiss animation.
 * The show animation fades and slides the layout in, then calls listener.onHide. The dismiss
 * animation fades it out, hides the view and calls listener.onEnd.
 */
package com.edu.classroom.im.ui.view.attention

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.isVisible
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.AnimatorGroup.AnimatorGroupBuilder
import com.edu.classroom.base.ui.utils.animatorGroup

class AttentionNoticeView(context: Context) : FrameLayout(context),
    AttentionDismissListener {

    companion object {
        /**
         * Delay in milliseconds, counted from when onDismiss starts the show animation, so the
         * show animation's own running time falls inside it.
         */
        private const val autoHideDelay: Long = 3000
    }

    /**
     * Inflated with attachToRoot false, so init must add it to this layout itself.
     */
    private val mainView: View by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.notice_attention_view, this, false
        )
    }
    private val contentTv by lazy { mainView.findViewById<TextView>(R.id.content_tv) }

    private var listener: AttentionViewListener? = null
    private var showAnimation: AnimatorGroupBuilder? = null
    private var dismissAnimation: AnimatorGroupBuilder? = null

    /**
     * Set only by Builder.build, where a null builder content becomes an empty string.
     */
    private var content: String = ""

    init {
        clipToPadding = false
        // With clipping off, the layout can still draw while it is offset by the slide-in
        // translation.
        clipChildren = false
        addView(mainView)
    }

    override fun onDismiss() {
        startShowAnimation()
        // hide again once the delay has passed
        postDelayed({
            startDismissAnimation()
        }, autoHideDelay)
    }

    private fun startShowAnimation() {
        contentTv.text = content
        showAnimation = animatorGroup {
            // Alpha is set to 0 before the view is made visible, so it does not appear at full
            // opacity before the fade starts.
            onStart = {
                mainView.alpha = 0f
                isVisible = true
            }
            addAnimatorSet {
                addAnimator {
                    targets = listOf(mainView)
                    duration = 100
                    animateAlpha(0f, 1f)
                }
                addAnimator {
                    targets = listOf(mainView)
                    animateTranslationY(
                        n.b(context, 10.0f).toFloat(), 0f
                    )
                    interpolator = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f)
                }
            }
            // Final alpha and visibility are set again here, and the field is cleared so that
            // onDetachedFromWindow does not cancel a finished group.
            onEnd = {
                showAnimation = null
                mainView.alpha = 1f
                isVisible = true
                listener?.onHide()
            }
        }
        showAnimation?.start()
    }

    private fun startDismissAnimation() {
        dismissAnimation = animatorGroup {
            addAnimator {
                targets = listOf(mainView)
                animateAlpha(1f, 0f)
                duration = 120
            }
            // Setting isVisible to false makes the view GONE, and onEnd is reported only after the
            // fade-out completes.
            onEnd = {
                dismissAnimation = null
                isVisible = false
                listener?.onEnd()
            }
        }
        dismissAnimation?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only groups that are still running are non-null, because each onEnd clears its own
        // field.
        showAnimation?.cancel()
        dismissAnimation?.cancel()
    }

    data class Builder(
        private var mContext: Context,
        private var mContent: String? = null,
        private var mDisplayListener: AttentionViewListener? = null
    ) {
        fun setContent(content: String): Builder {
            this.mContent = content
            return this
        }

        fun setDisplayListener(displayListener: AttentionViewListener): Builder {
            this.mDisplayListener = displayListener
            return this
        }

        fun build(): AttentionNoticeView {
            return AttentionNoticeView(mContext).apply {
                this.content = this@Builder.mContent.orEmpty()
                this.listener = this@Builder.mDisplayListener
            }
        }
    }
}
