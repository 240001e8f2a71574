/*
 * Supplies the view model class's JVM name, usable as the key for provider lookups.
 */
package com.bytedance.jedi.arch

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

internal class ViewModelClassName11(private val viewModelClass: KClass<out ViewModel>) :
    Function0<String> {
    override fun invoke(): String {
        return viewModelClass.java.name
    }
}
