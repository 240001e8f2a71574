/*
 * Gets a JediViewModel from the activity's store, or builds one with the activity's own factory,
 * then binds it and derives its state through argumentsAcceptor using the intent extras.
 */
package com.bytedance.jedi.arch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import kotlin.reflect.KClass

internal class ActivityViewModel(
    private val activity: AppCompatActivity,
    private val keyFactory: () -> String,
    private val viewModelClass: KClass<out ViewModel>,
    private val argumentsAcceptor: (ViewState, Bundle?) -> ViewState
) : () -> JediViewModel<*> {
    override fun invoke(): JediViewModel<*> {
        // The activity must implement FactoryProvider, or this cast throws ClassCastException.
        return (ViewModelProviders.of(activity, (activity as FactoryProvider).viewModelFactory)[keyFactory(), viewModelClass.java] as JediViewModel<*>).also { viewModel ->
            viewModel.bindingFactory.createBinding(JediViewModel::class.java).also {
                // createBinding may return null, and then binding is skipped.
                it?.bind(viewModel)
            }
            // Runs on every invoke, not only when the model is first built.
            viewModel.initialize { argumentsAcceptor.invoke(this, activity.intent.extras) }
        }
    }
}
