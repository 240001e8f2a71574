/*
 * Sets up one animation step that fades every view in the list from alpha 1 to 0, with a duration
 * of 400.
 */
package com.edu.classroom.teach.component.mask

import android.view.View
import com.edu.classroom.base.ui.utils.ViewAnimationBuilder

class HideAlphaViewsFadeAnimation(
    private val views: List<View>
) : (ViewAnimationBuilder) -> Unit {
    override fun invoke(animation: ViewAnimationBuilder) {
        animation.targets = views
        animation.animateAlpha(1f, 0f)
        animation.duration = 400L
    }
}
