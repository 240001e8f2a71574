/*
 * Runtime-retained annotation with only an empty companion, so it constrains nothing.
 */
package com.edu.android.photosearch.base.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class FieldContentType {
    companion object
}
