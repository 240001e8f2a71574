/*
 * Builds a StateConfig with uniqueOnly enabled and other options at their defaults.
 */
package com.bytedance.jedi.arch

fun <R : Any> createUniqueConfig(): StateConfig<R> {
    return StateConfig<R>().apply {
        uniqueOnly = true
    }
}
