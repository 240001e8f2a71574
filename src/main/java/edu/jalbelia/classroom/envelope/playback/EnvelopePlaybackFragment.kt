/*
 * Hosts envelope playback and shows its toasts. On attach the fragment injects itself. Once the
 * activity exists, it builds the view model from the injected factory. It then registers itself as
 * the toast listener and passes itself as the lifecycle owner, so state updates are delivered only
 * while it is active. Toasts are shown through the shared toaster, using the context held by
 * ClassroomConfig.
 */
package edu.jalbelia.classroom.envelope.playback

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import javax.inject.Inject

class EnvelopePlaybackFragment : Fragment(), ToastListener {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<EnvelopePlaybackViewModel>

    private lateinit var viewModel: EnvelopePlaybackViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before
        // onActivityCreated reads it.
        FragmentInjector.component(EnvelopePlaybackComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EnvelopePlaybackViewModel::class.java)
        viewModel.setListener(this)
        viewModel.observeState(this)
    }

    override fun showToast(toast: String) {
        ToastHelper.getInstance().getToaster().toast(ClassroomConfig.getInstance().context, toast)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
