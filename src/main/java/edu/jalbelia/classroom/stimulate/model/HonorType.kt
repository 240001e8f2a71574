/*
 * Declares a source-retained marker annotation with no members, discarded at compile time.
 */
package edu.jalbelia.classroom.stimulate.model

@Retention(AnnotationRetention.SOURCE)
annotation class HonorType
