package com.edu.android.daliketang.exam.fragment

import com.edu.android.daliketang.exam.util.AnswerUploader

/**
 * Reads and writes the fragment's reUploader field directly; the field is lateinit, so null leaves it as it is.
 */
class ReUploaderProperty(private val fragment: AbsSubjectivePaperFragment) {
    fun get(): AnswerUploader? {
        return fragment.reUploader
    }

    fun set(value: AnswerUploader?) {
        if (value != null) fragment.reUploader = value
    }
}

/**
 * Private accessor for the reUploader, visible only inside this file. The fragment's member of the same name
 * shadows it, so both accessors read and write that field.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
private var AbsSubjectivePaperFragment.reUploader: AnswerUploader
    get() = this.reUploader
    set(value) {
        this.reUploader = value
    }
