/*
 * ViewModel wrapper that keeps any component in a ViewModelStore for the store's lifetime.
 */
package com.edu.classroom.base.ui.di

import androidx.lifecycle.ViewModel

class ScopedComponentHolder<out T : Any>(val component: T) : ViewModel()
