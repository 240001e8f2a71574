// Stand-ins for the filter SDK's default filter panel widgets (com.ss.android.ugc.aweme.filter.view.internal.main),
// outside code that can't be had, written from the interfaces they implement: the intensity bar over a SeekBar, the
// clear toggle over the panel's clear views, and the filter box entrance, a button put into the panel's container
// when shown.
package com.ss.android.ugc.aweme.filter.view.internal.main

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import com.ss.android.ugc.aweme.filter.view.api.FilterPanelView
import com.ss.android.ugc.aweme.filter.view.internal.FilterBoxButtonView
import com.ss.android.ugc.aweme.filter.view.internal.FilterIntensityView
import com.ss.android.ugc.aweme.filter.view.internal.FilterToggleView

class DefaultSeekBarView(private val seekBar: SeekBar) : FilterIntensityView {
    override fun isSeekBarEnabled(): Boolean = seekBar.isEnabled

    override fun setSeekBarVisible(visible: Boolean) {
        seekBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getSeekBar(): SeekBar = seekBar
}

class DefaultClearView(private val clearOrigin: View?, private val clearToggle: View?) : FilterToggleView {
    override fun setToggleListener(listener: View.OnClickListener?) {
        clearToggle?.setOnClickListener(listener)
    }

    override fun setEnabledState(enabled: Boolean) {
        clearToggle?.isEnabled = enabled
    }

    override fun isSelected(): Boolean = clearToggle?.isSelected == true

    override fun setVisibleState(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        clearOrigin?.visibility = visibility
        clearToggle?.visibility = visibility
    }
}

class DefaultBoxEntranceView(private val context: Context, private val tab: FilterPanelView) : FilterBoxButtonView {
    private var listener: View.OnClickListener? = null
    private var button: Button? = null

    override fun show() {
        val entrance = button ?: Button(context).also {
            it.text = "+"
            tab.getContainer().addView(it)
            button = it
        }
        entrance.setOnClickListener(listener)
        entrance.visibility = View.VISIBLE
    }

    override fun setClickListener(listener: View.OnClickListener) {
        this.listener = listener
        button?.setOnClickListener(listener)
    }
}
