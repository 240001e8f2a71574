/*
 * Finds an already-created JediViewModel by walking up the fragment's parent chain, trying each
 * parent's store under one key, then falls back to the activity's store.
 */
package com.bytedance.jedi.arch

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import kotlin.reflect.KClass

internal class HostScopedViewModel(
    private val fragment: Fragment,
    private val keyFactory: () -> String,
    private val viewModelClass: KClass<out ViewModel>
) : () -> JediViewModel<*> {
    override fun invoke(): JediViewModel<*> {
        var host: Fragment? = fragment.parentFragment
        var result: JediViewModel<*>? = null

        // Computed once so every scope is queried with the same key.
        val key = keyFactory()
        while (host != null) {
            try {
                // The throwing factory makes this succeed only where the model already exists.
                result = ViewModelProviders.of(host, ViewModelFactories.factory)[key, viewModelClass.java] as JediViewModel<*>
                break
            } catch (throwable: ViewModelNotCreatedException) {
                // let it next to parent
            }
            host = host.parentFragment
        }
        // If no parent holds it, the activity lookup also throws ViewModelNotCreatedException when
        // absent there.
        return result
            ?: ViewModelProviders.of(fragment.requireActivity(), ViewModelFactories.factory)[key, viewModelClass.java] as JediViewModel<*>
    }
}
