/*
 * Change callback with no payload, registered through PKStateManager's add and remove methods.
 */
package com.edu.classroom.pk.core

interface PKStateListener {
    fun onStateChanged()
}
