/*
 * Exposes gold ranking data from StimulateGoldStore to the UI. rankState and rankList are the
 * store's own LiveData, passed through. fetch loads a classroom snapshot for the
 * CoroutineViewModel base, and errors the store reports are copied into the base class's error
 * LiveData. The error observer is registered in init and removed in onCleared, which ties that
 * subscription to this view model's lifetime.
 */
package com.edu.classroom.stimulate.common.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.clivia.ViewItem
import com.edu.classroom.base.ui.viewmodel.CoroutineViewModel
import com.edu.classroom.core.entity.AwardRankItem
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class GoldRankListViewModel @Inject constructor(private val manager: StimulateGoldStore) :
    CoroutineViewModel<StimulateRankResponse>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val rankState: LiveData<AwardRankItem> = manager.classroomState
    val rankList: LiveData<List<ViewItem>> = manager.goldRecordLiveData

    /**
     * postValue can be called from any thread; the value is delivered on the main thread.
     */
    private val errorObserver: Observer<Throwable?> = object : Observer<Throwable?> {
        override fun onChanged(e: Throwable?) {
            postError(e)
        }

        private fun postError(e: Throwable?) {
            if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 39642).isSupported) {
                return
            }
            this@GoldRankListViewModel.error.postValue(e)
        }

    }

    init {
        // observeForever ignores lifecycles, so this observer keeps receiving errors until it is
        // removed.
        manager.errorLiveData.observeForever(errorObserver)
    }

    private val resultData = MutableLiveData<StimulateRankResponse>()

    override val data: MutableLiveData<StimulateRankResponse>
        get() = resultData

    override suspend fun fetch(): StimulateRankResponse {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 39639)
        if (result.isSupported) {
            return result.result as StimulateRankResponse
        }
        // If the store returns null, the !! throws NullPointerException out of fetch.
        return manager.loadClassroomSnapshot()!!
    }

    override fun onCleared() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 39640).isSupported) {
            return
        }
        super.onCleared()
        // The observer captures this view model, so removing it drops the store's reference to it,
        // which observeForever would otherwise keep.
        manager.errorLiveData.removeObserver(errorObserver)
    }
}
