package com.edu.classroom

import android.view.View
import android.view.ViewGroup
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper's due tasks every 50 ms until the condition holds, for ten seconds at the most. */
fun waitFor(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!cond() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
}

/** The views of the given type in the tree of [view], depth first, [view] itself included. */
fun <T : View> views(view: View, type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(view) }?.cast(view)) +
    ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it), type) } } ?: emptyList())
