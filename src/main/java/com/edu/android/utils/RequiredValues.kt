@file:JvmName("RequiredValues")

package com.edu.android.utils

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Require all given values to be non-null.
 *
 * @param any the values to require non-null.
 */
fun requireAllNonNull(vararg any: Any?) {
    // requireNotNull throws IllegalArgumentException at the first null, so later values are not
    // checked. An empty argument list passes. These helpers return lambdas, so nothing is read
    // from the intent or arguments until the function is invoked. A value of the wrong type falls
    // back to the default just like a missing one.
    for (`var` in any) requireNotNull(`var`)
}

/**
 * Returns a function that reads an extra of this [Activity].
 *
 * @param key the key to extract from the intent extras
 * @param default the value used if the extra is missing or not of type [T]
 */
inline fun <reified T> Activity.extra(key: String, default: T? = null): Function0<T?> = {
    val value = intent?.extras?.get(key)
    if (value is T) value else default
}

/**
 * Returns a function that reads an argument of this [Fragment].
 *
 * @param key the key to extract from the arguments
 * @param default the value used if the argument is missing or not of type [T]
 */
inline fun <reified T> Fragment.extra(key: String, default: T? = null): Function0<T?> = {
    val value = arguments?.get(key)
    if (value is T) value else default
}

/**
 * Like [extra], but the returned function throws if neither the extra nor [default] is available.
 *
 * @param key the key to extract from the intent extras
 * @param default the value used if the extra is missing or not of type [T]
 */
inline fun <reified T : Any> Activity.extraNotNull(key: String, default: T? = null): Function0<T> = {
    val value = intent?.extras?.get(key)
    requireNotNull(if (value is T) value else default) { "$key is null" }
}

/**
 * Like [extra], but the returned function throws if neither the argument nor [default] is available.
 *
 * @param key the key to extract from the arguments
 * @param default the value used if the argument is missing or not of type [T]
 */
inline fun <reified T : Any> Fragment.extraNotNull(key: String, default: T? = null): Function0<T> = {
    val value = arguments?.get(key)
    requireNotNull(if (value is T) value else default) { "$key is null" }
}
