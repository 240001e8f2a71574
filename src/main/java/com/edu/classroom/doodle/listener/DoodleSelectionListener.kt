/*
 * Reports peer IDs selected or deselected under a type string.
 */
package com.edu.classroom.doodle.listener

interface DoodleSelectionListener {
    fun onSelected(type: String, peerIds: List<Int>)

    fun onDeselected(type: String, peerIds: List<Int>)
}
