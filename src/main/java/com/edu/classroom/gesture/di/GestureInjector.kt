/*
 * Lets a dependency graph supply the injected members of a GestureFragment.
 */
package com.edu.classroom.gesture.di

import com.edu.classroom.gesture.GestureFragment

interface GestureInjector {

    fun inject(fragment: GestureFragment)
}
