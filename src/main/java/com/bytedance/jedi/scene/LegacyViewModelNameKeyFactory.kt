/*
 * Produces a string key from the view model class's binary name, for example a.Outer$Inner when
 * the class is nested.
 */
package com.bytedance.jedi.scene

import com.bytedance.jedi.arch.JediViewModel
import kotlin.reflect.KClass

internal class LegacyViewModelNameKeyFactory(
        private val viewModelClass: KClass<out JediViewModel<*>>
) : () -> String {
    override fun invoke(): String {
        return viewModelClass.java.name
    }

}
