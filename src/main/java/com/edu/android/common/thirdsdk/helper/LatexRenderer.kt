package com.edu.android.common.thirdsdk.helper

import com.edu.android.common.app.BaseApplication
import com.edu.ev.latex.common.platform.LatexConfiguration

/**
 * Gives the LaTeX formula renderer the application context it loads fonts and images with.
 */
class LatexRenderer private constructor() {
    fun init() {
        LatexConfiguration.init(BaseApplication.getInstance())
    }

    companion object {
        @JvmField
        val instance = LatexRenderer()
    }
}
