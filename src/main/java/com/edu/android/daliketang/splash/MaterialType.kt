/*
 * Marks fields and parameters that hold a material type; with SOURCE retention it is discarded at
 * compile time and cannot be seen at runtime.
 */
package com.edu.android.daliketang.splash

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class MaterialType
