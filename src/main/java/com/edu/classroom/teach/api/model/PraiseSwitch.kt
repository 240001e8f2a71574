/*
 * Declares a marker annotation kept at runtime, with an empty companion object.
 */
package com.edu.classroom.teach.api.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class PraiseSwitch {

    companion object
}
