/*
 * Declares a marker annotation kept in source only, not in compiled classes.
 */
package com.edu.classroom.im.api.entity

@Retention(AnnotationRetention.SOURCE)
annotation class HonorType
