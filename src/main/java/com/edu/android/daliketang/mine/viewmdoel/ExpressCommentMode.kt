/*
 * Runtime-retained annotation with an empty companion object, used to mark the view model's mode
 * field.
 */
package com.edu.android.daliketang.mine.viewmdoel

@Retention(AnnotationRetention.RUNTIME)
annotation class ExpressCommentMode {
    companion object
}
