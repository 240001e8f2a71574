/*
 * Exposes a GoldManager's rank data to the UI. rankInfo and rankList are the manager's own
 * LiveData, passed through unchanged, and fetchData delegates to the manager. The manager's errors
 * are re-posted into this view model's error stream.
 */
package edu.jalbelia.classroom.stimulate.common.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.clivia.RankListItem
import edu.jalbelia.classroom.base.ui.viewmodel.CoroutineViewModel
import edu.jalbelia.classroom.core.entity.AwardRankList
import edu.jalbelia.classroom.core.entity.GoldRankItem
import edu.jalbelia.classroom.stimulate.common.manager.GoldManager
import javax.inject.Inject

class GoldRankListViewModel @Inject constructor(private val manager: GoldManager) :
    CoroutineViewModel<AwardRankList>() {

    val rankInfo: LiveData<GoldRankItem> = manager.rankInfo

    val rankList: LiveData<List<RankListItem>> = manager.rankList

    // Forwards the manager's errors to this view model's error stream
    private val errorObserver = object : Observer<Throwable> {
        override fun onChanged(t: Throwable?) {
            mutableErrorLive.postValue(t)
        }

    }

    init {
        // This runs after errorObserver is initialized, because Kotlin runs property initializers
        // and init blocks in declaration order.
        manager.errorLive.observeForever(errorObserver)
    }

    private val resultLiveData = MutableLiveData<AwardRankList>()

    override val data: MutableLiveData<AwardRankList> = resultLiveData

    override suspend fun fetchData(): AwardRankList? {
        return manager.fetchRankList()
    }

    override fun onCleared() {
        super.onCleared()
        // observeForever has no lifecycle, so the observer must be removed here, or the manager
        // would keep posting into a cleared view model.
        manager.errorLive.removeObserver(errorObserver)
    }
}
