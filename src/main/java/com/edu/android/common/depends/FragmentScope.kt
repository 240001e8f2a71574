/*
 * Dagger scope annotation for fragments, kept at runtime, on classes and functions.
 */
package com.edu.android.common.depends

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class FragmentScope
