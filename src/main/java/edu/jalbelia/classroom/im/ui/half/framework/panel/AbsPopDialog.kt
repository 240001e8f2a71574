/*
 * A base dialog fragment that pops a subclass-supplied layout up from the bottom-end corner with a
 * scale animation and scales it away before dismissing. onCreateView inflates the panel at zero
 * scale, and onViewCreated makes it transparent. onResume then sizes the window to the panel's
 * measured size and makes it opaque. The dialog's show override runs the overshoot scale-in, and
 * hide() runs a short scale-out that dismisses only when it ends. Both animations share the anim
 * field, so starting one cancels the one still running.
 */
package edu.jalbelia.classroom.im.ui.half.framework.panel

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.LinearInterpolator

import androidx.fragment.app.FragmentManager

import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.ui.interpolator.OvershootInterpolator
import edu.jalbelia.classroom.base.ui.utils.AnimUtils
import edu.jalbelia.classroom.base.ui.utils.AnimationSetScope

/**
 * PopDialog 基类
 *
 */
abstract class AbsPopDialog(private val manager: FragmentManager) : AnchorDialog() {
    private lateinit var _thisPanelView: View
    /**
     * Holds the running show or hide animation so the next one can cancel it first.
     */
    private var anim: AnimationSetScope.AnimController? = null
    var isAttach: Boolean = false

    init {
        setXFlag(32)
        setYFlag(1)
    }

    open val thisPanelView: View get() = _thisPanelView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The panel starts at scale 0, so nothing shows until the show animation grows it.
        _thisPanelView = LayoutInflater.from(context).inflate(getLayoutId(), container, false)
        thisPanelView.scaleX = 0f
        thisPanelView.scaleY = 0f
        // Size is only known after layout, hence post; for a 200x100 panel the pivot becomes (100,
        // 100), the bottom centre, so it grows upward.
        thisPanelView.post {
            thisPanelView.pivotX = (thisPanelView.width / 2).toFloat()
            thisPanelView.pivotY = thisPanelView.height.toFloat()
        }
        return thisPanelView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays transparent until onResume has sized the window to the panel.
        thisPanelView.alpha = 0f
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is built.
        val dialog = object : Dialog(context!!, R.style.AbsPopDialog) {
            // Forcing wrap content lets the window follow the panel's own size.
            override fun setContentView(view: View) {
                super.setContentView(view, ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            }

            override fun onAttachedToWindow() {
                calculatePositionBeforeAnim()
            }

            // Back presses and other cancel requests go to the subclass's abstract cancel()
            // instead of closing the dialog directly.
            override fun cancel() {
                this@AbsPopDialog.cancel()
            }

            // super.show() runs first so the window exists before it is resized and the scale-in
            // starts.
            override fun show() {
                super.show()
                calculatePositionBeforeAnim()
                this@AbsPopDialog.show()
            }
        }
        dialog.window?.let {
            it.attributes = it.attributes
                ?.apply {
                    height = WRAP_CONTENT
                    width = WRAP_CONTENT
                }
        }
        dialog.window?.setLayout(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.BOTTOM or Gravity.END)
        setGravity(Gravity.BOTTOM or Gravity.END)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttach = true
    }

    /**
     * The flag is ignored and null is always returned; the animation starts later, from the
     * dialog's show override.
     */
    open fun show(isSmoothSwitchTabs: Boolean): AnimationSetScope.AnimController? {
        super.show(manager, getPanelTag())
        return null
    }

    override fun onResume() {
        super.onResume()
        // Posted so it runs after layout; the window is resized before the panel becomes opaque.
        thisPanelView.post {
            calculatePositionBeforeAnim()
            thisPanelView.alpha = 1f
        }
    }

    /**
     * Dismisses at once, with no scale-out animation.
     */
    open fun hide(isSmoothSwitchTabs: Boolean): AnimationSetScope.AnimController? {
        super.dismiss()
        return null
    }

    /**
     * 弹窗展示前计算位置
     */
    open fun calculatePositionBeforeAnim() {
        // UNSPECIFIED specs let the panel report its natural size, and the window is then set to
        // exactly that.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        thisPanelView.measure(widthMeasureSpec, heightMeasureSpec)
        dialog?.window?.setLayout(
            thisPanelView.measuredWidth,
            thisPanelView.measuredHeight
        )
    }

    open fun onHide() {}

    open fun onShow() {}

    private fun show() {
        calculatePositionBeforeAnim()
        // Cancelling first stops a running hide from fighting the new show.
        anim?.cancel()
        anim = AnimUtils.animSet {
            animator {
                beforeStart {
                    thisPanelView.visibility = View.VISIBLE
                }
                withTarget(listOf(thisPanelView))
                x(thisPanelView.scaleX, 1f)
                y(thisPanelView.scaleY, 1f)
                interpolator(OvershootInterpolator(1.731f))
                duration = 527L
            }
            doOnEnd {
                // Ensures the panel rests at full scale before the subclass's onShow hook runs.
                if (thisPanelView.scaleX != 1f) {
                    thisPanelView.scaleX = 1f
                }
                if (thisPanelView.scaleY != 1f) {
                    thisPanelView.scaleY = 1f
                }
                onShow()
            }
        }
        anim?.start()
    }

    fun hide() {
        calculatePositionBeforeAnim()
        anim?.cancel()
        anim = AnimUtils.animSet {
            doOnStart {
                thisPanelView.scaleX
            }
            animator {
                withTarget(listOf(thisPanelView))
                x(thisPanelView.scaleX, 0f)
                y(thisPanelView.scaleY, 0f)
                interpolator(LinearInterpolator())
                duration = 100L
                // Dismissal waits until the scale-out has finished, after the panel is gone and
                // onHide has run.
                afterEnd {
                    thisPanelView.visibility = View.GONE
                    onHide()
                    super@AbsPopDialog.dismiss()
                }
            }
        }
        anim?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Layout inflated as the panel in onCreateView.
     */
    abstract fun getLayoutId(): Int

    /**
     * Tag passed to the fragment manager by show(Boolean).
     */
    abstract fun getPanelTag(): String?

    abstract fun cancel()
}
