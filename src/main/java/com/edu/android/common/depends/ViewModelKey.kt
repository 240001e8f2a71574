package com.edu.android.common.depends

import dagger.MapKey

/**
 * Dagger reads this on provider functions to key map multibinding entries.
 */
@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey
