package com.edu.android.daliketang.exam.util

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import io.reactivex.subjects.Subject
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * A mutable property reference to University.uploader. Both get and set first offer the call to
 * PatchProxy.
 */
class ExamImageReUploaderClose internal constructor(owner: University) :
    MutablePropertyReference0Impl(owner, University::class.java, "uploader", "getUploader()Lio/reactivex/subjects/Subject;", 0) {
    override fun get(): Any? {
        // If a patch handles the read, its result is returned and the field is not read.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8102)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as University).uploader
    }

    /**
     * value must be null or a Subject. Any other type throws ClassCastException. A handled patch
     * skips the write.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 8103).isSupported) {
            return
        }
        (receiver as University).uploader = value as Subject<Any>?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
