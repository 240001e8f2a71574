/*
 * Source-only annotation with no parameters, absent from compiled classes.
 */
package com.edu.classroom.stimulate.common.model

@Retention(AnnotationRetention.SOURCE)
annotation class HonorType
