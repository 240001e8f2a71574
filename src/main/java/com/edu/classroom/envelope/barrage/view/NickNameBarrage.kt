/*
 * Shows a nickname barrage whose view is the item layout filled with the text and a random
 * rectangle background, and which the parent classes capture to a bitmap. onUpdate adds each left
 * value to a running total and shifts the bounds left. During the first 300 of that total the view
 * moves an eased 280dp, and after that it moves linearly.
 */
package com.edu.classroom.envelope.barrage.view

import android.content.Context
import android.os.Build
import android.view.animation.PathInterpolator
import android.widget.TextView
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R
import java.util.Random

class NickNameBarrage(context: Context, duration: Float, config: AbsBarrage.Config, text: String) :
    ProvidedViewBarrage(context, duration, config) {

    private val random = Random()

    /**
     * The drawable id list is built only on first access.
     */
    private val backgroundDrawablesLazy = lazy(BackgroundDrawablesSupplier)
    private val backgroundDrawables: ArrayList<Int> by backgroundDrawablesLazy
    /**
     * One inflated view per barrage, reused on every viewProvider call.
     */
    private val itemView by lazy(ItemViewFactory(context))

    private fun dpToPx(context: Context, pxValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return pxValue * scale + 0.5f
    }

    /**
     * Null below Lollipop, where the early phase moves with linear progress instead.
     */
    private val interpolator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        PathInterpolator(0f, 0f, 0.58f, 1f)
    } else {
        null
    }

    private var fastDuration = 300

    private var totalDuration = 3750

    private var width = 0f

    private var interpolatedWidth = 0f

    override fun onUpdate(left: Float, dur: Int) {
        this.width += left
        // Ease the start of the movement during the first fastDuration
        val interpolatedRight = if (this.width <= fastDuration) {
            interpolator?.getInterpolation(this.width / fastDuration)?.times(fastDuration) ?: this.width
        } else {
            this.width
        }
        // Example: at density 2 this is 280 * 2 + 0.5 = 560.5 px.
        val distance = dpToPx(context, 280f)
        // In the early phase the eased steps add up to exactly distance once the total reaches
        // 300. Later steps spread dur minus distance over the remaining 3450.
        val deltaRight = if (this.width <= fastDuration) {
            (interpolatedRight - interpolatedWidth) / fastDuration * distance
        } else {
            (interpolatedRight - interpolatedWidth) / (totalDuration - fastDuration) * (dur - distance)
        }

        bounds.offset(-deltaRight, 0f)
        Logger.i("sparrow", "$dur    ${this.width}    $interpolatedRight    $interpolatedWidth    $deltaRight    $bounds")
        // Kept so the next call moves only by the newly added progress.
        interpolatedWidth = interpolatedRight
    }

    init {
        viewProvider = {
            itemView.apply {
                findViewById<TextView>(R.id.tv_nick_name).apply {
                    setText(text)
                    val resource = context.resources
                    background = resource.getDrawable(backgroundDrawables[random.nextInt(backgroundDrawables.size)])
                }
            }
        }
    }
}
