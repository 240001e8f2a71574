/*
 * Callback interface with a single parameterless method, onTeachEnd.
 */
package com.edu.classroom.teach

interface TeachListener {

    fun onTeachEnd()
}
