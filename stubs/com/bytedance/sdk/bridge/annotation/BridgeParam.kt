// Stand-in for the JS bridge SDK's parameter annotation. Short names as the callers use them:
// a = name, b = default int, c = default long, f = default boolean, g = default string, h = required.
package com.bytedance.sdk.bridge.annotation

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class BridgeParam(
    val value: String = "",
    val path: String = "",
    val a: String = "",
    val b: Int = 0,
    val c: Long = 0L,
    val f: Boolean = false,
    val g: String = "",
    val h: Boolean = false
)
