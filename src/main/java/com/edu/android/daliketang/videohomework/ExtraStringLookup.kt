/*
 * On each invoke, reads the intent extra under key and returns it only if it is a String,
 * otherwise default. If that result is null, requireNotNull throws with the key in its message.
 */
package com.edu.android.daliketang.videohomework

import android.app.Activity

class ExtraStringLookup(private val activity: Activity, private val key: String, private val default: Any?) :
    () -> Any {

    override fun invoke(): Any {
        val value = activity.intent?.extras?.get(key)
        val ret = if (value is String) {
            value
        } else {
            default
        }
        requireNotNull(ret) { "$key is null" }
        return ret
    }
}
