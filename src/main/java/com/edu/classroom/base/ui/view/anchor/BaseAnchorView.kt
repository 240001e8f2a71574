/*
 * Base popup that stacks a subclass-built main view above an optional pointer view in a vertical
 * LinearLayout, and animates the whole container in and out. Each constructor builds the same
 * state: an AnchorPositioner, the two child views, a baseline of scale 1 with pivot at 0,0, and
 * two animator groups. The scale-up group calls prepareShow and alignPointer in its onStart.
 * alignPointer sets the pointer's left margin and the scale pivot from anchor.calculatePosition,
 * using anchorView. The other group fades and shrinks the view, then marks it GONE and restores
 * the baseline.
 */
package com.edu.classroom.base.ui.view.anchor

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.core.view.animation.PathInterpolatorCompat
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup

/**
 * MainView is the concrete type returned by createMainView, so subclasses get typed access to it
 * through mainView.
 */
abstract class BaseAnchorView<MainView : View> : LinearLayout {
    /**
     * Passed as the anchor argument to anchor.calculatePosition each time alignPointer runs.
     */
    public var anchorView: View? = null
    public var parentView: View? = null
    public val mainView: MainView
    /**
     * Built with this view as its last argument; alignPointer asks it for the pointer's position.
     */
    public val anchor: AnchorPositioner
    /**
     * Optional second child below mainView; when null, the scale-up onStart centres the pivot
     * horizontally instead of calling alignPointer.
     */
    public var pointerView: View? = null
    /**
     * Each group is built once per instance and reused, so later cancel and start calls act on the
     * same group object.
     */
    private val showAnimation: AnimatorGroup.AnimatorGroupBuilder
    private val hideAnimation: AnimatorGroup.AnimatorGroupBuilder

    /**
     * Called from the base constructor before subclass property initialisers have run, so
     * implementations must not read the subclass's own fields.
     */
    abstract fun createMainView(): MainView
    /**
     * Also called during construction; returning null leaves the layout holding mainView alone.
     */
    abstract fun createPointerView(): View?

