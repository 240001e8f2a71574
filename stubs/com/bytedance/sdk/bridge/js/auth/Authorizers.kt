// Stand-in for the JS bridge SDK's authorizers (obfuscated names js.auth.c, d, e, g, i): g trusts a page's URL;
// c keeps the app's URL authorizer; d lets any page call "public" methods and trusted pages the others;
// e adds the app's method authorizers to the bridge's list (js.b.a_2); i lets pages that c trusts call any method.
package com.bytedance.sdk.bridge.js.auth

import com.bytedance.sdk.bridge.auth.a_2 as MethodAuthorizer
import com.bytedance.sdk.bridge.f
import com.bytedance.sdk.bridge.js.b

abstract class g {
    abstract fun a(url: String?): Boolean
}

class c {
    private var authorizer: g? = null

    fun a(authorizer: g?) {
        this.authorizer = authorizer
    }

    fun b(url: String?): Boolean = authorizer?.a(url) ?: false

    companion object {
        @JvmField
        val a = c()
    }
}

class d : MethodAuthorizer<String>() {
    override fun a(url: String?, methodInfo: f?): Boolean =
        methodInfo?.c() == "public" || c.a.b(url)

    companion object {
        @JvmField
        val a = d()
    }
}

class e {
    fun a(authorizer: MethodAuthorizer<String>): e {
        b.a_2.a.a().add(authorizer)
        return this
    }

    companion object {
        private val instance = e()

        @JvmStatic
        fun a(): e = instance
    }
}

class i : MethodAuthorizer<String>() {
    override fun a(url: String?, methodInfo: f?): Boolean = c.a.b(url)

    companion object {
        private val instance = i()

        @JvmStatic
        fun a(): i = instance
    }
}
