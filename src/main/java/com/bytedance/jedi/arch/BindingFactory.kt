/*
 * Produces a binder for a given view model class, or null.
 */
package com.bytedance.jedi.arch

interface BindingFactory {
    fun <
            S : ViewState,
            VM : JediViewModel<S>,
            T : ViewModelBinder<S, VM>> createBinding(clazz: Class<VM>): T?
}