    constructor(context: Context?) : super(context) {
        anchor = AnchorPositioner(getContext(), null, null, this)
        orientation = VERTICAL
        mainView = createMainView()
        pointerView = createPointerView()
        // mainView is added first, so the vertical orientation places it above the pointer.
        addView(mainView)
        pointerView?.let { addView(it) }
        // Baseline transform; the hide group's onEnd restores exactly these values, so each
        // scale-up starts from the same state.
        scaleX = 1.0f
        scaleY = 1.0f
        pivotX = 0f
        pivotY = 0f
        showAnimation = animatorGroup {  // 展开动画
            // Runs before the scale animator. The view stays INVISIBLE while prepareShow and
            // alignPointer update content and the pointer margin. Scale is set to 0 before
            // VISIBLE, so no full-size frame is drawn first.
            onStart = {
                visibility = INVISIBLE
                prepareShow()
                // 设置尖角位置
                pivotX = pointerView?.run {
                    // alignPointer moves the pointer and returns its x, so the popup grows out of
                    // the pointer; with no pointer, a view measured 300px wide pivots at 150.
                    alignPointer()
                } ?: (measuredWidth / 2f)

                pivotY = measuredHeight * 1f
                scaleX = 0f
                scaleY = 0f
                alpha = 1.0f
                visibility = VISIBLE
            }
            // 缩放 duration 421ms
            // 弹簧系数 1.865
            addAnimator {
                // Scales from 0 to 1 about the pivot set in onStart; because pivotY equals the
                // measured height, the bottom edge stays fixed while the view grows upward.
                targets = listOf(this@BaseAnchorView)
                interpolator = ElasticInterpolator(1.865f)
                duration = 421
                animateScale(0.0f, 1.0f)
            }
        }
        hideAnimation = animatorGroup {     // 收起动画
            // The alpha and scale animators sit in one set and both last 180 ms.
            addAnimatorSet {
                // 透明度
                addAnimator {
                    targets = listOf(this@BaseAnchorView)
                    interpolator = ElasticInterpolator(1.865f)
                    animateAlpha(1f, 0f)
                    duration = 180
                }
                // 缩小180ms
                addAnimator {
                    targets = listOf(this@BaseAnchorView)
                    // Cubic Bezier with control points (0.42, 0) and (1, 1), an ease-in curve: the
                    // shrink starts slowly and speeds up toward 0.6.
                    interpolator = PathInterpolatorCompat.create(0.42f, 0.0f, 1.0f, 1.0f)
                    // Stops at 0.6 rather than 0; onEnd puts scale back to 1 only after the view
                    // is GONE.
                    animateScale(1.0f, 0.6f)
                    duration = 180
                }
            }
            // GONE is set before scale, pivot and alpha are restored, so the reset is never drawn
            // and the next scale-up starts from the constructor's baseline.
            onEnd = {
                visibility = GONE
                scaleX = 1.0f
                scaleY = 1.0f
                pivotX = 0f
                pivotY = 0f
                alpha = 1.0f
            }
        }
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML attributes.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        anchor = AnchorPositioner(getContext(), null, null, this)
        orientation = VERTICAL
        mainView = createMainView()
        pointerView = createPointerView()
        addView(mainView)
        pointerView?.let { addView(it) }
        scaleX = 1.0f
        scaleY = 1.0f
        pivotX = 0f
        pivotY = 0f
        showAnimation = animatorGroup {  // 展开动画
            onStart = {
                visibility = INVISIBLE
                prepareShow()
                // 设置尖角位置
                pivotX = pointerView?.run {
                    alignPointer()
                } ?: (measuredWidth / 2f)

                pivotY = measuredHeight * 1f
                scaleX = 0f
                scaleY = 0f
                alpha = 1.0f
                visibility = VISIBLE
            }
            // 缩放 duration 421ms
            // 弹簧系数 1.865
            addAnimator {
                targets = listOf(this@BaseAnchorView)
                interpolator = ElasticInterpolator(1.865f)
                duration = 421
                animateScale(0.0f, 1.0f)
            }
        }
        hideAnimation = animatorGroup {     // 收起动画
            addAnimatorSet {
                // 透明度
                addAnimator {
                    targets = listOf(this@BaseAnchorView)
                    interpolator = ElasticInterpolator(1.865f)
                    animateAlpha(1f, 0f)
                    duration = 180
                }
                // 缩小180ms
                addAnimator {
                    targets = listOf(this@BaseAnchorView)
                    interpolator = PathInterpolatorCompat.create(0.42f, 0.0f, 1.0f, 1.0f)
                    animateScale(1.0f, 0.6f)
                    duration = 180
                }
            }
            onEnd = {
                visibility = GONE
                scaleX = 1.0f
                scaleY = 1.0f
                pivotX = 0f
                pivotY = 0f
                alpha = 1.0f
            }
        }
    }

