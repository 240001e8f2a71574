/*
 * Supplies the title, subtitle and shape settings for a reaction window. The shape resources
 * default to app resource ids and the ratio defaults to 0.66.
 */
package com.ss.android.ugc.asve.context

import com.edu.android.daliketang.R

interface ReactionConfig {
    val title: String
    val subtitle: String
    val rectangularShapeRes: Int get() = R.array.reaction_window_shape_reactangular
    val circleShapeRes: Int get() = R.array.reaction_window_shape_circle
    val dashShapeRes: Int get() = R.drawable.reaction_dash_shape
    val isShapeEnabled: Boolean
    val shapeRatio: Float get() = 0.66f
}
