/*
 * Holds one parsed snapshot entry: its spec key, width and raw text.
 */
package com.edu.ev.latex.android

data class SnapshotSpec(val spec: String, val width: Int, val origin: String) {
    override fun toString(): String {
        return "SnapShotSpec(spec=$spec, width=$width, origin=$origin)"
    }
}
