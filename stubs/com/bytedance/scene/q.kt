// Stand-in for the Scene library's view model access (com.bytedance.scene, obfuscated `q`), outside code that can't be
// had: a ViewModelProvider over a scene's own view model store, which is cleared when the scene is destroyed.
package com.bytedance.scene

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.util.WeakHashMap

object q {
    private val stores = WeakHashMap<Scene, ViewModelStore>()

    @JvmStatic
    fun a(scene: Scene, factory: ViewModelProvider.Factory): ViewModelProvider {
        val store = stores.getOrPut(scene) {
            ViewModelStore().also { store ->
                scene.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        store.clear()
                        stores.remove(scene)
                    }
                })
            }
        }
        return ViewModelProvider(store, factory)
    }
}
