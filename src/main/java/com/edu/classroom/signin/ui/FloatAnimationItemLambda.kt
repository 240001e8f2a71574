package com.edu.classroom.signin.ui

import android.animation.ValueAnimator
import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.ViewAnimationBuilder

internal class FloatAnimationItemLambda(private val floatLambda: FloatAnimationLambda) :
    ((ViewAnimationBuilder) -> Unit) {
    override fun invoke(builder: ViewAnimationBuilder) {
        builder.setRepeatCount(ValueAnimator.INFINITE)
        builder.setTargets(listOf(floatLambda.fragment.view?.findViewById<ImageView>(R.id.alertFrame)))
        builder.setDuration(1400)
        builder.animateTranslationY(0f, -10f, 0f)
    }
}
