/*
 * Live-mode sign-in screen that specialises SignInFragment. It reports that it is not playback and
 * supplies a LiveSignInViewModel built through an injected factory. Injection runs in onAttach, so
 * createViewModel must not run before the fragment is attached. Every override first offers the
 * call to a loaded Robust patch and returns early when the patch handles it.
 */
package edu.jalbelia.classroom.signin.ui

import android.content.Context

import androidx.lifecycle.ViewModelProviders

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.signin.di.SignInListener
import edu.jalbelia.classroom.signin.viewmodel.LiveSignInViewModel
import edu.jalbelia.classroom.signin.viewmodel.SignInViewModel

import javax.inject.Inject

class LiveSignInFragment : SignInFragment() {
    companion object {
        // Robust hot-patch redirect, set when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Private and never assigned in this class, so isPlayback() always reports live mode.
     */
    private var isPlayback = false
    override fun isPlayback(): Boolean {
        return isPlayback
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveSignInViewModel>
    override fun createViewModel(): SignInViewModel {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 29966);
        if (result.isSupported) {
            return result.result as SignInViewModel;
        }
        // ViewModelProviders scopes the view model to this fragment, so repeated calls return the
        // same LiveSignInViewModel instead of building a new one.
        return ViewModelProviders.of(this, viewModelFactory).get(LiveSignInViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 29967).isSupported) {
            return;
        }
        FragmentInjector.of(SignInListener::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 29970).isSupported) {
            return;
        }
        super.onDestroyView()
    }
}
