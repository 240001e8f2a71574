/*
 * Base fragment that exposes Dagger's dispatching injector through HasAndroidInjector, so objects
 * below it, like child fragments, can be injected from its component.
 */
package com.edu.android.common.depends

import androidx.fragment.app.Fragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

open class DiFragment : Fragment(), HasAndroidInjector {
    /**
     * Must be injected before androidInjector() is called, or the lateinit read throws.
     */
    @Inject lateinit var injector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return injector
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
