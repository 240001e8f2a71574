/*
 * Declares a renderer that creates render units, can be prepared, attaches units and reports a
 * load time.
 */
package com.edu.android.cocosinteractive.core

import com.edu.android.cocosinteractive.renderunit.RenderUnit

interface CocosRenderer : RenderUnitFactory {

    fun prepare()
    fun attach(unit: RenderUnit)
    fun getLoadTime(): Long
}
