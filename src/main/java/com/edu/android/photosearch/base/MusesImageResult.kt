/*
 * Marker annotation without members, kept at runtime, tagging reportGetImageInfo's result.
 */
package com.edu.android.photosearch.base

@Retention(AnnotationRetention.RUNTIME)
annotation class MusesImageResult
