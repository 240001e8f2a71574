/*
 * Declares one watch call taking an object and a reference name.
 */
package com.edu.android.common.watcher

interface ObjectWatcher {
    fun watch(
            any: Any,
            referenceName: String
    )
}
