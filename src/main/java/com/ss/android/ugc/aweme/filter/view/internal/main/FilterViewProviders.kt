/*
 * Bundles the factory functions that build the default filter panel sub-views, each with a default
 * so callers override only the ones they need. Each provider takes the views or context it needs
 * and returns an interface type: intensity seek bar, clear or original toggle, box entrance
 * button, outside-touch handler and transition. The outside-touch default simply routes clicks on
 * the given view to the observer.
 */
package com.ss.android.ugc.aweme.filter.view.internal.main

import android.content.Context
import android.view.View
import android.widget.SeekBar
import com.ss.android.ugc.aweme.filter.view.api.FilterPanelView
import com.ss.android.ugc.aweme.filter.view.internal.FilterBoxButtonView
import com.ss.android.ugc.aweme.filter.view.internal.FilterIntensityView
import com.ss.android.ugc.aweme.filter.view.internal.FilterToggleView
import com.ss.android.ugc.tools.view.base.OutsideTouchView
import com.ss.android.ugc.tools.view.base.TransitionView

class FilterViewProviders(
    val defaultSeekBarViewProvider: (SeekBar) -> FilterIntensityView = { seekBar ->
        DefaultSeekBarView(seekBar)
    },
    val defaultClearViewProvider: (View?, View?) -> FilterToggleView = { clearOrigin, clearToggle ->
        DefaultClearView(clearOrigin, clearToggle)
    },
    val defaultBoxEntranceViewProvider: (Context, FilterPanelView) -> FilterBoxButtonView =
        { context, tab ->
            DefaultBoxEntranceView(context, tab)
        },
    val defaultOutsideTouchViewProvider: (View) -> OutsideTouchView = { outsideView ->
        object : OutsideTouchView {
            // A View holds a single click listener, so this replaces any listener already set on
            // the outside view.
            override fun observeOutsideTouch(observer: View.OnClickListener) {
                outsideView.setOnClickListener(observer)
            }
        }
    },
    val defaultTransitionViewProvider: (View, View?) -> TransitionView = { target, wrapper ->
        FilterTransitionView(target, wrapper)
    }
)
