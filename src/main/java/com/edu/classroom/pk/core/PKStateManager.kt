/*
 * Contract for PK competition state: observable enable mode and Int-keyed phrase lists, listener
 * registration, and release and reset hooks.
 */
package com.edu.classroom.pk.core

import androidx.lifecycle.LiveData
import com.edu.classroom.pk.core.minigroupmode.CompeteFsmData
import edu.drariza.common.CompetitionMode
import edu.drariza.common.PhraseList
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamRound
import io.reactivex.disposables.Disposable

interface PKStateManager {

    val enableMode: LiveData<PKEnableMode>

    /**
     * The FSM, team chat and team round subscriptions each take a competition mode and return a
     * Disposable that the caller disposes to stop callbacks.
     */
    fun subscribeCompeteFsm(
        mode: CompetitionMode,
        callback: (CompeteFsmData) -> Unit
    ): Disposable

    fun addStateListener(listener: PKStateListener)

    fun removeStateListener(listener: PKStateListener)

    fun release()

    fun reset()

    fun subscribeTeamChat(
        mode: CompetitionMode,
        callback: (TeamChat) -> Unit
    ): Disposable

    fun subscribeTeamRound(
        mode: CompetitionMode,
        callback: (TeamRound) -> Unit
    ): Disposable

    val phraseLists: LiveData<Map<Int, PhraseList>>


}
