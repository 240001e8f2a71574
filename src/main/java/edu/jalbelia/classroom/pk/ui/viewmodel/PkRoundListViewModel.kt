/*
 * Fetches the list of finished PK rounds through PkManager and exposes the raw response, a mapped
 * item list, a loading flag and errors as LiveData. getPKRoundList uses the loading flag, which
 * starts false, to skip calls made while a request is running. The Action passed after io2Main
 * sets the flag back to false. Scroll phrases are read synchronously from PkManager's phrase map
 * rather than fetched.
 */
package edu.jalbelia.classroom.pk.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.clivia.g
import edu.jalbelia.classroom.base.rx.io2Main
import edu.jalbelia.classroom.base.rx.subscribeBy
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.pk.core.PkManager
import edu.jalbelia.classroom.pk.ui.view.adapter.PkRoundItem
import edu.drariza.pk.DoneRound
import edu.drariza.pk.GetDoneRoundListResponse
import edu.drariza.pk.PhraseKey
import io.reactivex.functions.Action
import javax.inject.Inject

class PkRoundListViewModel @Inject constructor(private val pkManager: PkManager) :
    DisposableViewModel() {

    private val loadingLiveData = MutableLiveData<Boolean>()
    val loadingData: LiveData<Boolean> = loadingLiveData

    private val errorLiveData = MutableLiveData<Throwable>()
    val errorData: LiveData<Throwable> = errorLiveData

    private val roundListLiveData = MutableLiveData<GetDoneRoundListResponse>()
    val roundListData = roundListLiveData
    /**
     * Remapped each time a new response is set; each item's position comes from its list index,
     * not from round_index.
     */
    val roundItems: LiveData<List<g>> = Transformations.map(roundListLiveData) {
        convertRounds(it.done_round_list)
    }

    init {
        loadingLiveData.value = false
    }

    fun getXiaobanId(): String {
        return pkManager.getXiaobanId()
    }

    fun getPKRoundList() {
        // While loading is true, extra calls return at once, so requests never overlap.
        if (loadingLiveData.value == true) return
        loadingLiveData.value = true
        pkManager.getDoneRoundList()?.let {
            it.io2Main()
                .b(Action {
                    loadingLiveData.value = false
                })
                .let { single ->
                    single.subscribeBy(
                        disposables,
                        { response: GetDoneRoundListResponse ->
                            roundListLiveData.value = response
                        }, { error ->
                            errorLiveData.value = error
                        })
                }
        }
    }

    fun getScrollPhrases(): List<String>? {
        // Returns null when the phrase map has no value yet or has no entry for the scroll key.
        pkManager.getPhraseMap().value?.get(PhraseKey.PhraseKeyScroll.value)?.let {
            return it.phrase_list
        }
        return null
    }

    private fun convertRounds(list: List<DoneRound>): List<PkRoundItem> {
        // For example, three rounds become items with indices 0, 1 and 2, each carrying its
        // round's type value and its self and rival scores.
        return list.mapIndexed { i: Int, round: DoneRound ->
            PkRoundItem(
                i,
                round.round_index,
                round.round_type.value,
                round.round_score_info.self,
                round.round_score_info.rival
            )
        }
    }
}
