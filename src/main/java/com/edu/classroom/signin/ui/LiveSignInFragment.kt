/*
 * Supplies the live, non-playback variant of SignInFragment. It reports isPlayback as false,
 * injects viewModelFactory through the LiveSignInInjector found by ComponentFinder, and creates a
 * LiveSignInViewModel through that factory.
 */
package com.edu.classroom.signin.ui

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.signin.viewmodel.LiveSignInViewModel
import com.edu.classroom.signin.viewmodel.SignInViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class LiveSignInFragment : SignInFragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val isPlayback: Boolean
        get() = false

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveSignInViewModel>

    override fun createViewModel(): SignInViewModel {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 39161)
        if (result.isSupported) {
            return result.result as SignInViewModel
        }
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment, so repeat calls
        // return the same instance while the fragment's ViewModelStore lives. viewModelFactory
        // must already be injected at this point.
        return ViewModelProviders.of(this, viewModelFactory).get(LiveSignInViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 39162).isSupported) {
            return
        }
        // Injection runs before super.onAttach, so viewModelFactory is already set when the base
        // onAttach runs.
        ComponentFinder.findComponent(LiveSignInInjector::class.java, this).inject(this)
        super.onAttach(context)
    }


    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 39165).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
