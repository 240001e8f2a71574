/*
 * Shows one child view per UI state inside a frame, building each state's view lazily from a
 * registered provider. Changing state hides the old view with GONE, then shows or builds the new
 * one. Built views are cached per state and reused on later switches. The initial state only sets
 * currentState, so nothing is built until setState is called.
 */
package com.ss.android.ugc.tools.view.widget.state

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 多状态header
 */
class MultiStateLayout(
    context: Context,
    providers: Map<CommonUiState, (ViewGroup) -> View>,
    initState: CommonUiState = CommonUiState.NONE,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), StatefulView<CommonUiState> {

    /**
     * Views already built, one per state, kept as children of this layout.
     */
    private val headerViews = mutableMapOf<CommonUiState, View>()
    /**
     * Copied from the constructor map so later registrations do not change the caller's map.
     */
    private val headerProviders = mutableMapOf<CommonUiState, (ViewGroup) -> View>()

    private var currentState: CommonUiState = initState

    init {
        headerProviders.putAll(providers)
    }

    fun getState(): CommonUiState = currentState

    /**
     * Calling this with the current state hides that view and immediately shows it again.
     */
    override fun setState(state: CommonUiState) {
        hideCurrentState()
        currentState = state
        showCurrentState()
    }

    /**
     * A provider replaced after its state's view was built has no effect, because the cached view
     * is reused.
     */
    fun registerProvider(state: CommonUiState, provider: (ViewGroup) -> View) {
        headerProviders[state] = provider
    }

    private fun showCurrentState() {
        // States with no provider show nothing, leaving the previous view hidden.
        headerProviders[currentState]?.let { provider ->
            if (currentState !in headerViews) {
                val view = provider.invoke(this).apply {
                    layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                addView(view)
                headerViews[currentState] = view
            }
            headerViews[currentState]?.visibility = View.VISIBLE
        }
    }

    private fun hideCurrentState() {
        headerViews[currentState]?.visibility = View.GONE
    }
}
