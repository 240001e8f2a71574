/*
 * Gets a JediViewModel from the fragment's store, or builds one with the fragment's own factory,
 * then binds it and derives its state through argumentsAcceptor using the fragment's arguments.
 */
package com.bytedance.jedi.arch

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import kotlin.reflect.KClass

internal class FragmentViewModel(
    private val fragment: Fragment,
    private val keyFactory: () -> String,
    private val viewModelClass: KClass<out ViewModel>,
    private val argumentsAcceptor: (ViewState, Bundle?) -> ViewState
) : () -> JediViewModel<*> {
    override fun invoke(): JediViewModel<*> {
        // The fragment must implement FactoryProvider, or this cast throws ClassCastException.
        return (ViewModelProviders.of(fragment, (fragment as FactoryProvider).viewModelFactory)[keyFactory(), viewModelClass.java] as JediViewModel<*>).also { viewModel ->
            viewModel.bindingFactory.createBinding(JediViewModel::class.java).also {
                it?.bind(viewModel)
            }
            // The arguments may be null, and the acceptor accepts a nullable Bundle.
            viewModel.initialize { argumentsAcceptor.invoke(this, fragment.arguments) }
        }
    }
}
