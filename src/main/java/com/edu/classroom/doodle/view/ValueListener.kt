/*
 * Receives updates to integer values, each named by a string key.
 */
package com.edu.classroom.doodle.view

interface ValueListener {
    fun onValueUpdate(key: String, value: Int)
}
