/*
 * Dagger scope annotation, kept at runtime, for classes and provider functions.
 */
package com.edu.android.common.depends

import javax.inject.Scope

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Scope
annotation class ActivityScope