    /**
     * Same setup again, with a default style attribute passed to LinearLayout.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        anchor = AnchorPositioner(getContext(), null, null, this)
        orientation = VERTICAL
        mainView = createMainView()
        pointerView = createPointerView()
        addView(mainView)
        pointerView?.let { addView(it) }
        scaleX = 1.0f
        scaleY = 1.0f
        pivotX = 0f
        pivotY = 0f
        showAnimation = animatorGroup {  // 展开动画
            onStart = {
                visibility = INVISIBLE
                prepareShow()
                // 设置尖角位置
                pivotX = pointerView?.run {
                    alignPointer()
                } ?: (measuredWidth / 2f)

                pivotY = measuredHeight * 1f
                scaleX = 0f
                scaleY = 0f
                alpha = 1.0f
                visibility = VISIBLE
            }
            // 缩放 duration 421ms
            // 弹簧系数 1.865
            addAnimator {
                targets = listOf(this@BaseAnchorView)
                interpolator = ElasticInterpolator(1.865f)
                duration = 421
                animateScale(0.0f, 1.0f)
            }
        }
        hideAnimation = animatorGroup {     // 收起动画
            addAnimatorSet {
                // 透明度
                addAnimator {
                    targets = listOf(this@BaseAnchorView)
                    interpolator = ElasticInterpolator(1.865f)
                    animateAlpha(1f, 0f)
                    duration = 180
                }
                // 缩小180ms
                addAnimator {
                    targets = listOf(this@BaseAnchorView)
                    interpolator = PathInterpolatorCompat.create(0.42f, 0.0f, 1.0f, 1.0f)
                    animateScale(1.0f, 0.6f)
                    duration = 180
                }
            }
            onEnd = {
                visibility = GONE
                scaleX = 1.0f
                scaleY = 1.0f
                pivotX = 0f
                pivotY = 0f
                alpha = 1.0f
            }
        }
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        anchor = AnchorPositioner(getContext(), null, null, this)
        orientation = VERTICAL
        mainView = createMainView()
        pointerView = createPointerView()
        addView(mainView)
        pointerView?.let { addView(it) }
        scaleX = 1.0f
        scaleY = 1.0f
        pivotX = 0f
        pivotY = 0f
        showAnimation = animatorGroup {  // 展开动画
            onStart = {
                visibility = INVISIBLE
                prepareShow()
                // 设置尖角位置
                pivotX = pointerView?.run {
                    alignPointer()
                } ?: (measuredWidth / 2f)

                pivotY = measuredHeight * 1f
                scaleX = 0f
                scaleY = 0f
                alpha = 1.0f
                visibility = VISIBLE
            }
            // 缩放 duration 421ms
            // 弹簧系数 1.865
            addAnimator {
                targets = listOf(this@BaseAnchorView)
                interpolator = ElasticInterpolator(1.865f)
                duration = 421
                animateScale(0.0f, 1.0f)
            }
        }
        hideAnimation = animatorGroup {     // 收起动画
            addAnimatorSet {
                // 透明度
                addAnimator {
                    targets = listOf(this@BaseAnchorView)
                    interpolator = ElasticInterpolator(1.865f)
                    animateAlpha(1f, 0f)
                    duration = 180
                }
                // 缩小180ms
                addAnimator {
                    targets = listOf(this@BaseAnchorView)
                    interpolator = PathInterpolatorCompat.create(0.42f, 0.0f, 1.0f, 1.0f)
                    animateScale(1.0f, 0.6f)
                    duration = 180
                }
            }
            onEnd = {
                visibility = GONE
                scaleX = 1.0f
                scaleY = 1.0f
                pivotX = 0f
                pivotY = 0f
                alpha = 1.0f
            }
        }
    }

    /**
     * 用于对齐尖角
     * @return 尖角 x 坐标
     */
    open fun alignPointer(): Float {
        // Stays null when there is no pointer, so the method then returns 0 and leaves the margins
        // untouched.
        var pos: IntArray? = null
        pointerView?.run {
            // Only element 0 of the result is read; it becomes both the pointer's left margin and
            // the returned pivot x.
            pos = this@BaseAnchorView.anchor.calculatePosition(
                anchor = anchorView,
                parent = this@BaseAnchorView,
                current = this
            )
        }
        // addView in the constructor gave the pointer LinearLayout params, which extend
        // MarginLayoutParams, so this cast holds unless the params were later replaced with
        // another type. Reassigning layoutParams also requests a new layout.
        pointerView?.layoutParams = (pointerView?.layoutParams as ViewGroup.MarginLayoutParams)
            .apply {
                pos?.let {
                    // Top, right and bottom margins are set to zero, overwriting any the subclass
                    // gave the pointer.
                    setMargins(it[0], 0, 0, 0)
                }
            }
        // Falls back to 0f when no position was computed.
        return pos?.get(0)?.toFloat() ?: 0.toFloat()
    }

    /**
     * 显示动画开始时调用
     */
    public abstract fun prepareShow()

    public open fun hide() {
        // Cancelling the running group before starting the other keeps two groups from driving
        // scale and alpha at the same time.
        hideAnimation.cancel()
        showAnimation.start()
    }

    public open fun show() {
        // Same cancel-then-start order as above, with the two groups swapped.
        showAnimation.cancel()
        hideAnimation.start()
    }
}
