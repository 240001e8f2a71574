package com.edu.classroom.pk.api

import com.edu.classroom.pk.api.bean.PkMessage
import com.edu.classroom.pk.core.repo.PkRepo
import edu.drariza.pk.RoundType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * The older playback screen's PK data: fetchPkData loads every team round of the room for the
 * student's class group once, observePkData emits each time a load has completed, and the rounds are
 * then looked up by id (or index) and the final, class-complete round read from what was loaded.
 */
class PkRepository @Inject constructor(private val pkRepo: PkRepo) {

    private var teamRounds: List<PkMessage> = emptyList()

    private val pkData = BehaviorSubject.create<Completable>()

    fun fetchPkData(roomId: String, xiaobanId: String): Completable =
        pkRepo.getFullTeamRoundList2(roomId, xiaobanId)
            .doOnSuccess { response ->
                teamRounds = response.team_round_list.orEmpty().map { PkMessage(it) }
                pkData.onNext(Completable.complete())
            }
            .ignoreElement()

    fun observePkData(): Observable<Completable> = pkData

    /**
     * A round index below 0 finds the round by its id alone.
     */
    fun getTeamRound(index: Int, roundId: String): PkMessage? =
        teamRounds.firstOrNull { it.roundId == roundId && (index < 0 || it.teamRound.round_index == index) }

    fun getFinalTeamRound(): PkMessage? =
        teamRounds.lastOrNull { it.teamRound.round_type == RoundType.RoundTypeCompleteRoom }
}
