package com.edu.android.daliketang.exam.util

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.edu.android.exam.api.UploadImage
import io.reactivex.subjects.Subject
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * A mutable property reference to AnswerUploader.uploader. Both get and set first offer the call to
 * PatchProxy.
 */
class ExamImageReUploaderClose internal constructor(owner: AnswerUploader) :
    MutablePropertyReference0Impl(owner, AnswerUploader::class.java, "uploader", "getUploader()Lio/reactivex/subjects/Subject;", 0) {
    override fun get(): Any? {
        // If a patch handles the read, its result is returned and the field is not read.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8102)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as AnswerUploader).uploader
    }

    /**
     * value must be a Subject. Any other type, or null, throws an exception. A handled patch
     * skips the write.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 8103).isSupported) {
            return
        }
        (receiver as AnswerUploader).uploader = value as Subject<UploadImage>
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
