/*
 * Detaches a view from its ViewGroup parent; does nothing otherwise.
 */
package com.edu.classroom.animation

import android.view.View
import android.view.ViewGroup

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
