/*
 * Declares a marker annotation kept only in source and dropped from compiled classes.
 */
package com.edu.classroom.teach.api.model

import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class RoomTeachType
