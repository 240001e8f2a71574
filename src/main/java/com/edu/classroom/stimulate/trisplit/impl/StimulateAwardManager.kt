/*
 * Keeps the award count for each currency of one room and pushes count changes to callbacks
 * registered per currency. refresh loads the user's statistics, replaces the whole award list and
 * posts honors and medals. loadClassroomSnapshot posts the user's own rank entry and the converted
 * gold rank list, then raises the matching award count only when the rank figure is larger. Every
 * path that changes a count ends in notifyAwardObservers, which reads the count back from the
 * award list instead of receiving it. Snapshot failures reach errorLiveData, while refresh
 * failures are only logged.
 */
package com.edu.classroom.stimulate.trisplit.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.clivia.ViewItem
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.core.ClassroomDataSource
import com.edu.classroom.core.entity.AwardRankItem
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.core.entity.UserStimulateResponse
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.entity.AwardGold
import com.edu.classroom.entity.Award
import com.edu.classroom.entity.Honor2
import com.edu.classroom.stimulate.common.evlog.HonorLogger
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import com.edu.classroom.stimulate.control.StimulateLogger
import com.edu.classroom.stimulate.trisplit.item.GoldRankItem
import edu.drariza.common.HonorType
import edu.drariza.common.Medal
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named

/**
 * Holds award counts and rank data and notifies the per-currency observers when counts change.
 */
