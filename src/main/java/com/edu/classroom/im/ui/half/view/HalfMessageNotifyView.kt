package com.edu.classroom.im.ui.half.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup

class HalfMessageNotifyView : FrameLayout {

    /**
     * Lazy lookups only resolve after the layout has been inflated into this view, so each
     * constructor inflates before it touches touchParent.
     */
    private val textView by lazy { findViewById<TextView>(R.id.content) }
    private val touchParent by lazy { findViewById<DetectTouchEventView>(R.id.touch_parent) }

    /**
     * Both animators are kept so that a new show or hide can cancel one still running, rather than
     * letting two animations fight over the same view properties.
     */
    private var showAnimator: AnimatorGroup.AnimatorGroupBuilder? = null
    private var hideAnimator: AnimatorGroup.AnimatorGroupBuilder? = null

    /**
     * Called on any touch before the notice hides itself; when it is null, a touch only hides the
     * notice.
     */
    var mListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        // The layout is attached to this FrameLayout, so R.id.content and R.id.touch_parent are
        // found among its children.
        LayoutInflater.from(context).inflate(R.layout.half_im_message_notify_item, this, true)
        // Any touch on the notice notifies the listener and dismisses it
        touchParent.setPreDispatchTouchListener { _, _ ->
            mListener?.invoke()
            hide()
        }
        // The notice stays hidden until show is called.
        this.visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.half_im_message_notify_item, this, true)
        touchParent.setPreDispatchTouchListener { _, _ ->
            mListener?.invoke()
            hide()
        }
        this.visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.half_im_message_notify_item, this, true)
        touchParent.setPreDispatchTouchListener { _, _ ->
            mListener?.invoke()
            hide()
        }
        this.visibility = View.GONE
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, so this overload carries
     * the same limit.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LayoutInflater.from(context).inflate(R.layout.half_im_message_notify_item, this, true)
        touchParent.setPreDispatchTouchListener { _, _ ->
            mListener?.invoke()
            hide()
        }
        this.visibility = View.GONE
    }

    /**
     * Sets the text at once, then pops the notice in from zero scale to full size over 500 ms.
     */
    fun show(content: String) {
        textView.text = content
        showAnimator?.cancel()
        // Cancelling the hide animator stops a pending delayed hide from fading out the notice
        // just shown.
        hideAnimator?.cancel()
        showAnimator = animatorGroup {
            // Alpha is reset to 1 because an earlier hide leaves it at 0, and the pivot is centred
            // so the view grows from its middle; for example, a width of 300 gives pivotX 150.
            onStart = {
                this@HalfMessageNotifyView.alpha = 1f
                this@HalfMessageNotifyView.scaleX = 0f
                this@HalfMessageNotifyView.scaleY = 0f
                this@HalfMessageNotifyView.pivotX = this@HalfMessageNotifyView.width / 2f
                this@HalfMessageNotifyView.pivotY = this@HalfMessageNotifyView.height / 2f
                this@HalfMessageNotifyView.visibility = View.VISIBLE
            }
            addAnimator {
                targets = listOf(this@HalfMessageNotifyView)
                animateScaleX(this@HalfMessageNotifyView.scaleX, 1f)
                animateScaleY(this@HalfMessageNotifyView.scaleY, 1f)
                interpolator = ElasticInterpolator(3.203f)
                duration = 500L
            }
            // Pins the final state at full size and visible, whatever value the interpolator ends
            // on.
            onEnd = {
                this@HalfMessageNotifyView.scaleX = 1f
                this@HalfMessageNotifyView.scaleY = 1f
                this@HalfMessageNotifyView.visibility = View.VISIBLE
            }
        }
        showAnimator?.start()
    }

    /**
     * With the default delay of 0 the fade starts at once; hide(3000) keeps the notice up for
     * about 3000 ms, then fades it over ALPHA_ANIM_TIME.
     */
    fun hide(delayTime: Long = 0L) {
        hideAnimator?.cancel()
        hideAnimator = animatorGroup {
            onStart = {
                this@HalfMessageNotifyView.visibility = View.VISIBLE
            }
            // The group plays its animators in sequence, so this idle animator delays the fade.
            addFloatAnimator(delayTime)
            addAnimator {
                targets = listOf(this@HalfMessageNotifyView)
                animateAlpha(1f, 0f)
                interpolator = ElasticInterpolator(3.203f)
                duration = ALPHA_ANIM_TIME
            }
            // Setting GONE rather than only alpha 0 keeps the invisible notice out of layout and
            // stops it receiving touches.
            onEnd = {
                this@HalfMessageNotifyView.alpha = 0f
                this@HalfMessageNotifyView.visibility = View.GONE
            }
        }
        hideAnimator?.start()
    }
}

/**
 * Fade-out length in milliseconds, used only by hide.
 */
private const val ALPHA_ANIM_TIME = 200L
