/*
 * Key is the view model class's canonical name, which for nested classes reads a.Outer.Inner, not
 * a.Outer$Inner.
 */
package com.bytedance.jedi.scene

import com.bytedance.jedi.arch.JediViewModel
import kotlin.reflect.KClass

internal class ViewModelCanonicalNameKeyFactory(
        private val viewModelClass: KClass<out JediViewModel<*>>
) : () -> String {
    override fun invoke(): String {
        return viewModelClass.java.canonicalName
    }

}
