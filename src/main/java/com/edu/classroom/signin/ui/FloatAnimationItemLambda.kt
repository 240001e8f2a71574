/*
 * Configures an endlessly repeating bob on the fragment's alertFrame image, lifting it 10 pixels
 * up and back over 1.4 seconds; FloatAnimationLambda adds it to an animator group.
 */
package com.edu.classroom.signin.ui

import android.animation.ValueAnimator
import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.ViewAnimationBuilder

internal class FloatAnimationItemLambda(private val floatLambda: FloatAnimationLambda) :
    ((ViewAnimationBuilder) -> Unit) {
    override fun invoke(builder: ViewAnimationBuilder) {
        builder.repeatCount = ValueAnimator.INFINITE
        builder.targets = listOfNotNull(floatLambda.fragment.view?.findViewById<ImageView>(R.id.alertFrame))
        builder.duration = 1400
        builder.animateTranslationY(0f, -10f, 0f)
    }
}
