/*
 * ViewModelProvider.Factory that returns a Dagger-built ViewModel instead of creating one by
 * reflection.
 */
package com.edu.android.common.depends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Lazy
import javax.inject.Inject

class ViewModelFactory<VM : ViewModel> @Inject constructor(private val viewMode: Lazy<VM>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored; Lazy.get() builds VM on the first call and returns that same
        // instance afterwards.
        return viewMode.get() as T
    }
}
