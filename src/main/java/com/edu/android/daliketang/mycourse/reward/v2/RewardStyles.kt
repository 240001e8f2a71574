/*
 * Builds shared drawing resources for the reward screen: a two-color left-to-right gradient
 * rectangle with rounded corners, and the DIN typeface with a default fallback. Because this is a
 * singleton object, the weak typeface cache is shared by all callers and can be cleared by the
 * garbage collector at any time.
 */
package com.edu.android.daliketang.mycourse.reward.v2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.res.ResourcesCompat
import com.bytedance.common.utility.n
import com.edu.android.daliketang.mycourse.R
import java.lang.ref.WeakReference

object RewardStyles {
    private var cachedTypeface: WeakReference<Typeface>? = null

    fun createGradientBackground(context: Context): Drawable {
        val bg = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,  //start & end color
                intArrayOf(Color.parseColor("#FF838B"), Color.parseColor("#FFC9DC"))
        )

        bg.shape = GradientDrawable.RECTANGLE

        // Eight values because cornerRadii takes an x and a y radius for each of the four corners;
        // each one passes 2F through n.b with the context.
        bg.cornerRadii = floatArrayOf(n.b(context, 2F),
                n.b(context, 2F),
                n.b(context, 2F),
                n.b(context, 2F),
                n.b(context, 2F),
                n.b(context, 2F),
                n.b(context, 2F),
                n.b(context, 2F))

        return bg
    }

    fun getDinTypeface(context: Context): Typeface {
        // Null when nothing was cached yet or the weakly held typeface was already collected.
        var dinTypeface: Typeface? = cachedTypeface?.get()
        if (dinTypeface == null) {
            dinTypeface = ResourcesCompat.getFont(context, R.font.din_font)
        }

        if (dinTypeface == null) {
            dinTypeface = Typeface.DEFAULT
            // only the default fallback is cached
            cachedTypeface = WeakReference<Typeface>(dinTypeface)
        }

        // The assertion holds because both null branches above assign a value before this point.
        return dinTypeface!!
    }
}
