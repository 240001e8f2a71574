/*
 * Specializes the sign-in fragment for playback: it supplies the playback tip and button strings,
 * reports isPlayback as true and builds a PlaybackSignInViewModel from an injected factory.
 */
package com.edu.classroom.signin.ui

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.signin.di.PlaybackSignInInjector
import com.edu.classroom.signin.viewmodel.PlaybackSignInViewModel
import com.edu.classroom.signin.viewmodel.SignInViewModel
import javax.inject.Inject

class PlaybackSignInFragment : SignInFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PlaybackSignInViewModel>

    override val signInTipsText: Int
        get() = R.string.signin_tips_playback
    override val signInButtonText: Int
        get() = R.string.signin_button_playback
    override val isPlayback: Boolean
        get() = true

    /**
     * ViewModelProviders scopes the model to this fragment, so repeated calls return the same
     * instance.
     */
    override fun createViewModel(): SignInViewModel {
        return ViewModelProviders.of(this, viewModelFactory)
            .get(PlaybackSignInViewModel::class.java)
    }

    /**
     * Injection precedes super.onAttach so viewModelFactory is initialized before createViewModel
     * can run; reading an unset lateinit property throws.
     */
    override fun onAttach(context: Context) {
        ComponentFinder.findComponent(PlaybackSignInInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
