// Stand-in for the JS bridge SDK's method info (obfuscated name f): the called event and the privilege its
// @BridgeMethod declares ("public", "protected", "private"); handed to the method authorizers.
package com.bytedance.sdk.bridge

class f(private val event: String, private val privilege: String?) {
    fun a(): String = event

    fun c(): String? = privilege
}
