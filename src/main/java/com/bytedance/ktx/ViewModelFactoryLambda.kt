/*
 * Supplies, on each call, the shared factory held by ViewModelFactories, as a no-argument
 * function.
 */
package com.bytedance.ktx

import androidx.lifecycle.ViewModelProvider
import com.bytedance.jedi.arch.ViewModelFactories

object ViewModelFactoryLambda : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = ViewModelFactories.factory
}
