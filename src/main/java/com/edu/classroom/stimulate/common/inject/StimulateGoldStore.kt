/*
 * Store contract for gold awards, exposing state both as Rx streams and as LiveData. It also
 * offers sending an award, replacing the award list, and suspending snapshot loads and refreshes.
 */
package com.edu.classroom.stimulate.common.inject

import androidx.lifecycle.LiveData
import com.android.clivia.ViewItem
import com.edu.classroom.core.entity.AwardRankItem
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.entity.Award
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.entity.AwardGold
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

interface StimulateGoldStore {
    val awardList: List<Award>

    val loadingObservable: Observable<Boolean>

    val awardEventObservable: Observable<AwardGold>

    /**
     * Because this is a BehaviorSubject, a new subscriber gets the latest loading flag right away.
     */
    val loadingSubject: BehaviorSubject<Boolean>

    /**
     * A PublishSubject does not replay earlier values, so subscribers see only the feedback
     * emitted after they subscribe.
     */
    val feedbackSubject: PublishSubject<AwardGold>

    val awardEventSubject: PublishSubject<AwardGold>

    val goldRecordLiveData: LiveData<List<ViewItem>>

    val classroomState: LiveData<AwardRankItem>

    val errorLiveData: LiveData<Throwable>

    fun sendAward(currency: AwardCurrency, number: Int)

    fun sendAwardWithCallback(currency: AwardCurrency, callback: (Int) -> Unit)

    /**
     * Takes a mutable list, so the caller should not keep changing it after passing it in.
     */
    fun updateAwardList(awards: MutableList<Award>)

    suspend fun loadClassroomSnapshot(): StimulateRankResponse?

    suspend fun refresh()
}
