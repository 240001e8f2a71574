package com.edu.android.daliketang.exam.fragment

import com.edu.android.daliketang.exam.util.ExamImageReUploader

/**
 * Private accessor for the reUploader, visible only inside this file.
 */
private var ExamPaperFragment.reUploader: ExamImageReUploader
    get() = this.reUploader
    set(value) {
        this.reUploader = value
    }
