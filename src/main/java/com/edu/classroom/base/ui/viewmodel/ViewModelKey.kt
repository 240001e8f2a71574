/*
 * Dagger map key for provider methods, keying each binding by a class.
 */
package com.edu.classroom.base.ui.viewmodel

import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey(val value: KClass<*>)
