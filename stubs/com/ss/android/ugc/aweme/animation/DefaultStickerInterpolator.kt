// Stand-in for the tools SDK's panel interpolator (com.ss.android.ugc.aweme.animation.DefaultStickerInterpolator),
// outside code that can't be had: a panel's slide starts fast and settles (a decelerating curve).
package com.ss.android.ugc.aweme.animation

import android.view.animation.Interpolator

class DefaultStickerInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = 1f - (1f - input) * (1f - input)
}
