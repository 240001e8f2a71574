/*
 * Supplies the group variant of the gold view model to BaseGoldAnimFragment. onAttach runs
 * dependency injection to fill viewModelFactory, and createViewModel then uses that factory to get
 * a GroupGoldViewModel scoped to this fragment. createViewModel therefore needs onAttach to have
 * run first.
 */
package com.edu.classroom.stimulate.common.ui

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.stimulate.common.inject.GroupGoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.viewmodule.GroupGoldViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class GroupGoldAnimFragment : BaseGoldAnimFragment() {

    /**
     * Set only by injector.inject in onAttach; reading it before then throws, because it is
     * lateinit.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<GroupGoldViewModel>

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 39567).isSupported) {
            return
        }
        val injector =
            ComponentFinder.findComponent(
                GroupGoldAnimFragmentInjector::class.java,
                this
            )
        // Injecting before super.onAttach means the factory is already set while the base class
        // attaches.
        injector.inject(this)
        super.onAttach(context)
    }

    override fun createViewModel() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 39568).isSupported) {
            return
        }
        // A provider keyed to this fragment returns the same instance on later calls while the
        // fragment's scope lives, instead of building a new one.
        viewModel =
                ViewModelProviders.of(this, viewModelFactory).get(GroupGoldViewModel::class.java)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 39571).isSupported) {
            return
        }
        // Only forwards to the base class; there is no group-specific teardown here.
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
