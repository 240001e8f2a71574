/*
 * Runtime-retained annotation for examination labels, with an empty companion object.
 */
package com.edu.android.exam.api

/**
 * 考试标签
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ExaminationLabel {
    companion object
}
