/*
 * Defines a JSR-330 scope annotation for classes and functions, kept at runtime.
 */
package com.edu.classroom.base.di

import javax.inject.Scope

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class ClassroomScope
