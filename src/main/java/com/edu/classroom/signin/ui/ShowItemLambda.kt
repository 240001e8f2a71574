/*
 * Pops the fragment's alertFrame image in by scaling it from 0 to 1 with an elastic interpolator,
 * then starts the fragment's floating animation when the pop ends.
 */
package com.edu.classroom.signin.ui

import android.view.View
import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.ViewAnimationBuilder

internal class ShowItemLambda(private val showLambda: ShowLambda) :
    ((ViewAnimationBuilder) -> Unit) {
    override fun invoke(builder: ViewAnimationBuilder) {
        builder.targets = listOfNotNull(showLambda.fragment.view?.findViewById<ImageView>(R.id.alertFrame))
        builder.interpolator = ElasticInterpolator(1.837f)
        builder.animateScale(0f, 1f)
        // Resets alpha and translationY before showing, since an earlier fade or float may have
        // left the image transparent or shifted.
        builder.onStart = {
            showLambda.fragment.view?.findViewById<ImageView>(R.id.alertFrame)?.alpha = 1f
            showLambda.fragment.view?.findViewById<ImageView>(R.id.alertFrame)?.translationY = 0f
            showLambda.fragment.view?.findViewById<ImageView>(R.id.alertFrame)?.visibility = View.VISIBLE
        }
        builder.onEnd = {
            showLambda.fragment.floatAnimation()
        }
    }

}
