/*
 * Declares one no-argument onClick callback for implementers to supply.
 */
package com.edu.classroom.base.ui.widget

interface DialogMarker {
    fun onClick()
}
