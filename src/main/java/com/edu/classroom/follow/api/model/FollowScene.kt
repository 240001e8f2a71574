/*
 * A marker annotation that is kept only in source, so nothing reads it at runtime.
 */
package com.edu.classroom.follow.api.model

@Retention(AnnotationRetention.SOURCE)
annotation class FollowScene
