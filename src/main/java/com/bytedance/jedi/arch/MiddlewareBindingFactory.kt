/*
 * Loads, through BindingCache, a class named after the view model plus _MiddlewareBinding, and
 * instantiates it as a binder. Once this instance has produced one binder or hit any failure, it
 * returns only null.
 */
package com.bytedance.jedi.arch

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
class MiddlewareBindingFactory : BindingFactory {
    private var enabled = true

    @Suppress("UNCHECKED_CAST")
    override fun <S : ViewState, VM : JediViewModel<S>, T : ViewModelBinder<S, VM>> createBinding(
        clazz: Class<VM>
    ): T? {
        val name = "${clazz.name}_MiddlewareBinding"
        return try {
            if (enabled) {
                // A cached null means an earlier load failed, so disable without reflection.
                val key = BindingCache.cache[name]
                    ?: if (BindingCache.cache.containsKey(name)) return null.also { enabled = false }
                    else {
                        Class.forName(name).also {
                            BindingCache.cache[name] = it
                        }
                    }
                (key.newInstance() as? ViewModelBinder<*, *>)?.also { enabled = false } as T?
            } else null
        } catch (e: Exception) {
            // Record the failure so later lookups skip Class.forName.
            BindingCache.cache[name] = null
            enabled = false
            null
        }
    }
}
