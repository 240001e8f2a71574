/*
 * Settings for a doodle surface: whether it is editable, stroke width, color and an action
 * listener.
 */
package com.edu.classroom.doodle.listener

interface DoodleConfig {
    fun setEditable(editable: Boolean): Boolean

    fun setStrokeWidth(width: Float)

    fun setColor(color: Int)

    fun setStateListener(listener: ActionListener)
}
