/*
 * Performs the same lookup as ActivityViewModelGetter: it returns the model stored under
 * keyFactory()'s key in the FragmentActivity cast from scene.J(), and never creates one.
 */
package com.bytedance.jedi.scene

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.scene.Scene
import kotlin.reflect.KClass

internal class LegacyActivityViewModelGetter(
        private val scene: Scene,
        private val keyFactory: () -> String,
        private val viewModelClass: KClass<out JediViewModel<*>>
) : () -> JediViewModel<*> {
    override fun invoke(): JediViewModel<*> {
        return ViewModelProviders.of(scene.J() as FragmentActivity, ThrowingFactory()).get(keyFactory(), viewModelClass.java)
    }

    // The view model must already exist in the activity; creating it here is an error.
    private class ThrowingFactory : ViewModelProvider.Factory {
        /**
         * Reached when the store has no model for the key, or holds one that is not a modelClass
         * instance, since ViewModelProvider then asks the factory.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            throw IllegalStateException("${JediViewModel::class.java.simpleName} should be created in the activity before being used.")
        }

    }

}
