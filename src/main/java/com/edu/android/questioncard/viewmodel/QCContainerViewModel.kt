/*
 * A view model that publishes the first page of an injected image-search result to its observers
 * and keeps per-item feedback in step with it. The init block publishes the page at construction.
 * updateItem copies the selected item's feedback record onto the matching item in that same
 * result, then republishes the page with the Boolean flag set to true. onFeedbackSelected turns a
 * helpfulness answer into a numeric feedbackState. Each stream is written through a private
 * MutableLiveData and exposed as read-only LiveData.
 */
package com.edu.android.questioncard.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.photosearch.base.model.ImageSearchPage
import com.edu.android.photosearch.base.model.ImageSearchResult
import com.edu.android.photosearch.base.model.ItemResult
import com.edu.android.questioncard.questionitem.SearchItemIndex
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class QCContainerViewModel @Inject constructor(
    private val imageSearchResult: ImageSearchResult
) : DisposableViewModel() {
    private val indexLiveData = MutableLiveData<Int>()
    /**
     * The second value of the Pair is false for the publish from init and true for a republish
     * caused by updateItem.
     */
    private val pageLiveData = MutableLiveData<Pair<ImageSearchPage, Boolean>>()
    private val viewLiveData = MutableLiveData<View>()
    private val secondViewLiveData = MutableLiveData<View>()
    private val flagLiveData = MutableLiveData<Boolean>()
    /**
     * Holds 1 or 2 when the helpfulness answer is exactly that number, and 3 for any other number.
     */
    private val feedbackLiveData = MutableLiveData<Int>()
    val index: LiveData<Int> = indexLiveData
    val page: LiveData<Pair<ImageSearchPage, Boolean>> = pageLiveData
    val view: LiveData<View> = viewLiveData
    val secondView: LiveData<View> = secondViewLiveData
    val flag: LiveData<Boolean> = flagLiveData
    val feedbackState: LiveData<Int> = feedbackLiveData

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Runs at construction, so page already holds the first page when a view first observes
        // it, if the result has one.
        updatePage(imageSearchResult)
    }

    fun updateItem(item: ItemResult) {
        // 结果更新
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 19866).isSupported) {
            return
        }
        // The page is rebuilt from the constructor's result, not from the item: the item only
        // supplies the ids to match and the feedback record to copy.
        updatePage(imageSearchResult, fromItem = true, selectedItem = item)
    }

    fun onFeedbackSelected(indetityIndex: SearchItemIndex, type: String, actionValue: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(indetityIndex, type, actionValue), this, changeQuickRedirect, false, 19867).isSupported) {
            return
        }
        // Only the "feedback_is_helpful" type is handled. Any other type, or a null actionValue,
        // leaves feedbackState unchanged.
        when (type) {
            "feedback_is_helpful" -> {
                if (actionValue != null) {
                    // actionValue must parse as a decimal integer, because toInt throws otherwise.
                    // For example, "2" gives 2, while "0" or "7" gives 3.
                    when (actionValue.toInt()) {
                        1 -> {
                            feedbackLiveData.value = 1
                        }
                        2 -> {
                            feedbackLiveData.value = 2
                        }
                        else -> {
                            feedbackLiveData.value = 3
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun updatePage(
        search: ImageSearchResult,
        fromItem: Boolean = false,
        selectedItem: ItemResult? = null
    ) {
        // As in each method here, a supported PatchProxy result replaces the whole body, so
        // nothing below runs.
        if (PatchProxy.proxy(arrayOf<Any?>(search, fromItem, selectedItem), this, changeQuickRedirect, false, 19869).isSupported) {
            return
        }
        val pages = search.pages
        // A null or empty pages list, or an empty item_result on the first page, posts nothing.
        // Observers then keep their previous value.
        if (pages != null && pages.isNotEmpty()) {
            val firstPage = pages[0]
            val itemResults = firstPage.item_result
            if (itemResults != null && itemResults.isNotEmpty()) {
                if (selectedItem != null) {
                    // An item must match on both the search item id and the correct id. Only the
                    // first match gets the record, and the page is still posted when nothing
                    // matches.
                    itemResults.firstOrNull { it.getSearchItemId() == selectedItem.getSearchItemId() && it.getSearchCorrectId() == selectedItem.getSearchCorrectId() }
                        ?.also {
                            it.setFeedbackRecord(selectedItem.getFeedbackRecord())
                        }
                }
                pageLiveData.value = Pair(pages[0], fromItem)
            }
        }
    }
}
