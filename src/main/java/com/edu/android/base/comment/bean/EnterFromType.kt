/*
 * Annotation kept at runtime, so reflection can read it, with an empty companion object.
 */
package com.edu.android.base.comment.bean

/**
 * 进入评价页的入口
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class EnterFromType {
    companion object
}
