/*
 * Models the photo question-search reply: Gson fills imageSearchResult from the
 * "image_search_result" key, and equality, hashing and text all derive from that one field. Each
 * of the three overrides first asks the Robust PatchProxy whether a hot patch handles the call,
 * and returns the patch result when it does.
 */
package com.edu.android.photosearch.base.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 拍照搜题
 * */
class ImageSearchQuestionResponse : BaseResponse() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reading this lateinit field before Gson has set it throws
     * UninitializedPropertyAccessException, and that includes reads made through hashCode or
     * toString.
     */
    @SerializedName("image_search_result")
    lateinit var imageSearchResult: ImageSearchResult
        private set

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 19252)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is ImageSearchQuestionResponse) return false

        return imageSearchResult == other.imageSearchResult
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19251)
        if (patch.isSupported) {
            return patch.result as Int
        }
        return imageSearchResult.hashCode()
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19250)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "MineV1ImageSearchQuestionResponse(image_search_result=$imageSearchResult)"
    }
}
