/*
 * Listener contract that receives the new value of an enabled flag.
 */
package com.edu.classroom

interface OnEnabledChangedListener {
    fun onEnabledChanged(enabled: Boolean)
}
