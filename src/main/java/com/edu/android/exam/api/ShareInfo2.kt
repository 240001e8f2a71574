/*
 * Carries share data (scene, title, image, content, url) read by Gson, with value equality over
 * all five fields. equals and hashCode use the same fields, so two instances that are equal also
 * hash alike and can serve as map keys or set members; toString prints every field. Each override
 * first offers the call to a Robust patch through PatchProxy and runs its own body only when no
 * patch handles it.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ShareInfo2 {

    // <editor-fold defaultstate="collapsed" desc="Serializable">
    @SerializedName("scene")
    var scene =0

    @SerializedName("title")
    var title: String = ""

    @SerializedName("image")
    var image: String = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("url")
    var url: String = ""
    // </editor-fold>

    override fun equals(other: Any?): Boolean {
        val o = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 18443)
        if (o.isSupported) {
            return o.result as Boolean
        }
        // The same reference short-circuits before any field comparison.
        if (this === other) return true

        if (other !is ShareInfo2) return false

        // Strings compare by content with ==, so two separately parsed instances holding the same
        // values are equal.
        return scene == other.scene &&
                title == other.title &&
                image == other.image &&
                content == other.content &&
                url == other.url
    }

    override fun hashCode(): Int {
        val o = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 18442)
        if (o.isSupported) {
            return o.result as Int
        }
        // fields filled by Gson may still be null
        var result = scene.hashCode()
        // Folds the fields in the order scene, title, image, content, url, multiplying the running
        // result by 31 before adding each one.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val o = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 18441)
        if (o.isSupported) {
            return o.result as String
        }
        return "ShareInfo(scene=$scene, title=$title, image=$image, content=$content, url=$url)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
