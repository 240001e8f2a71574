/*
 * Adds and removes RoundCallback listeners and has start and stop controls.
 */
package com.edu.classroom.pk.core.minigroupmode

interface RoundListenerRegistry {
    fun addListener(listener: RoundCallback)
    fun removeListener(listener: RoundCallback)
    fun start()
    fun stop()
}
