package com.edu.classroom.view

/**
 * Implementers provide both explicit enable and disable calls and a boolean setEnabled form.
 */
interface MicViewActions {
    fun enable()

    fun disable()

    fun setEnabled(enabled: Boolean)
}
