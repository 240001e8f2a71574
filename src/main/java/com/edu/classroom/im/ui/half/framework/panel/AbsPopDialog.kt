/*
 * Shows a wrap-content panel in a dialog pinned to the bottom end of the window. The panel pops in
 * with an elastic scale from its bottom center and shrinks out before the dialog is dismissed. The
 * view is inflated at scale zero and alpha zero. The dialog's show() sizes the window to the
 * measured panel and starts the grow animation, and onResume reveals the panel once its posted
 * block runs. Each show or hide animation first cancels the one held in anim.
 */
package com.edu.classroom.im.ui.half.framework.panel

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentManager
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup

abstract class AbsPopDialog(private val manager: FragmentManager) : AnchorDialog() {
    private lateinit var _thisPanelView: View
    /**
     * Open so subclasses can supply another view; reading it before onCreateView throws, since the
     * backing field is lateinit.
     */
    open val thisPanelView: View get() = _thisPanelView
    abstract fun getLayoutId(): Int
    abstract fun getPanelTag(): String?
    var isAttach = false
    private var anim: AnimatorGroup.AnimatorGroupBuilder? = null

    init {
        setXFlag(32)
        setYFlag(1)
    }

    open fun onShow() {}

    open fun onHide() {}

    abstract fun cancel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _thisPanelView = LayoutInflater.from(context).inflate(getLayoutId(), container, false)
        // The grow animation reads the current scale as its start value, so the panel grows from
        // nothing.
        thisPanelView.scaleX = 0f
        thisPanelView.scaleY = 0f
        // Scale from the bottom center once the panel has been laid out
        thisPanelView.post {
            thisPanelView.pivotX = (thisPanelView.width / 2).toFloat()
            thisPanelView.pivotY = thisPanelView.height.toFloat()
        }
        return thisPanelView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the panel invisible until the block posted in onResume has resized the window and
        // set alpha to 1.
        thisPanelView.alpha = 0f
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(context!!, R.style.AbsPopDialog) {
            override fun setContentView(view: View) {
                // Forces wrap-content so the window shrinks to the panel instead of taking default
                // layout params.
                super.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            override fun onAttachedToWindow() {
                calculatePositionBeforeAnim()
            }

            override fun cancel() {
                // Routes the dialog's cancel paths, such as the back key while cancelable, to the
                // subclass.
                this@AbsPopDialog.cancel()
            }

            override fun show() {
                // The window must exist before it is measured and resized, and before the
                // animation starts.
                super.show()
                calculatePositionBeforeAnim()
                this@AbsPopDialog.show()
            }
        }
        with(dialog) {
            window?.attributes = window?.attributes.apply {
                this?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.END or Gravity.BOTTOM)
        }
        setGravity(Gravity.END or Gravity.BOTTOM)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttach = true
    }

    /**
     * Ignores clear and returns null; the animation starts later from the dialog's overridden
     * show().
     */
    open fun show(clear: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        super.show(manager, getPanelTag())
        return null
    }

    override fun onResume() {
        super.onResume()
        thisPanelView?.post {
            calculatePositionBeforeAnim()
            thisPanelView.alpha = 1f
        }
    }

    /**
     * Unlike hide(), this dismisses at once with no shrink animation.
     */
    open fun hide(clear: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        super.dismiss()
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun calculatePositionBeforeAnim() {
        // A zero size with UNSPECIFIED mode lets the panel report its natural size. For example,
        // content measuring 300×200 px sets the window to 300×200.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        thisPanelView.measure(widthSpec, heightSpec)
        dialog?.window?.setLayout(thisPanelView.measuredWidth, thisPanelView.measuredHeight)
    }

    private fun show() {
        calculatePositionBeforeAnim()
        anim?.cancel()
        anim = animatorGroup {
            addAnimator {
                onStart = {
                    thisPanelView.visibility = View.VISIBLE
                }
                targets = listOf(thisPanelView)
                animateScaleX(thisPanelView.scaleX, 1f)
                animateScaleY(thisPanelView.scaleY, 1f)
                // The elastic curve overshoots the target scale, so onEnd below snaps both axes
                // back to exactly 1 before calling onShow.
                interpolator = ElasticInterpolator(1.731f)
                duration = 527L
            }
            onEnd = {
                if (thisPanelView.scaleX != 1f) thisPanelView.scaleX = 1f
                if (thisPanelView.scaleY != 1f) thisPanelView.scaleY = 1f
                onShow()
            }
        }
        anim?.start()
    }

    fun hide() {
        calculatePositionBeforeAnim()
        anim?.cancel()
        anim = animatorGroup {
            onStart = {
                thisPanelView.scaleX
            }
            addAnimator {
                targets = listOf(thisPanelView)
                animateScaleX(thisPanelView.scaleX, 0f)
                animateScaleY(thisPanelView.scaleY, 0f)
                interpolator = LinearInterpolator()
                duration = 100L
                // Hides the view and calls onHide first, then dismisses only after the 100 ms
                // shrink has finished.
                onEnd = {
                    thisPanelView.visibility = View.GONE
                    onHide()
                    super.dismiss()
                }
            }
        }
        anim?.start()
    }

}
