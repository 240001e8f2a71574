/*
 * Loads the finished PK rounds from the manager and turns them into PkRoundViewItem rows, while
 * tracking loading state and errors in LiveData. loadRoundList uses the loading flag to skip
 * overlapping requests. doFinally clears the flag once the request ends. The raw response is also
 * exposed as mutable LiveData, and scroll phrases are read from the manager's phrase lists.
 */
package com.edu.classroom.pk.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.clivia.ViewItem
import com.edu.classroom.base.rx.io2Main
import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.pk.core.classmode.PkManager
import com.edu.classroom.pk.ui.view.item.PkRoundViewItem
import edu.drariza.pk.DoneRound
import edu.drariza.pk.GetDoneRoundListResponse
import edu.drariza.pk.PhraseKey
import javax.inject.Inject

class PkRoundListViewModel @Inject internal constructor(
    private val pkManager: PkManager
) : DisposableViewModel() {
  private val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
    value = false
  }

  private val error: MutableLiveData<Throwable> = MutableLiveData()

  private val roundListData: MutableLiveData<GetDoneRoundListResponse> = MutableLiveData()

  init {
    pkManager.start()
  }

  /**
   * The list is recomputed whenever roundListData is set, including writes made through
   * getRoundListResponse.
   */
  val roundList: LiveData<List<ViewItem>> = Transformations.map(roundListData) {
    it.done_round_list.toRoundItems()
  }

  fun getLoadingState(): LiveData<Boolean> {
    return loading
  }

  fun getError(): LiveData<Throwable> {
    return error
  }

  fun getRoundListResponse(): MutableLiveData<GetDoneRoundListResponse> {
    return roundListData
  }

  fun getXiaobanId(): String {
    return pkManager.currentGroupId
  }

  fun loadRoundList() {
    // A call made while a request is in flight returns without starting another request.
    if (loading.value == true) {
      return
    }
    loading.value = true
    pkManager.getDoneRoundList()?.io2Main()
        ?.doFinally { loading.value = false }
        ?.subscribe(disposables, {
          roundListData.value = it
        }, {
          error.value = it
        })
  }

  /**
   * Returns null when the phrase lists are unset or have no scroll entry.
   */
  fun getScrollPhrases(): List<String>? {
    return pkManager.phraseLists
        .value
        ?.get(PhraseKey.PhraseKeyScroll.value)
        ?.phrase_list
  }

  private fun List<DoneRound>.toRoundItems(): List<PkRoundViewItem> {
    // The position is the index in the list, so the third round gets 2 whatever its round_index
    // is.
    return this.mapIndexed { position, round ->
      PkRoundViewItem(position, round.round_index, round.round_type.value, round.round_score_info.self, round.round_score_info.rival)
    }
  }
}
