/*
 * Exposes the GoldManager's award-rank item and rank-list LiveData unchanged, and loads the rank
 * response through manager.fetchAwardRank. Manager errors reach throwableLiveData through an
 * observer that is added in init and removed in onCleared.
 */
package edu.jalbelia.classroom.stimulate.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.clivia.ViewItem
import edu.jalbelia.classroom.base.ui.viewmodel.CoroutineViewModel
import edu.jalbelia.classroom.stimulate.di.GoldManager
import edu.drariza.stimulate.AwardRankItem
import edu.drariza.stimulate.GetAwardRankResponse
import javax.inject.Inject

class GoldRankListViewModel @Inject constructor(
    private val manager: GoldManager
) : CoroutineViewModel<GetAwardRankResponse>() {
    private val awardRankItemLiveData: LiveData<AwardRankItem> = manager.awardRankItems
    private val rankListLiveData: LiveData<List<ViewItem>> = manager.rankList

    fun getAwardRankItemLiveData(): LiveData<AwardRankItem> = awardRankItemLiveData
    fun getRankListLiveData(): LiveData<List<ViewItem>> = rankListLiveData

    private val errorObserver = object : Observer<Throwable> {
        override fun onChanged(o: Throwable?) {
            // postValue allows errors to arrive from any thread.
            throwableLiveData.postValue(o)
        }


    }

    override val responseLiveData: MutableLiveData<GetAwardRankResponse> = MutableLiveData()

    override suspend fun loadRankResponse(): GetAwardRankResponse? {
        return manager.fetchAwardRank()
    }

    init {
        // observeForever is not tied to a lifecycle, so onCleared must remove the observer.
        manager.errorLiveData.observeForever(errorObserver)
    }

    override fun onCleared() {
        super.onCleared()
        manager.errorLiveData.removeObserver(errorObserver)
    }
}
