/*
 * Switches the sticker panel between the sticker list and search. hide fades the sticker view out
 * and removes the search icon, and show does the reverse. Building a search view makes the icon
 * visible and wires its clicks to log a search start and open that view. Subclasses can replace
 * the search view by overriding the protected overload.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi

/**
 * Swaps between the sticker selection list and sticker searching.
 * Hides and shows the sticker list and the search icon, and creates the search view
 * that is opened when the search icon is clicked.
 */
internal open class StickerSearchSwitcher(
    private val searchIcon: View,
    private val stickerView: View,
) : SearchViewFactory {

    override fun hide() {
        searchIcon.visibility = View.GONE

        // Fades over 250 ms and sets the view GONE only once the fade ends, so the panel does not
        // vanish abruptly.
        val searchAlphaObj = ObjectAnimator.ofFloat(stickerView, "alpha", 1f, 0f)
        searchAlphaObj.duration = 250L
        searchAlphaObj.start()
        // The listener is attached after start(), and it still fires because the animation ends on
        // a later frame.
        searchAlphaObj.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                stickerView.visibility = View.GONE
            }
        })
    }

    override fun show() {
        // The view must be visible before it fades in from alpha 0; the icon returns only after
        // the fade ends.
        stickerView.visibility = View.VISIBLE

        val searchAlphaObj = ObjectAnimator.ofFloat(stickerView, "alpha", 0f, 1f)
        searchAlphaObj.duration = 250L
        searchAlphaObj.start()
        searchAlphaObj.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                searchIcon.visibility = View.VISIBLE
            }
        })
    }

    override fun createSearchView(
        activity: FragmentActivity,
        contentView: ViewGroup,
        required: StickerViewApi.Required,
        optional: StickerViewApi.Optional2
    ): SearchView {
        searchIcon.visibility = View.VISIBLE
        // Cast to View so the protected overload is called instead of this one.
        val searchView = createSearchView(activity, contentView as View, required, optional)

        searchIcon.setOnClickListener(SearchIconClickListener(required, searchView))

        return searchView
    }

    /**
     * The default is a SearchStickerView with the optional logger and a new SearchStickerViewModel
     * that uses the activity as its lifecycle owner.
     */
    protected open fun createSearchView(
        activity: FragmentActivity,
        rootView: View,
        required: StickerViewApi.Required,
        optional: StickerViewApi.Optional2
    ): SearchView = SearchStickerView(
        activity,
        rootView,
        required,
        optional.logger,
        SearchStickerViewModel(
            activity,
            required.stickerDataManager,
            required.clickController,
            required.tagHandler
        )
    )

    private class SearchIconClickListener(
        private val requiredDependency: StickerViewApi.Required,
        private val searchView: SearchView
    ) : View.OnClickListener {
        // Logs the search start before showing the view.
        override fun onClick(v: View) {
            requiredDependency.stickerMobHelper.onSearchStart()
            searchView.show()
        }
    }
}
