/*
 * Marker annotation without members, kept at runtime, tagging reporter result codes.
 */
package com.edu.android.photosearch.base

@Retention(AnnotationRetention.RUNTIME)
annotation class MusesResultStatus
