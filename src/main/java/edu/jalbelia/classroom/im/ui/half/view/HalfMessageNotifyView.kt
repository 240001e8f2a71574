/*
 * A pop-up notice that inflates its own layout, stays hidden until show(text) pops it in with a
 * scale animation, and fades it out on hide(). Touching the inner touch-detecting child calls
 * mListener and then hides the notice. Each animation controller is kept in a field so a later
 * call can cancel it: show cancels both the show and the hide animation, while hide cancels only
 * an earlier hide.
 */
package edu.jalbelia.classroom.im.ui.half.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.anim.OvershootTimeInterpolator
import edu.jalbelia.classroom.base.ui.utils.AnimUtils
import edu.jalbelia.classroom.base.ui.utils.AnimationSetScope.AnimController

class HalfMessageNotifyView : FrameLayout {
    /**
     * Looked up lazily, so it must not be read before the layout is inflated in a constructor.
     */
    private val textView: TextView by lazy {
        findViewById(R.id.content)
    }

    private val touchParent: DetectTouchEventView by lazy {
        findViewById(R.id.touch_parent)
    }

    /**
     * The running controllers are kept so the next show or hide call can cancel them before
     * starting a new one.
     */
    private var showAnim: AnimController? = null
    private var hideAnim: AnimController? = null

    /**
     * Called on any touch, before the notice starts to fade.
     */
    var mListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot true makes this view the parent, which the lazy findViewById
        // lookups depend on.
        LayoutInflater.from(getContext())
            .inflate(R.layout.classroom_half_im_message_notify_item, this, true)
        // Any touch notifies the listener and dismisses the notification.
        touchParent.setPreDispatchTouchListener { _, _ ->
            mListener?.invoke()
            hide()
        }
        // Starts hidden, so nothing appears until show() is called.
        visibility = View.GONE
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.classroom_half_im_message_notify_item, this, true)
        touchParent.setPreDispatchTouchListener { _, _ ->
            mListener?.invoke()
            hide()
        }
        visibility = View.GONE
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.classroom_half_im_message_notify_item, this, true)
        touchParent.setPreDispatchTouchListener { _, _ ->
            mListener?.invoke()
            hide()
        }
        visibility = View.GONE
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attr,
        defStyleAttr,
        defStyleRes
    ) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.classroom_half_im_message_notify_item, this, true)
        touchParent.setPreDispatchTouchListener { _, _ ->
            mListener?.invoke()
            hide()
        }
        visibility = View.GONE
    }

    fun show(content: String) {
        textView.text = content
        showAnim?.cancel()
        // Cancelling a pending hide stops an earlier hide(delay) from fading out and removing the
        // new message.
        hideAnim?.cancel()
        showAnim = AnimUtils.quickAnimate {
            doSetup {
                // Alpha goes back to 1 because the hide animation's reset leaves it at 0.
                alpha = 1f
                scaleX = 0f
                scaleY = 0f
                // The pivot is the centre, so a 200 px wide view scales out from x = 100.
                pivotX = width.toFloat() / 2
                pivotY = height.toFloat() / 2

                this@HalfMessageNotifyView.visibility = View.VISIBLE
            }
            doAnim {
                targets = listOf(this@HalfMessageNotifyView)
                // Grows from the 0 set in doSetup to full size.
                scaleX(scaleX, 1f)
                scaleY(scaleY, 1f)
                interpolator = OvershootTimeInterpolator(3.203F)
                duration = 500L
            }
            doReset {
                scaleX = 1f
                scaleY = 1f
                this@HalfMessageNotifyView.visibility = View.VISIBLE
            }
        }
        showAnim?.start()
    }

    /**
     * delayTime is passed to startDelay; the default of 0 starts the fade at once.
     */
    fun hide(delayTime: Long = 0) {
        hideAnim?.cancel()
        hideAnim = AnimUtils.quickAnimate {
            doSetup {
                this@HalfMessageNotifyView.visibility = View.VISIBLE
            }
            doAnim {
                targets = listOf(this@HalfMessageNotifyView)
                alpha()
                this@quickAnimate.startDelay(delayTime)
                interpolator = OvershootTimeInterpolator(3.203F)
                duration = 200L
            }
            doReset {
                // Leaves the view transparent and GONE until the next show().
                alpha = 0F
                this@HalfMessageNotifyView.visibility = View.GONE
            }
        }
        hideAnim?.start()
    }
}
