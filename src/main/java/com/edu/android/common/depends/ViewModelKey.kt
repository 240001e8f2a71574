/*
 * Dagger map key that keys multibound entries by class, such as ViewModel types.
 */
package com.edu.android.common.depends

import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey(val value: KClass<*>)
