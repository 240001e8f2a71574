/*
 * Runtime-retained marker annotation for the status Int; it defines no values.
 */
package com.edu.android.photosearch.base.model

/**
 * 拍搜状态
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ImageSearchStatus {
    companion object
}
