/*
 * Slides the top views down into place over 400 ms.
 */
package edu.jalbelia.classroom.teach.component.mask

import android.view.View
import edu.jalbelia.classroom.base.ui.utils.AnimationSetScope
import edu.jalbelia.classroom.base.ui.utils.AnimatorBuilder

class ShowTopViewsAnimation(private val list: List<View>, private val outer: ShowTitleViewsConfigurer, private val together: AnimationSetScope) : (AnimatorBuilder) -> Unit {
    override fun invoke(it: AnimatorBuilder) {
        it.target(list)
        // With a height of 120 the views move from -120 to 0; without a measured container they
        // stay at 0.
        it.translationY(floatArrayOf(-(outer.container.fragment.containerTopView?.measuredHeight?.toFloat()
                ?: 0f), 0F))
        it.duration(400L)
    }
}
