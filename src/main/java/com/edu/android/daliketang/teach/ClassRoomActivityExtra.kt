/*
 * Looks up one intent extra by key on the given activity and returns it only when it is a String.
 */
package com.edu.android.daliketang.teach

import android.app.Activity

class ClassRoomActivityExtra(private val activity: Activity, private val key: String, private val default: Any?) : Function0<Any?> {

    override fun invoke(): Any? {
        val any = activity.intent?.extras?.get(key)
        // Any other value, such as an Int extra, falls back to the default, as does a missing
        // intent, bundle or key.
        if (any is String){
            return any
        }
        return default
    }
}
