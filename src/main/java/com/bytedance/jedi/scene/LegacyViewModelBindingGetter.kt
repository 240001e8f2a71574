/*
 * Gets a view model through q.a, using the factory from the scene, which must implement
 * FactoryProvider; it then binds the model and seeds its state through argumentsAcceptor before
 * returning it.
 */
package com.bytedance.jedi.scene

import android.os.Bundle
import com.bytedance.jedi.arch.FactoryProvider
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.ViewState
import com.bytedance.scene.Scene
import com.bytedance.scene.q
import kotlin.reflect.KClass

internal class LegacyViewModelBindingGetter(
        private val scene: Scene,
        private val keyFactory: () -> String,
        private val viewModelClass: KClass<out JediViewModel<*>>,
        private val argumentsAcceptor: (viewState: ViewState, arguments: Bundle?) -> ViewState
) : () -> JediViewModel<*> {

    override fun invoke(): JediViewModel<*> {
        val model = q.a(scene, (scene as FactoryProvider).viewModelFactory)
                .get(keyFactory(), viewModelClass.java)
        // Binding happens only when createBinding returns non-null, and it is repeated on every
        // invoke.
        model.bindingFactory.createBinding(JediViewModel::class.java)?.bind(model)
        // Initial state is derived from the scene's arguments.
        model.initialize { argumentsAcceptor(this, scene.m()) }
        return model
    }

}
