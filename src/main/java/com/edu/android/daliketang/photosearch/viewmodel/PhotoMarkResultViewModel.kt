/*
 * Exposes two background operations to a UI. The first saves a bitmap through SaveBitmap and hands
 * the resulting Uri to a caller-supplied callback. The second sends image-search feedback through
 * PhotoSearchRepository and publishes the outcome. Both chains go through io2Main and
 * subscribeSuccessError with the shared disposables, and failures from either land in the same
 * error LiveData, so observers cannot tell which call failed. Each public method and each callback
 * first calls PatchProxy.proxy and skips its own body when the result reports isSupported.
 */
package com.edu.android.daliketang.photosearch.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.photosearch.base.repository.PhotoSearchRepository
import com.edu.android.photosearch.base.model.FeedBackType
import com.edu.android.photosearch.base.model.ItemResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import javax.inject.Inject

class PhotoMarkResultViewModel @Inject constructor(
  private val photoSearchRepo: PhotoSearchRepository
) :
  DisposableViewModel() {

  companion object {
    /**
     * Shared by every PatchProxy.proxy call in this class; each call site passes its own integer
     * id.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  private val mutableError = MutableLiveData<Throwable>()
  val error: LiveData<Throwable> = mutableError

  /**
   * First is true only when the response errNo is 0; second is the item passed to submitFeedback,
   * so observers can match an outcome to its item.
   */
  private val mutableFeedback = MutableLiveData<Pair<Boolean, ItemResult>>()
  val feedback: LiveData<Pair<Boolean, ItemResult>> = mutableFeedback

  /**
   * action runs only on success; on failure it is never called and the throwable goes to error
   * instead.
   */
  fun sharePhoto(bitmap: Bitmap, action: (Uri) -> Unit) {
    if (PatchProxy.proxy(arrayOf(bitmap, action), this, changeQuickRedirect, false, 14811).isSupported) {
      return
    }
    // The bitmap is emitted as the Single's value, so SaveBitmap.apply receives the same bitmap to
    // write.
    Single
      .just(bitmap)
      .map(SaveBitmap(bitmap))
      .io2Main()
      .subscribeSuccessError(disposables, {
        if (PatchProxy.proxy(
            arrayOf<Any>(it),
            this,
            changeQuickRedirect,
            false,
            14815
          ).isSupported
        ) {
          return@subscribeSuccessError
        }
        action(it)
      }, {
        if (PatchProxy.proxy(
            arrayOf<Any>(it),
            this,
            changeQuickRedirect,
            false,
            14816
          ).isSupported
        ) {
          return@subscribeSuccessError
        }
        mutableError.value = it
      })
  }

  fun submitFeedback(feedbackItem: ItemResult, @FeedBackType type: Int) {
    if (PatchProxy.proxy(arrayOf(feedbackItem, type), this, changeQuickRedirect, false, 14812).isSupported) {
      return
    }
    photoSearchRepo
      .submitImageSearchFeedback(
        feedbackItem.getSearchId(),
        type,
        feedbackItem.getSearchItemId(),
        feedbackItem.getSearchCorrectId()
      )
      .io2Main()
      .subscribeSuccessError(disposables, {
        if (PatchProxy.proxy(
            arrayOf<Any>(it),
            this,
            changeQuickRedirect,
            false,
            14817
          ).isSupported
        ) {
          return@subscribeSuccessError
        }
        // A nonzero errNo such as 1 yields false even though the request completed; only thrown
        // failures reach error.
        mutableFeedback.value = Pair(it.errNo == 0, feedbackItem)
      }, {
        if (PatchProxy.proxy(
            arrayOf<Any>(it),
            this,
            changeQuickRedirect,
            false,
            14818
          ).isSupported
        ) {
          return@subscribeSuccessError
        }
        mutableError.value = it
      })
  }

  override fun onCleared() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14813).isSupported) {
      return
    }
    super.onCleared()
  }
}
