// Stand-in for the JS bridge SDK's URL helper (obfuscated name js.c.a_2): b(url) tells whether the URL is a
// web page's (http or https), the only kind whose host an authorizer can check.
package com.bytedance.sdk.bridge.js

import android.net.Uri

class c {
    object a_2 {
        @JvmStatic
        fun b(url: String?): Boolean {
            if (url.isNullOrEmpty()) return false
            val scheme = Uri.parse(url).scheme ?: return false
            return scheme.equals("http", true) || scheme.equals("https", true)
        }
    }
}
