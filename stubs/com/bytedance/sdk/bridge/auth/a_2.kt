// Stand-in for the JS bridge SDK's method authorizer (obfuscated name auth.a_2): answers whether the page at
// the URL may call the method.
package com.bytedance.sdk.bridge.auth

import com.bytedance.sdk.bridge.f

abstract class a_2<T> {
    abstract fun a(url: T?, methodInfo: f?): Boolean
}
