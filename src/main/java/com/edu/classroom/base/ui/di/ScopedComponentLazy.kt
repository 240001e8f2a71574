/*
 * Lazy delegate that keeps its component in a ScopedComponentHolder ViewModel, so the component is
 * shared through the owner's ViewModelStore and also cached locally.
 */
package com.edu.classroom.base.ui.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ScopedComponentLazy<out T : Any>(
  private val storeOwner: ViewModelStoreOwner,
  private val componentProvider: () -> T
) : Lazy<T> {

  private var cachedComponent: T? = null

  override val value: T
    get() {
      if (cachedComponent != null) {
        return cachedComponent!!
      }

      // The factory runs only when the store has no holder yet; otherwise the stored component is
      // reused and componentProvider is not called.
      @Suppress("UNCHECKED_CAST")
      val component = ViewModelProvider(
        storeOwner,
        object : ViewModelProvider.Factory {
          override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
            @Suppress("UNCHECKED_CAST")
            return ScopedComponentHolder(componentProvider()) as VM
          }
        }
      ).get(ScopedComponentHolder::class.java).component as T

      cachedComponent = component

      return component
    }

  override fun isInitialized() = cachedComponent != null
}
