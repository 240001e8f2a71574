/*
 * Keeps an in-memory list of award counts per currency and calls callbacks registered for a
 * currency whenever its count is set or the list is replaced. `refresh` loads the classroom
 * statistics, logs which counts changed, swaps in the new awards and posts honors and medals.
 * `loadClassroomSnapshot` loads the gold leaderboard, posts the caller's own entry and the
 * converted row items to LiveData, and reports the continuous-right count. A failed snapshot load
 * goes to `errorLiveData`; a failed `refresh` is only logged.
 */
package com.edu.classroom.stimulate.half.impl

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.clivia.ViewItem
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.core.ClassroomDataSource
import com.edu.classroom.core.entity.AwardRankItem
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.entity.Award
import com.edu.classroom.entity.AwardGold
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.entity.Honor2
import com.edu.classroom.stimulate.common.evlog.HonorLogger
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import com.edu.classroom.stimulate.control.StimulateLogger
import com.edu.classroom.stimulate.half.item.GoldRankItem
import edu.drariza.common.HonorType
import edu.drariza.common.Medal
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named

class HalfStimulateAwardManager @Inject constructor(
        private val stimulateInfoRepo: ClassroomDataSource,
        @Named private val roomId: String,
        private val stimulateEvLog: HonorLogger,
) : StimulateGoldStore {
    /**
     * Callbacks keyed by currency value; a currency can have several, and nothing here removes
     * them.
     */
    private val awardObservers = HashMap<Int, MutableList<(Int) -> Unit>>()
    private val awards = mutableListOf<Award>()

    private val _errorLiveData = MutableLiveData<Throwable>()
    override val errorLiveData: LiveData<Throwable>
        get() {
            return _errorLiveData
        }

    private val honorLiveData = MutableLiveData<List<Honor2>>()

    private val medalLiveData = MutableLiveData<List<Medal>>()

    private val rankLiveData = MutableLiveData<AwardRankItem>()
    override val classroomState: LiveData<AwardRankItem>
        get() = rankLiveData

    private val rankItemsLiveData = MutableLiveData<List<ViewItem>>()
    override val goldRecordLiveData: LiveData<List<ViewItem>>
        get() = rankItemsLiveData

    private val animPublisher: PublishSubject<AwardGold> = PublishSubject.create<AwardGold>()
    override val awardEventSubject: PublishSubject<AwardGold>
        get() = animPublisher

    override val feedbackSubject: PublishSubject<AwardGold> = PublishSubject.create<AwardGold>()

    override val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    override val loadingObservable: Observable<Boolean>
        get() = loadingSubject.hide()

    override val awardEventObservable: Observable<AwardGold>
        get() = feedbackSubject.hide()

    override val awardList: List<Award>
        get() = awards

    /**
     * The observer is stored first and then called at once with the current count, or 0 when no
     * award of that currency is loaded yet.
     */
    override fun sendAwardWithCallback(currency: AwardCurrency, observer: (Int) -> Unit) {
        awardObservers.getOrPut(currency.value) { ArrayList() }.add(observer)
        // initial data
        val number = awards.find { it.currency == currency.value }?.number ?: 0
        observer(number)
    }

    /**
     * Only an award already in the list is changed. For example, with gold at 5, `sendAward(gold,
     * 8)` sets it to 8 and calls every gold observer with 8. With no gold entry, nothing is stored
     * and the observers get 0.
     */
    override fun sendAward(currency: AwardCurrency, number: Int) {
        updateAwardNumber(currency.value, number)
        notifyAwardObservers(currency.value)
    }

    override fun updateAwardList(newAwards: MutableList<Award>) {
        // An empty list keeps the previous awards and notifies nobody.
        if (newAwards.isEmpty()) {
            StimulateLogger.i("refresh_empty")
            return
        }
        // 发奖事件上报
        newAwards.forEach { award ->
            val oldAward = awards.firstOrNull { it.currency == award.currency }
            // A currency absent from the old list also counts as changed and is logged with an old
            // number of 0.
            if (award.number != oldAward?.number) {
                StimulateLogger.i("award_change", Bundle().apply {
                    putInt("currency", award.currency ?: 0)
                    putInt("number_old", oldAward?.number ?: 0)
                    putInt("number_new", award.number ?: 0)
                })
            }
        }
        // The whole list is replaced. A currency missing from `newAwards` is dropped without
        // notifying its observers.
        this.awards.clear()
        this.awards.addAll(newAwards)
        this.awards.forEach {
            // A null currency notifies the observers of key 0. A currency listed twice is notified
            // twice, each time with its first entry's number.
            notifyAwardObservers(it.currency ?: 0)
        }
    }

    override suspend fun refresh() {
        try {
            val stat = stimulateInfoRepo.loadEntity(roomId)
            StimulateLogger.i("load_statistic_success", Bundle().apply {
                putString("data", GsonProvider.getGson().toJson(stat))
            })
            // Null awards become an empty list, so `updateAwardList` keeps the old counts.
            updateAwardList(stat.awards?.toMutableList() ?: mutableListOf())
            honorLiveData.postValue(stat.honors)
            medalLiveData.postValue(stat.medals)
        } catch (e: Exception) {
            StimulateLogger.i("load_statistic_fail")
        }
    }

    override suspend fun loadClassroomSnapshot(): StimulateRankResponse? {
        try {
            val resp = stimulateInfoRepo.loadEntityAt(roomId, AwardCurrency.AwardCurrencyGold.value)
            StimulateLogger.i("load_rank_success", Bundle().apply {
                putString("data", GsonProvider.getGson().toJson(resp))
            })
            rankLiveData.postValue(resp.self)
            rankItemsLiveData.postValue(convertToRankItems(resp.rank_list ?: listOf()))
            // This is null when the caller's entry has no continuous-right honor, and the null is
            // passed on to the report.
            val continuousRightCount = resp.self?.honors?.find {
                it.honorType == HonorType.HonorTypeContinuousRight.value
            }?.continuousRightCnt?.toString()
            stimulateEvLog.reportOpenLeaderboard(continuousRightCount)

            return resp
        } catch (e: Exception) {
            _errorLiveData.postValue(e)
            StimulateLogger.i("load_rank_fail", Bundle().apply {
                putString("error_tips", e.message)
            })
        }
        // This is reached only after a failure has been posted to `errorLiveData`.
        return null
    }

    private fun updateAwardNumber(type: Int, number: Int) {
        awards.forEach {
            if (it.currency == type) {
                StimulateLogger.i("Award $type's count has change from ${it.number} to $number")
                it.number = number
            }
        }
    }

    private fun notifyAwardObservers(type: Int) {
        // The current number is looked up per observer, so every observer of a currency gets the
        // same value.
        val observers = awardObservers[type] ?: return
        observers.forEach {
            val number = awards.find { it.currency == type }?.number ?: 0
            it(number)
        }
    }

    /**
     * The zero-based index is shifted to a one-based position passed as the second argument, so
     * index 0 gives 1. The half-screen subclass is returned under its base type.
     */
    private fun convertToRankItems(list: List<AwardRankItem>): List<com.edu.classroom.stimulate.common.base.ui.item.GoldRankItem> {
        return list.map { item ->
            GoldRankItem(item.user_id, item.index + 1, item.user_name, item.number, item.avatar_url, item.honors.firstOrNull())
        }
    }

}
