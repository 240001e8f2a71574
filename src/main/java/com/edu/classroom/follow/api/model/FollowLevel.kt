/*
 * A marker annotation that is kept only in source, so it never reaches bytecode or runtime
 * reflection.
 */
package com.edu.classroom.follow.api.model

@Retention(AnnotationRetention.SOURCE)
annotation class FollowLevel
