/*
 * Runtime-retained marker annotation with an empty companion and no constants.
 */
package com.edu.android.photosearch.base.model

@Retention(AnnotationRetention.RUNTIME)
annotation class ImageType {

    companion object
}
