/*
 * Supplies one Dagger-injected view model to a ViewModelProvider, whatever class the provider asks
 * for.
 */
package com.edu.classroom.base.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Lazy
import javax.inject.Inject

class ViewModelFactory<VM : ViewModel> @Inject constructor(
    viewMode: Lazy<VM>
) : ViewModelProvider.Factory {

    private val provider = viewMode

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The requested class is never checked; Dagger's Lazy builds the instance on first get and
        // reuses it.
        return provider.get() as T
    }
}
