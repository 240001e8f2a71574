/*
 * Contract for a room-lifecycle survey controller: surveyState carries a show flag, the survey
 * data and the room id, submittingState carries a flag toggled around submitSurvey, and both
 * replay their latest value.
 */
package com.edu.survery.api.manager

import com.edu.classroom.room.RoomLifecycle
import edu.drariza.survey.SubmitSurveyResponse
import edu.drariza.survey.SurveyData
import edu.drariza.survey.SurveyType
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

interface SurveyManager : RoomLifecycle {
    val surveyState: BehaviorSubject<Triple<Boolean, SurveyData?, String>>
    val submittingState: BehaviorSubject<Boolean>


    fun submitSurvey(
        roomId: String,
        surveyId: String,
        surveyType: SurveyType,
        count: Int
    ): Single<SubmitSurveyResponse>
}
