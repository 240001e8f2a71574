package com.edu.classroom.base.ui.viewmodel

import dagger.MapKey

/**
 * Dagger map key for provider methods, kept at runtime.
 */
@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey
