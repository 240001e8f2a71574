// Stand-in for the effect SDK's UrlModel (com.ss.android.ugc.effectmanager.common.model): an icon's or a file's
// address as the platform gives it (a key and the list of its mirror urls).
package com.ss.android.ugc.effectmanager.common.model

open class UrlModel {
    open var uri: String? = null
    open var urlList: List<String> = ArrayList()

    /** It names a file (its uri, to which URL prefixes are joined). */
    fun isValid() = !uri.isNullOrEmpty()
}
