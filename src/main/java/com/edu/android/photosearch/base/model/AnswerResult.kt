package com.edu.android.photosearch.base.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Marks the Ints that tell how an oral-calculation answer was judged.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class AnswerResult
