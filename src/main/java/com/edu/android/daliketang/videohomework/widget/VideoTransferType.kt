/*
 * Runtime-retained annotation that takes no parameters and has an empty companion object.
 */
package com.edu.android.daliketang.videohomework.widget

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class VideoTransferType {
    companion object
}
