// Stand-in for the JS bridge SDK's method annotation (com.bytedance.sdk.bridge). Callers name the attributes
// both plainly (value, privilege, path) and by their short names (a = name, b = privilege, c = sync mode).
package com.bytedance.sdk.bridge.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class BridgeMethod(
    val value: String = "",
    val privilege: String = "",
    val sync: String = "ASYNC",
    val path: String = "",
    val a: String = "",
    val b: String = "",
    val c: String = ""
)
