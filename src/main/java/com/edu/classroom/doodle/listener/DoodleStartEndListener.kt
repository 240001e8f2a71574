/*
 * Callback pair marking when some work starts and ends.
 */
package com.edu.classroom.doodle.listener

interface DoodleStartEndListener {
    fun onStart()

    fun onEnd()
}
