/*
 * Same wiring as AltSurveyManager: an injectable BaseSurveyManager taking its room id from the
 * binding named roomId.
 */
package com.edu.survey

import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.survery.api.manager.SurveyRepo
import javax.inject.Inject
import javax.inject.Named

class DefaultSurveyManager @Inject constructor(
    @Named("roomId") roomId: String,
    surveyRepo: SurveyRepo,
    fsmManager: FsmEventHub
) : BaseSurveyManager(roomId, surveyRepo, fsmManager)
