/*
 * Sets up one animation step that slides the given views down from their resting position by the
 * height of the fragment's containerTopView, with a duration of 400.
 */
package com.edu.classroom.teach.component.mask

import android.view.View
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.ViewAnimationBuilder

class HideBottomViewsAnimation(
    private val views: List<View>,
    private val builder: HideTitleAnimationBuilder,
    private val group: AnimatorGroup
) : (ViewAnimationBuilder) -> Unit {
    override fun invoke(animation: ViewAnimationBuilder) {
        animation.targets = views
        animation.animateTranslationY(
            0f,
            builder.action.fragment.containerTopView?.measuredHeight?.toFloat() ?: 0f
        )
        animation.duration = 400L
    }
}
