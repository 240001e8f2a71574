/*
 * Carries one attention item: its Type, text content, a url, two private descriptive strings and a
 * mutable needBackground flag. toString, hashCode and equals are written by hand over the same six
 * fields, so equal instances hash alike. Each override first calls PatchProxy with the shared
 * quickRedirect and its own id, and returns the proxy's result whenever that result is marked
 * supported.
 */
package com.edu.classroom.im.ui.view.attention

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class AttentionLocalData(
        val type: Type,
        val content: String,
        val url: String,
        private val attention_type_str: String,
        private val attention_desc_str: String,
        var needBackground: Boolean
) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    enum class Type {

        Unknown,
        HighFive,
        FistBump,
        Head,
        Toast;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

    }

    override fun toString(): String {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 34064)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "AttentionLocalData(type=$type, content=$content, url=$url, attention_type_str=$attention_type_str, attention_desc_str=$attention_desc_str, needBackground=$needBackground)"
    }

    override fun hashCode(): Int {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 34065)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Folds the six fields with multiplier 31 in declaration order; needBackground adds 1 or 0
        // as the last term, so flipping only that flag shifts the hash by exactly 1.
        return (((((((type.hashCode() * 31 + content.hashCode()) * 31 + url.hashCode()) * 31 + attention_type_str.hashCode()) * 31 + attention_desc_str.hashCode()) * 31 + (if (needBackground) 1 else 0))))
    }

    override fun equals(other: Any?): Boolean {
        val objArr = arrayOfNulls<Any>(1)
        objArr[0] = other
        // Wraps other in a one-element array, which serves as the argument list passed to the
        // proxy.
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(objArr, this, quickRedirect, false, 34066)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        return if (other !is AttentionLocalData) {
            false
        } else {
            // Compares exactly the fields hashCode uses, so changing needBackground after
            // insertion into a hashed collection changes both equality and hash.
            type == other.type
                    && content == other.content
                    && url == other.url
                    && attention_type_str == other.attention_type_str
                    && attention_desc_str == other.attention_desc_str
                    && needBackground == other.needBackground
        }
    }

}
