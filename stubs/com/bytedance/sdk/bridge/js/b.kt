// Stand-in for the JS bridge SDK's call authorization (obfuscated name js.b.a_2): when it is switched on, a
// page's call runs only if one of the method authorizers allows the page's URL and the method.
package com.bytedance.sdk.bridge.js

import com.bytedance.sdk.bridge.auth.a_2 as MethodAuthorizer
import com.bytedance.sdk.bridge.f
import java.util.concurrent.CopyOnWriteArrayList

class b {
    class a_2 {
        private var enabled = false
        private val authorizers = CopyOnWriteArrayList<MethodAuthorizer<String>>()

        fun a(enabled: Boolean) {
            this.enabled = enabled
        }

        fun a(): MutableList<MethodAuthorizer<String>> = authorizers

        fun allows(url: String?, methodInfo: f): Boolean = !enabled || authorizers.any { it.a(url, methodInfo) }

        companion object {
            @JvmField
            val a = a_2()
        }
    }
}
