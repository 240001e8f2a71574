/*
 * Source-retained marker annotation with no members, absent from compiled bytecode.
 */
package edu.jalbelia.classroom.stimulate.common.model

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class HonorType
