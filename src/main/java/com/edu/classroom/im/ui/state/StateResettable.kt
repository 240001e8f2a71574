/*
 * Declares a reset hook for state holders to implement.
 */
package com.edu.classroom.im.ui.state

interface StateResettable {
    fun reset()
}
