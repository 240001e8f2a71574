/*
 * Base activity that hands Dagger's dispatching injector to anything asking it through
 * HasAndroidInjector, such as its fragments.
 */
package com.edu.android.common.depends

import com.edu.android.common.activity.BaseActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

open class DiActivity : BaseActivity(), HasAndroidInjector {

    /**
     * Being lateinit, reading it before Dagger injects this activity throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var injector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = injector
}
