/*
 * A marker annotation for contentType values that is kept only in source and never checked at
 * runtime.
 */
package com.edu.classroom.follow.api.model

@Retention(AnnotationRetention.SOURCE)
annotation class ReadContentType
