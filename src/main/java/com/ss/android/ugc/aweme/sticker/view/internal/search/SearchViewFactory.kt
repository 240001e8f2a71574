/*
 * Contract for building a search view from an activity, its content view and the sticker
 * dependencies, with separate show and hide calls.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.search

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi

internal interface SearchViewFactory {
    fun createSearchView(
        activity: FragmentActivity,
        contentView: ViewGroup,
        required: StickerViewApi.Required,
        optional: StickerViewApi.Optional2,
    ): SearchView

    fun show()
    fun hide()
}
