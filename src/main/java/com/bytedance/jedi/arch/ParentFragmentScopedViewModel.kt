/*
 * Gets an existing JediViewModel from the direct parent fragment's store; a fragment with no
 * parent fails the !! check, and a missing model throws through the shared factory.
 */
package com.bytedance.jedi.arch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import kotlin.reflect.KClass

internal class ParentFragmentScopedViewModel(
    private val fragment: Fragment,
    private val keyFactory: () -> String,
    private val viewModelClass: KClass<out ViewModel>
) : () -> JediViewModel<*> {
    override fun invoke(): JediViewModel<*> =
        ViewModelProviders.of(
            fragment.parentFragment!!,
            ViewModelFactories.factory
        )[keyFactory(), viewModelClass.java] as JediViewModel<*>
}