class StimulateAwardManager @Inject constructor(
    private val stimulateInfoRepo: ClassroomDataSource,
    @param:Named private val roomId: String,
    private val stimulateEvLog: HonorLogger
) :
    StimulateGoldStore {

    /**
     * Callbacks are keyed by the currency's int value. A callback registered twice is called
     * twice, and none is removed here.
     */
    private val currencyObservers = HashMap<Int, MutableList<(Int) -> Unit>>()
    private val awards = mutableListOf<Award>()
    private val error = MutableLiveData<Throwable>()
    private val honors = MutableLiveData<List<Honor2>>()
    private val medals = MutableLiveData<List<Medal>>()
    private val rankInfo = MutableLiveData<AwardRankItem?>()
    private val rankItems = MutableLiveData<List<ViewItem>>()
    private val animPublisher = PublishSubject.create<AwardGold>()
    private val animFinishedPublisher = PublishSubject.create<AwardGold>()
    /**
     * As a BehaviorSubject it replays its latest value to new subscribers. It is exposed both
     * hidden, as loadingObservable, and raw, as loadingSubject.
     */
    private val stimulateEnablePublisher = BehaviorSubject.create<Boolean>()

    override val errorLiveData: LiveData<Throwable>
        get() = error

    override val loadingObservable: Observable<Boolean>
        get() = stimulateEnablePublisher.hide()

    /**
     * The cast only drops nullability, so observers can still receive null when the snapshot has
     * no self entry.
     */
    @Suppress("UNCHECKED_CAST")
    override val classroomState: LiveData<AwardRankItem>
        get() = rankInfo as LiveData<AwardRankItem>

    override val goldRecordLiveData: LiveData<List<ViewItem>>
        get() = rankItems

    override val awardEventSubject: PublishSubject<AwardGold>
        get() = animPublisher

    override val feedbackSubject: PublishSubject<AwardGold>
        get() = animFinishedPublisher

    override val loadingSubject: BehaviorSubject<Boolean>
        get() = stimulateEnablePublisher

    /**
     * This exposes the feedback subject, not the award event subject.
     */
    override val awardEventObservable: Observable<AwardGold>
        get() = feedbackSubject.hide()

    override val awardList: MutableList<Award>
        get() = awards

    /**
     * Registers an observer for the currency and passes it the current count right away.
     */
    override fun sendAwardWithCallback(currency: AwardCurrency, callback: (Int) -> Unit) {
        currencyObservers.getOrPut(currency.value) {
            mutableListOf()
        }.add(callback)
        // A currency with no award entry yet reports 0 to the new callback.
        val count = awards.firstOrNull { it.currency == currency.value }?.number ?: 0
        callback.invoke(count)
    }

    override fun sendAward(currency: AwardCurrency, number: Int) {
        setAwardCount(currency.value, number)
        notifyAwardObservers(currency.value)
    }

    /**
     * This changes only entries that already exist and adds none. For example, sendAward for a
     * currency missing from the list leaves the list as it is, and its observers are then told 0.
     */
    private fun setAwardCount(currency: Int, number: Int) {
        awards.forEach {
            if (it.currency != null && it.currency == currency) {
                StimulateLogger.info("Award $currency's count has change from ${it.number} to $number")
                it.number = number
            }
        }
    }

    private fun notifyAwardObservers(currency: Int) {
        val callbacks = currencyObservers[currency] ?: return
        callbacks.forEach {
            // The count is looked up again for each callback, and the first entry with that
            // currency wins.
            val count = awards.firstOrNull { award -> award.currency == currency }?.number ?: 0
            it.invoke(count)
        }
    }

    /**
     * Differences are only logged, after which the list is replaced wholesale. Only currencies
     * present in the new list are notified, so observers of a dropped currency keep their old
     * count, and an entry with a null currency notifies currency 0.
     */
    override fun updateAwardList(list: MutableList<Award>) {
        // needs to update award observers
        list.forEach {
            val matchItem = awards.firstOrNull { k -> k.currency == it.currency }
            if (it.number != matchItem?.number) {
                StimulateLogger.info(
                    "Award ${it.currency}'s count " +
                            "has change from ${matchItem?.number} to ${it.number}"
                )
            }
        }
        awards.clear()
        awards.addAll(list)
        awards.forEach {
            notifyAwardObservers(it.currency ?: 0)
        }
    }

    /**
     * 加载trisplit课堂信息
     */
    override suspend fun refresh() {
        try {
            StimulateLogger.info("Ui start to load statistic")
            val entity: UserStimulateResponse =
                stimulateInfoRepo.loadEntity(roomId)
            StimulateLogger.info(
                "Ui start to load statistic success with resp = ${
                    GsonProvider.gson.toJson(
                        entity
                    )
                }"
            )
            // A null award list becomes empty, which clears every stored count.
            updateAwardList(entity.awards?.toMutableList() ?: mutableListOf())
            honors.postValue(entity.honors)
            medals.postValue(entity.medals)
        } catch (e: Exception) {
            // The failure is not posted to the error LiveData, so the UI sees no error from this
            // path.
            StimulateLogger.info("Ui load statistic exception: ${e.message}")
        }
    }

    override suspend fun loadClassroomSnapshot(): StimulateRankResponse? {
        try {
            StimulateLogger.info("Ui start to load rankList")
            val entity: StimulateRankResponse =
                stimulateInfoRepo.loadEntityAt(roomId, AwardCurrency.AwardCurrencyGold.value)
            val entityAt: StimulateRankResponse =
                entity
            StimulateLogger.info(
                "Ui start to load rankList success with resp = ${
                    GsonProvider.gson.toJson(
                        entityAt
                    )
                }"
            )
            rankInfo.postValue(entityAt.self)
            // A null rank list posts an empty list rather than leaving the old items.
            rankItems.postValue(convertRankItems(entityAt.rank_list ?: emptyList()))
            // The count comes from the first honor of the continuous-right type. It is null when
            // there is no such honor, and the logger then gets a null string.
            val continuousRightCount = entityAt.self?.honors?.firstOrNull {
                it.honorType == HonorType.HonorTypeContinuousRight.value
            }?.continuousRightCnt
            stimulateEvLog.reportOpenLeaderboard(continuousRightCount?.toString())
            updateAwardFromRank(entityAt.self)
            return entityAt
        } catch (e: Exception) {
            error.postValue(e)
            StimulateLogger.info("Ui load rankList data exception: ${e.message}")
        }
        return null
    }

    /**
     * The rank figure can add a missing currency or raise an existing count, but never lower it.
     * For example, with 10 stored, a rank number of 7 changes nothing, while 12 sets the count to
     * 12 and notifies.
     */
    private fun updateAwardFromRank(rankItem: AwardRankItem?) {
        rankItem ?: return
        val number = rankItem.number
        val matchItem = awards.firstOrNull { it.currency == rankItem.currency }
        if (matchItem == null) {
            awards.add(
                Award(
                    rankItem.currency, number
                )
            )
            notifyAwardObservers(rankItem.currency)
        } else if ((matchItem.number ?: 0) < number) {
            // setAwardCount does not notify, so observers are notified here.
            setAwardCount(rankItem.currency, number)
            notifyAwardObservers(rankItem.currency)
        }
    }

    /**
     * The zero-based index becomes a one-based display rank, so index 0 is shown as rank 1. Only
     * each user's first honor is kept.
     */
    private fun convertRankItems(list: List<AwardRankItem>): List<ViewItem> {
        return list.map {
            GoldRankItem(
                it.user_id, it.index + 1, it.user_name,
                it.number, it.avatar_url, it.honors.firstOrNull()
            )
        }
    }
}
