package com.edu.android.daliketang.exam.fragment

import com.edu.android.daliketang.exam.util.ExamImageReUploader

/**
 * Reads and writes the fragment's reUploader field directly; setting null clears it.
 */
class ReUploaderProperty(private val fragment: AbsSubjectivePaperFragment) {
    fun get(): ExamImageReUploader? {
        return fragment.reUploader
    }

    fun set(value: ExamImageReUploader?) {
        fragment.reUploader = value
    }
}
