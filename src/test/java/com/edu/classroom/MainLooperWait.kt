package com.edu.classroom

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper's due tasks every 50 ms until the condition holds, for ten seconds at the most. */
fun waitFor(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!cond() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
}
