/*
 * Runtime-retained annotation with no parameters and an empty companion object.
 */
package com.edu.android.daliketang.teach.entity

@Retention(AnnotationRetention.RUNTIME)
annotation class ClassroomUserRole {
    companion object
}
