/*
 * Fades the fragment's alertFrame image out over 200 ms, then hides it; when the fragment's
 * playChange flag is set, the end callback also stops the floating animation, swaps in another
 * image and sends message 2 to the fragment's animHandler.
 */
package com.edu.classroom.signin.ui

import android.view.View
import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.ViewAnimationBuilder

internal class HideItemLambda(private val hideLambda: HideLambda) :
    ((ViewAnimationBuilder) -> Unit) {
    override fun invoke(builder: ViewAnimationBuilder) {
        builder.targets = listOfNotNull(hideLambda.fragment.view?.findViewById<ImageView>(R.id.alertFrame))
        builder.duration = 200
        builder.animateAlpha(1f, 0f)
        // Null-safe view lookups make each step here a no-op once the fragment's view is gone.
        builder.onEnd = {
            hideLambda.fragment.view?.findViewById<ImageView>(R.id.alertFrame)?.visibility = View.GONE
            if (hideLambda.fragment.playChange) {
                hideLambda.fragment.floatAnim?.cancel()
                hideLambda.fragment.view?.findViewById<ImageView>(R.id.alertFrame)?.setImageResource(R.drawable.photosign_alert_toast_one)
                hideLambda.fragment.animHandler.sendEmptyMessage(2)
            }
        }
    }

}
