/*
 * Declares a marker annotation that is kept at runtime and has an empty companion.
 */
package com.edu.android.photosearch.base.model

@Retention(AnnotationRetention.RUNTIME)
annotation class SearchType {

    companion object
}
