/*
 * Adds scale-in and scale-out animation to an anchored panel. The panel starts at zero scale after
 * inflation. Show grows it to full size on an elastic curve and hide shrinks it linearly; each
 * first calls prepareView and cancels whatever animation is still running. Subclasses supply
 * prepareView and may hook the start and end of each transition.
 */
package com.edu.classroom.im.ui.half.framework.panel

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.RequiresApi
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup

abstract class ScalePanel : AnchorFrameLayout {
    private var viewCache50: HashMap<Int, View?>? = null
    /**
     * The last started group, kept so the next show or hide can cancel it before starting its own.
     */
    private var currentAnimator: AnimatorGroup.AnimatorGroupBuilder? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    open fun getThisPanelView(): View {
        return this as View
    }

    override fun onFinishInflate() {
        // Zero scale keeps the panel invisible until the first show.
        getThisPanelView().scaleX = 0f
        getThisPanelView().scaleY = 0f
        super.onFinishInflate()
    }

    open fun show(animate: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        prepareView()
        currentAnimator?.cancel()
        currentAnimator = animatorGroup {
            addAnimator {
                onStart = {
                    onShowStart()
                    getThisPanelView().visibility = View.VISIBLE
                }
                targets = listOf(getThisPanelView())
                // Starting from the current scale lets a show interrupt a hide mid-way without a
                // jump.
                animateScaleX(getThisPanelView().scaleX, 1f)
                animateScaleY(getThisPanelView().scaleY, 1f)
                interpolator = ElasticInterpolator(1.731f)
                duration = 527
            }
            // Snaps the scale to exactly 1 if the animation ended short of it, then reports the
            // panel as shown.
            onEnd = {
                if (getThisPanelView().scaleX != 1f) {
                    getThisPanelView().scaleX = 1f
                }
                if (getThisPanelView().scaleY != 1f) {
                    getThisPanelView().scaleY = 1f
                }
                onShown()
            }
        }
        currentAnimator?.start()

        return currentAnimator
    }


    open fun hide(animate: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        prepareView()
        currentAnimator?.cancel()
        currentAnimator = animatorGroup {
            onStart = {
                onHideStart()
                getThisPanelView().scaleX
            }
            addAnimator {
                targets = listOf(getThisPanelView())
                animateScaleX(getThisPanelView().scaleX, 0f)
                animateScaleY(getThisPanelView().scaleY, 0f)
                interpolator = LinearInterpolator()
                duration = 100
                onEnd = {
                    if (getThisPanelView().scaleX == 0f) {
                        getThisPanelView().visibility = View.GONE
                    }
                    onHidden()
                }
            }
        }
        currentAnimator?.start()

        return currentAnimator
    }


    /**
     * Same lazy cache as the base class but kept in its own map; null lookups are stored yet
     * searched for again.
     */
    override fun findView(id: Int): View? {
        if (viewCache50 == null) {
            viewCache50 = HashMap()
        }
        var view: View? = viewCache50?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache50?.put(id, view)
        }
        return view
    }

    abstract fun prepareView()

    open fun onShowStart() {

    }

    open fun onHideStart() {

    }

    open fun onShown() {

    }

    open fun onHidden() {

    }
}
