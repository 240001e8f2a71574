package com.edu.android.photosearch.base.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Marks the oral-calculation item type Ints (3 is an answer shown as plain text, not LaTeX).
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class OralCalcType
