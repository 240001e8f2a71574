/*
 * Playback-mode sign-in screen that specialises SignInFragment. It reports playback, supplies a
 * PlaybackSignInViewModel from an injected factory, and adds a success toast after the base
 * sign-in handling. onAttach must inject before createViewModel reads the factory. Each override
 * first hands the call to a loaded Robust patch and skips its own body when the patch handles it.
 */
package edu.jalbelia.classroom.signin.ui

import android.content.Context

import androidx.lifecycle.ViewModelProviders

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.base.ui.Toaster
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.signin.di.PlaybackSignInListener
import edu.jalbelia.classroom.signin.viewmodel.PlaybackSignInViewModel
import edu.jalbelia.classroom.signin.viewmodel.SignInViewModel
import edu.drariza.signin.SubmitSignResponse

import javax.inject.Inject

class PlaybackSignInFragment : SignInFragment() {
    companion object {
        // Robust hot-patch redirect, set when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun isPlayback(): Boolean {
        return isPlayback
    }

    override fun onSignInSuccess(response: SubmitSignResponse) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 29976).isSupported) {
            return;
        }
        super.onSignInSuccess(response)
        // Shows the success toast only while attached; when context is null the toast is skipped
        // and no error is raised.
        context?.let { Toaster.instance.toastHelper.show(it, "签到成功") }
    }

    /**
     * Fixed at true and read by isPlayback() above; it is set during construction, so its place
     * after the getter does not matter.
     */
    private val isPlayback = true

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PlaybackSignInViewModel>
    override fun createViewModel(): SignInViewModel {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 29975);
        if (result.isSupported) {
            return result.result as SignInViewModel;
        }
        return ViewModelProviders.of(this, viewModelFactory).get(
            PlaybackSignInViewModel::class.java
        )
    }

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 29977).isSupported) {
            return;
        }
        // Fills the lateinit viewModelFactory; reading it before this call throws
        // UninitializedPropertyAccessException.
        FragmentInjector.of(PlaybackSignInListener::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 29980).isSupported) {
            return;
        }
        super.onDestroyView()
    }
}
