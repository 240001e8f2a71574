/*
 * Wraps any component in a ViewModel so it lives as long as the ViewModelStore that holds it.
 */
package edu.jalbelia.classroom.base.ui.di

import androidx.lifecycle.ViewModel

class ScopedComponentHolder<T>(
        val component: T
) : ViewModel()
