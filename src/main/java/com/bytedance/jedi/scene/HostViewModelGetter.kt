/*
 * Resolves a view model by trying each scene reached by calling M() repeatedly from hostViewModel,
 * returning the first model that q.a's provider yields; once M() returns null with no success, it
 * looks the model up through ViewModelProviders on b.b(hostViewModel).
 */
package com.bytedance.jedi.scene

import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.ViewModelFactories
import com.bytedance.jedi.arch.ViewModelNotCreatedException
import com.bytedance.scene.Scene
import com.bytedance.scene.q
import com.bytedance.scene.ktx.b
import kotlin.reflect.KClass

internal class HostViewModelGetter(
        private val hostViewModel: Scene,
        private val keyFactory: () -> String,
        private val viewModelClass: KClass<out JediViewModel<*>>
) : () -> JediViewModel<*> {
    override fun invoke(): JediViewModel<*> {
        // Walk up the parent scenes until one holds the view model, else fall back to the activity.
        var currentScene = hostViewModel.M()
        // Computed once for the fallback lookup; the loop calls keyFactory() again for each scene
        // it tries.
        val key = keyFactory()
        var result: JediViewModel<*>? = null
        while (currentScene != null) {
            try {
                result = q.a(currentScene, ViewModelFactories.factory)
                        .get(keyFactory(), viewModelClass.java)
                break
            } catch (ignore: ViewModelNotCreatedException) {
                currentScene = currentScene.M()
            }
        }
        // With a chain A, B, null where both scenes throw, result is null here, so the fallback
        // runs and any exception it raises propagates uncaught.
        return result ?: ViewModelProviders.of(b.b(hostViewModel), ViewModelFactories.factory)
                .get(key, viewModelClass.java)
    }

}
