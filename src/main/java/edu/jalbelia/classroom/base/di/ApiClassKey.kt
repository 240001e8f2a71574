/*
 * Dagger map key that lets an annotated provider function key its map multibinding entry by a
 * class.
 */
package edu.jalbelia.classroom.base.di

import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ApiClassKey(val value: KClass<*>)
