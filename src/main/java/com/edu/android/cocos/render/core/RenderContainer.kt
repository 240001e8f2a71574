package com.edu.android.cocos.render.core

import android.view.View

/**
 * Single-method contract for anything that can supply the View hosting the render.
 */
interface RenderContainer {

    fun renderContainer(): View

}
