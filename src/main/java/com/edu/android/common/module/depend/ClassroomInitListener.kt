/*
 * Single-method callback that ClassroomService accepts through its add and remove listener
 * methods.
 */
package com.edu.android.common.module.depend

interface ClassroomInitListener {
    fun onInitialized()
}
