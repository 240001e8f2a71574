/*
 * Annotation kept at runtime, with no parameters and an empty companion object.
 */
package com.edu.android.daliketang.videohomework.widget

@Retention(AnnotationRetention.RUNTIME)
annotation class UploadTextDotStatus {

    companion object
}
