/*
 * Runtime-retained marker annotation with no members or value constraints.
 */
package com.edu.android.photosearch.base.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class FeedBackType {
    companion object
}
