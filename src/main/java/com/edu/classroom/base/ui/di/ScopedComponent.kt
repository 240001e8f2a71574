package com.edu.classroom.base.ui.di

import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel share component.
 */
fun <T : Any> ViewModelStoreOwner.scopedComponent(componentProvider: () -> T): Lazy<T> =
  ScopedComponentLazy(this, componentProvider)
