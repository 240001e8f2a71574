/*
 * Declares a runtime-retained annotation type with an empty companion object.
 */
package com.edu.android.exam.response

@Retention(AnnotationRetention.RUNTIME)
annotation class ReportStyle {

    companion object
}
