/*
 * Declares a factory that turns one CocosDataUnit into a RenderUnit.
 */
package com.edu.android.cocosinteractive.core

import com.edu.android.cocosinteractive.renderunit.RenderUnit

interface RenderUnitFactory {
    fun createRenderUnit(dataUnit: CocosDataUnit): RenderUnit
}
