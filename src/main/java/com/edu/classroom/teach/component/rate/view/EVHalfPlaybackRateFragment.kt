/*
 * Shows a playback-speed picker with five fixed rates, highlights the one matching the view
 * model's rate LiveData, and pushes a new rate when another one is tapped. The fragment gets its
 * dependencies in onAttach, and the view model is created lazily on first use in onViewCreated, so
 * injection has to happen first. Tapping a rate writes it to the view model, calls
 * onSpeedChangeListener and then onClose. The LiveData observer then recolors the chosen entry.
 * Rates are compared as two-decimal strings, so small float differences don't break matching.
 */
package com.edu.classroom.teach.component.rate.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.view.clickcontrollayout.ClickControlRelativeLayout
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.teach.component.rate.di.RateComponent
import com.edu.classroom.teach.component.rate.viewmodel.EVHalfPlaybackRateViewModel
import java.util.Locale
import javax.inject.Inject

class EVHalfPlaybackRateFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory:
            ViewModelFactory<EVHalfPlaybackRateViewModel>

    private val viewModelLazy: EVHalfPlaybackRateViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(EVHalfPlaybackRateViewModel::class.java)
    }

    var currentSpeed = 1f

    /**
     * When this is null, tapping outside the panel removes the fragment itself, but choosing a
     * rate does not.
     */
    var onClose: (() -> Unit)? = null

    var onSpeedChangeListener: ((Float) -> Unit)? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before viewModelLazy
        // can first read it.
        ComponentFinder
            .findComponent(RateComponent::class.java, this)
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ev_half_playback_rate_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ClickControlRelativeLayout>(R.id.layout_root)?.setOnClickListener {
            handleClose()
        }
        // A click listener on the panel stops taps inside it from falling through to the root,
        // which would close the picker.
        requireView().findViewById<LinearLayout>(R.id.layout_rate)?.setOnClickListener(NoOpClickListener)

        viewModelLazy.rate.observe(viewLifecycleOwner, Observer {
            refreshView(it)
        })

        bindSpeedViewClickListener(requireView().findViewById(R.id.tv_rate_08), 0.8f)
        bindSpeedViewClickListener(requireView().findViewById(R.id.tv_rate_10), 1f)
        bindSpeedViewClickListener(requireView().findViewById(R.id.tv_rate_125), 1.25f)
        bindSpeedViewClickListener(requireView().findViewById(R.id.tv_rate_15), 1.5f)
        bindSpeedViewClickListener(requireView().findViewById(R.id.tv_rate_20), 2f)
    }

    private var lastClickedSpeedView: TextView? = null
    /**
     * The previous highlight is reset before the new one is set. If the rate matches none of the
     * five entries, nothing stays highlighted and lastClickedSpeedView becomes null.
     */
    private fun refreshView(speed: Float) {
        lastClickedSpeedView?.run {
            setTextColor(getInactiveTextColor())
        }
        val newClickedView = getViewByRate(speed)
        newClickedView?.run {
            setTextColor(getActiveTextColor())
        }
        lastClickedSpeedView = newClickedView
    }

    private fun bindSpeedViewClickListener(view: TextView?, c: Float) {
        view?.setOnClickListener {
            // Taps are ignored until the view model has published a rate.
            val newRate = viewModelLazy.rate.value ?: return@setOnClickListener
            // Picking the rate that is already active does nothing, so no listener fires and the
            // picker doesn't close.
            if (formatRate(c) == formatRate(newRate)) return@setOnClickListener
            viewModelLazy.setPlaybackRate(c)
            onSpeedChangeListener?.invoke(c)
            onClose?.invoke()
        }
    }

    private fun formatRate(speed: Float): String {
        // Locale.US forces a dot decimal separator, so the result matches the keys in
        // getViewByRate. For example, 1.25f becomes "1.25" and 2f becomes "2.00".
        return String.format(Locale.US, "%.2f", speed)
    }

    private fun getViewByRate(speed: Float): TextView? {
        return when (formatRate(speed)) {
            "0.80" -> view?.findViewById(R.id.tv_rate_08)
            "1.00" -> view?.findViewById(R.id.tv_rate_10)
            "1.25" -> view?.findViewById(R.id.tv_rate_125)
            "1.50" -> view?.findViewById(R.id.tv_rate_15)
            "2.00" -> view?.findViewById(R.id.tv_rate_20)
            else -> null
        }
    }

    private fun getActiveTextColor() = Color.parseColor("#10A4FF")
    private fun getInactiveTextColor() = Color.parseColor("#ffffff")

    private fun handleClose() {
        // If onClose is set, its call returns Unit and the elvis branch is skipped. Only a null
        // onClose falls through to removing the fragment.
        onClose?.invoke() ?: LifecycleUtils.removeFromParent(this)
    }

    // Consumes clicks on the rate panel.
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
