/*
 * Called with four field snapshots, any of which may be null. A null snapshot is not equal to its
 * on status, so it counts as off. The trigger acts only when a next room id is known.
 */
package com.edu.classroom.courseware

import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.aperture.model.LinkMicFieldData
import edu.drariza.classgame.GameFsmData
import edu.drariza.classvideo.PlayerData
import edu.drariza.common.FsmField
import edu.drariza.quiz.QuizData

// Pauses cocos preloading while a quiz, game, player or link-mic field is on, and resumes it otherwise.
object KeynoteFsmPreloadTrigger :
    Function4<CommonFieldData<QuizData>?, CommonFieldData<GameFsmData>?, CommonFieldData<PlayerData>?, LinkMicFieldData?, Unit> {
    override fun invoke(
        quiz: CommonFieldData<QuizData>?,
        game: CommonFieldData<GameFsmData>?,
        player: CommonFieldData<PlayerData>?,
        linkMic: LinkMicFieldData?
    ) {
        // Without a next room id there is nothing to preload, so neither resume nor pause is
        // called.
        if (CocosPreloader.getNextRoomId().isNullOrBlank()) {
            return
        }
        if (quiz?.status != FsmField.FieldStatus.QuizOn &&
            game?.status != FsmField.FieldStatus.GameOn &&
            player?.status != FsmField.FieldStatus.PlayerOn &&
            linkMic?.status != FsmField.FieldStatus.LinkMicOn
        ) {
            CocosPreloader.resumePreload()
        } else if (!CocosPreloader.isForceAllowed()) {
            CocosPreloader.pausePreload()
        }
    }
}
