/*
 * Receives the new visibility value that TipsView's onVisibilityChanged passes on.
 */
package com.edu.classroom.base.ui

interface VisibilityListener {
    fun onVisibilityChanged(visibility: Int)
}
