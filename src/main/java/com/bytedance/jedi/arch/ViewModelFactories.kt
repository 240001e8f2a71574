/*
 * Holds a shared factory whose create always throws, so any provider using it returns only view
 * models already stored under the requested key.
 */
package com.bytedance.jedi.arch

import androidx.annotation.RestrictTo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelFactories {
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @JvmStatic
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            throw ViewModelNotCreatedException("${modelClass.simpleName} should be created in the host before being used.")
        }
    }
}
