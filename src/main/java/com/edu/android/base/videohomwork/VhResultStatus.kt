/*
 * Marks the Int status parameters of the reporters; it declares no members or allowed values.
 */
package com.edu.android.base.videohomwork

@Retention(AnnotationRetention.RUNTIME)
annotation class VhResultStatus
