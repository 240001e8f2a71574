/*
 * Gets an existing JediViewModel for keyFactory's key from the fragment's activity store; the
 * shared throwing factory makes the lookup fail when the activity holds none.
 */
package com.bytedance.jedi.arch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import kotlin.reflect.KClass

internal class ActivityScopedViewModel(
    private val fragment: Fragment,
    private val keyFactory: () -> String,
    private val viewModelClass: KClass<out ViewModel>
) : () -> JediViewModel<*> {
    override fun invoke(): JediViewModel<*> =
        ViewModelProviders.of(
            fragment.requireActivity(),
            ViewModelFactories.factory
        )[keyFactory(), viewModelClass.java] as JediViewModel<*>
}
