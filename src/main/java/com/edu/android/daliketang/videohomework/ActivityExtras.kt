package com.edu.android.daliketang.videohomework

import android.app.Activity

/**
 * The video homework screens' intent extras, read once on first use: a missing extra, or one of another type, gives
 * [defaultValue].
 */
inline fun <reified T> Activity.extra(key: String, defaultValue: T? = null): Lazy<T?> = lazy {
    val value = intent?.extras?.get(key)
    if (value is T) value else defaultValue
}

/** Like [extra], but throws IllegalArgumentException when neither the extra nor [defaultValue] is there. */
inline fun <reified T : Any> Activity.extraNotNull(key: String, defaultValue: T? = null): Lazy<T> = lazy {
    val value = intent?.extras?.get(key)
    requireNotNull(if (value is T) value else defaultValue) { "$key is null" }
}
