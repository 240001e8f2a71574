/*
 * Supplies the concrete view model for the gold animation fragment: injection in onAttach fills
 * viewModelFactory, then createViewModel, called from onCreateView, gets a GoldViewModel from it.
 */
package com.edu.classroom.stimulate.common.ui

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.viewmodule.GoldViewModel
import javax.inject.Inject

class GoldAnimFragment : BaseGoldAnimFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<GoldViewModel>

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before onCreateView
        // needs it.
        ComponentFinder.findComponent(GoldAnimFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun createViewModel() {
        viewModel = ViewModelProviders
                .of(this, viewModelFactory)
                .get(GoldViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
