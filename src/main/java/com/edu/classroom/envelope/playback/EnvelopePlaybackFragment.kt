/*
 * Shows a playback envelope when its view model signals one, then hides it after a fixed time.
 * onAttach injects the view model factory, and onActivityCreated then builds the view model,
 * registers this fragment as its listener and starts observation tied to this fragment's
 * lifecycle. showEnvelopView fades the container in through an Rx stream held in a
 * CompositeDisposable, and a coroutine hides it three seconds later. onDestroyView disposes the
 * stream so an animation still running does not outlive the view.
 */
package com.edu.classroom.envelope.playback

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.edu.android.daliketang.R
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.extension.fadeIn
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EnvelopePlaybackFragment : Fragment(R.layout.playback_envelop_layout), EnvelopeListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<EnvelopePlaybackViewModel>
    private lateinit var viewModel: EnvelopePlaybackViewModel

    private val disposable by lazy {
        CompositeDisposable()
    }

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(
                arrayOf(context),
                this,
                changeQuickRedirect,
                false,
                30905
            ).isSupported
        ) {
            return
        }
        // Injection runs before super.onAttach, so viewModelFactory is set before
        // onActivityCreated reads it.
        ComponentFinder.findComponent(
            PlaybackComponent::class.java,
            this
        ).inject(this)
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 30906).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment and survives configuration changes;
        // setListener and observeEnvelope must follow this assignment, because they use the
        // lateinit field.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EnvelopePlaybackViewModel::class.java)
        viewModel.setListener(this)
        viewModel.observeEnvelope(lifecycleOwner = this)
    }

    override fun showEnvelopView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30907).isSupported) {
            return
        }
        // The container starts at alpha 0 and becomes visible when the fade is subscribed, so it
        // never flashes at full opacity before fading in over 180.
        view?.findViewById<RelativeLayout>(R.id.view_container)?.fadeIn(
            180
        )?.doOnSubscribe { disposable ->
            view?.findViewById<RelativeLayout>(R.id.view_container)?.alpha = 0f
            view?.findViewById<RelativeLayout>(R.id.view_container)?.visibility = View.VISIBLE
        }?.let { ApiRxUtils.subscribe(it, disposable, {}, {}) }
        // Hide the envelope again after it has been shown for three seconds
        lifecycleScope.launch {
            // The delay runs on the fragment's lifecycleScope, so destroying the fragment cancels
            // it. If the view is already gone, view? yields null and nothing is hidden. A second
            // call within three seconds starts another timer, and the earlier timer can hide the
            // container sooner.
            delay(3_000)
            view?.findViewById<RelativeLayout>(R.id.view_container)?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30908).isSupported) {
            return
        }
        // Disposing here stops any fade that is still in progress; RxJava disposes anything added
        // to this CompositeDisposable afterwards straight away.
        disposable.dispose()
        super.onDestroyView()
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
